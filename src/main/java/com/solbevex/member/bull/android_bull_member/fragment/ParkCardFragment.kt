package com.solbevex.member.bull.android_bull_member.fragment

/**
 * Status values 1 and 2 for not authenticated and authenticated cards.
 */
private const val STATUS_NOT_AUTH = 1
private const val STATUS_AUTH = 2
private const val ARG_CARD = "ARG_CARD"

/**
 * The car-park card; CardFragment only switches to it when one is set, which nothing does yet.
 */
class ParkCardFragment : com.solbevex.member.bull.android_bull_member.common.BaseFragment()
