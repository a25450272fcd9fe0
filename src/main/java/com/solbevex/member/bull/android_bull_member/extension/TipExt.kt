/*
 * Converts an AMap search tip into the app's SearchAddressTipBO by copying its name, its address
 * and the latitude and longitude of its point.
 */
package com.solbevex.member.bull.android_bull_member.extension

import com.amap.api.services.help.Tip
import com.solbevex.member.bull.android_bull_member.SearchAddressTipBO

fun Tip.toSearchAddressTip(): SearchAddressTipBO {
    return SearchAddressTipBO().apply {
        this.name = this@toSearchAddressTip.name
        this.address = this@toSearchAddressTip.address
        this.latitude = this@toSearchAddressTip.point.latitude
        this.longitude = this@toSearchAddressTip.point.longitude
    }
}
