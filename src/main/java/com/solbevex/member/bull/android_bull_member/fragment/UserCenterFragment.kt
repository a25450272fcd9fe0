package com.solbevex.member.bull.android_bull_member.fragment

import android.support.annotation.DrawableRes
import com.solbevex.member.bull.android_bull_member.R
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO
import com.solbevex.member.bull.android_bull_member.common.BaseFragment

/**
 * The user centre (its menu rows are UserCenterMenuAdapter / UserCenterMenuVO); the me tab on the
 * main screen is MineFragment. Other screens use its member-level icons.
 */
class UserCenterFragment : BaseFragment() {

    companion object {
        /** The icon of the member's rank (铜牌 … 皇冠); a rank outside the list gets the first one. */
        @DrawableRes
        fun getUserLevelIconRes(pointsDetail: ApiPointsDetailBO): Int =
            when (ApiPointsDetailBO.RankName.values().firstOrNull { it.rankName == pointsDetail.rankName }) {
                ApiPointsDetailBO.RankName.SilverMedal -> R.drawable.ic_user_level_silver
                ApiPointsDetailBO.RankName.GoldMedal -> R.drawable.ic_user_level_gold
                ApiPointsDetailBO.RankName.GoldCup -> R.drawable.ic_user_level_cup
                ApiPointsDetailBO.RankName.ImperialCrown -> R.drawable.ic_user_level_crown
                else -> R.drawable.ic_user_level_bronze
            }
    }
}
