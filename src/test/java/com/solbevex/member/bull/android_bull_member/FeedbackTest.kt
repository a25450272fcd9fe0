package com.solbevex.member.bull.android_bull_member

import android.content.Intent
import com.solbevex.member.bull.android_bull_member.activity.FeedbackRecordActivity
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun recordsShowTheMembersFeedbackOfTheirTypeWithTheReply() {
        AppRun.backend
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=13907000002")
        AppRun.login("13907000002-isVerifyLogin", AppRun.backend.lastSmsCode("13907000002"))
        AppRun.call("api/memberSetting/saveFeedback", "POST", """{"type":1,"sourceType":1,"content":"找不到车位","pictureList":[]}""")
        AppRun.call("api/memberSetting/saveFeedback", "POST", """{"type":2,"sourceType":1,"content":"多收了费用","orderCode":"P1","pictureList":[]}""")
        val id = JSONObject(AppRun.call("api/memberSetting/listFeedback?type=1")).getJSONArray("content").getJSONObject(0).get("id")
        AppRun.call("stub/feedback/reply?id=$id&reply=" + java.net.URLEncoder.encode("已为您处理", "UTF-8"))

        val a = AppRun.start(FeedbackRecordActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedbackRecordActivity::class.java).putExtra("type", 1))
        val end = System.currentTimeMillis() + 10_000
        while (!AppRun.screen(a).contains("找不到车位") && System.currentTimeMillis() < end) AppRun.pass(0.1)
        val screen = AppRun.screen(a)
        assertTrue(screen, screen.contains("找不到车位") && screen.contains("已为您处理"))
        assertFalse(screen, screen.contains("多收了费用"))
    }
}
