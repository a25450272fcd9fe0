package com.solbevex.member.bull.android_bull_member.vo

import android.support.annotation.DrawableRes

/**
 * A label shown on a park, with its background drawable.
 */
class ParkTagVO(val name: String, @DrawableRes val backgroundRes: Int)
