package com.solbevex.member.bull.android_bull_member

import java.io.Serializable

/**
 * A place from the AMap input tips; Serializable because search history is cached on disk.
 */
class SearchAddressTipBO : Serializable {
    var name: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
}
