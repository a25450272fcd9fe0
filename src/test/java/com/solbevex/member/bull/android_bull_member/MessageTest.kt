package com.solbevex.member.bull.android_bull_member

import android.support.v7.widget.RecyclerView
import com.solbevex.member.bull.android_bull_member.views.TabViewGroup
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbevex.member.bull.android_bull_member.activity.MessageActivity
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.fragment.ActivityMessageFragment
import com.solbevex.member.bull.android_bull_member.fragment.NoticeMessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /** A member of its own (SMS login), so the lists hold only what this test sends. */
    private fun loginNewMember(mobile: String) {
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        // Logs in with the SMS code the backend recorded for this number, so this member starts
        // with no messages.
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")


    private fun list(a: MessageActivity, tag: String) =
        a.supportFragmentManager.findFragmentByTag(tag)!!.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!

    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun readsBothListsPastTenAndOpensAnImageText() {
        AppRun.backend
        loginNewMember("13907000001")
        // Twelve notices need a second page, because a page holds ten.
        for (i in 1..12) AppRun.call("stub/message/notice?mobile=13907000001&bizType=2&content=" + enc("支付成功$i"))
        AppRun.call("stub/message/news?mobile=13907000001&type=2&title=" + enc("夏日优惠") + "&content=" + enc("停车八折") + "&imageText=true")
        // The image-text message is created before these ten. With the newest shown first, it
        // lands at position 10, on the second page.
        for (i in 1..10) AppRun.call("stub/message/news?mobile=13907000001&type=2&title=" + enc("活动$i") + "&content=" + enc("内容$i"))
        SPUtils.getInstance().put("KEY_HAS_NEW_MESSAGE", true)

        val a = AppRun.start(MessageActivity::class.java)
        // Opening the screen clears the new-message flag set above.
        assertFalse(SPUtils.getInstance().getBoolean("KEY_HAS_NEW_MESSAGE", true))
        val notices = list(a, NoticeMessageFragment.TAG)
        AppRun.waitFor("first page of notices") { rows(notices).size == 10 }
        assertTrue(AppRun.screen(a), AppRun.screen(a).contains("支付消息") && AppRun.screen(a).contains("支付成功12"))
        // Scrolling to the last row loads the next page.
        notices.scrollToPosition(notices.adapter!!.itemCount - 1)
        AppRun.waitFor("second page of notices") { rows(notices).size == 12 }
        AppRun.pass(0.3)
        notices.scrollToPosition(11)
        AppRun.pass(0.3)
        // Matching 支付成功1 followed by the separator, or at the very end, stops 支付成功10 to 支付成功12
        // from counting as a match.
        assertTrue(AppRun.screen(a), AppRun.screen(a).contains("支付成功1 |") || AppRun.screen(a).endsWith("支付成功1"))

        // Switching tabs shows the activity-message fragment, whose list is then looked up by its
        // tag.
        a.findViewById<TabViewGroup>(R.id.tab_group).selectTab(R.id.tab_activity)
        AppRun.pass(0.5)
        val news = list(a, ActivityMessageFragment.TAG)
        AppRun.waitFor("first page of activity messages") { rows(news).size == 10 }
        news.scrollToPosition(news.adapter!!.itemCount - 1)
        AppRun.waitFor("the image-text message on the second page") { rows(news).size == 11 }
        news.scrollToPosition(10)
        AppRun.pass(0.3)
        assertTrue(AppRun.screen(a), AppRun.screen(a).contains("夏日优惠"))
        news.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        val url = web.getStringExtra(WebViewActivity.EXTRA_URL)!!
        // The URL is relative, so the leading slash is dropped before the backend is called with
        // it.
        assertTrue(url, url.startsWith("/api/memberMessage/sys_view/"))
        assertTrue(AppRun.call(url.substring(1)).contains("停车八折"))
    }
}
