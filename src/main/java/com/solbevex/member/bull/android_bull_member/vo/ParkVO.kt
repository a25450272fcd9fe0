/*
 * Adds two nullable Int icon fields, unchecked and checked, to the park model.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO

class ParkVO : ApiParkBO() {
    var uncheckedIcon: Int? = null
    var checkedIcon: Int? = null
}
