package com.solbevex.member.bull.android_bull_member.vo

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * A home menu entry: icon, title and the activity it opens.
 */
class HomeMenuItemVO(@DrawableRes val icon: Int, @StringRes val name: Int, val activity: Class<*>?)
