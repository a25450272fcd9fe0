package com.solbevex.member.bull.android_bull_member.vo

import com.solbevex.member.bull.android_bull_member.client.model.ApiAdvertBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiBannerBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO

/**
 * The home screen's data loaded together: banners, nearby parks and recommended adverts.
 */
class HomeVO(
    val bannerList: List<ApiBannerBO>,
    val parkList: List<ApiParkBO>,
    val advertList: List<ApiAdvertBO>
)
