/*
 * Declares no members of its own, so all behaviour comes from RefreshActivity.
 */
package com.solbevex.member.bull.android_bull_member.common

import com.solbevex.member.bull.android_bull_member.activity.RefreshActivity

abstract class PageActivity : RefreshActivity()
