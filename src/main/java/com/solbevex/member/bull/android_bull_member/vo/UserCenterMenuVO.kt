/*
 * Holds a menu entry's icon and title resource ids and an activity class.
 */
package com.solbevex.member.bull.android_bull_member.vo

data class UserCenterMenuVO(
    val icon: Int,
    val title: Int,
    val activity: Class<*>
)
