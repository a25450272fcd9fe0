/*
 * Extends the parking record model with a mutable checked flag, initially false.
 */
package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO

class ParkingRecordVO : ApiParkingRecordBO() {
    var checked = false
}
