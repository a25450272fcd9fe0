/*
 * Monthly card extended with a selection flag that starts false.
 */
package com.solbevex.member.bull.android_bull_member.client.model

/**
 * 月卡
 * */
class MonthlyParkPackageVO :ApiMonthlyCardExtBO() {
    var isSelected :Boolean = false
}
