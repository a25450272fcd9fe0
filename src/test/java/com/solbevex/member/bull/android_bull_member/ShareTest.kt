/*
 * Tests that a member who logged in through the SMS login screen can share the invitation page to
 * WeChat from the me tab of MainActivity, and can open the invitation rules. `next` follows each
 * started intent and resolves an activity-alias to its real class, so the chain share screen →
 * WeChat's entry screen → the app's WXEntryActivity can be walked. The test checks what the WeChat
 * side recorded (scene and URL) through the backend, and that the app's answer screen finishes
 * after both a good share and a failed one.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.activity.ShareActivity
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.wxapi.WXEntryActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {


    /** The screen [from] started, through an activity-alias too. */
    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        // Polls `nextStartedActivity` for up to 10 until `from` has started something.
        AppRun.waitFor("a screen after ${from.javaClass.simpleName}", 10) { intent = shadowOf(from).nextStartedActivity; intent != null }
        val component = intent!!.component!!
        // `getActivityInfo` throws for a component that is not in the manifest. `runCatching`
        // turns that into null, so the component's class name is used instead.
        val info = runCatching { from.packageManager.getActivityInfo(component, 0) }.getOrNull()
        // `targetActivity` is set only for an alias, and then the aliased class is started with
        // the same intent.
        @Suppress("UNCHECKED_CAST")
        return AppRun.start(Class.forName(info?.targetActivity ?: component.className) as Class<Activity>, intent)
    }

    /** WeChat installed, signed in as [user], its server on the stand-in backend. */
    /** Logs a new member in by SMS code on the login screen, as the app does (it keeps the member's info). */
    private fun login(mobile: String) {
        val login = AppRun.start(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.edt_phone).setText(mobile)
        login.findViewById<View>(R.id.tv_send_verify).performClick()
        // The code only exists once the backend has received the request sent by tapping
        // `tv_send_verify`.
        AppRun.waitFor("the SMS code", 10) { AppRun.backend.lastSmsCode(mobile) != null }
        login.findViewById<EditText>(R.id.edt_pwd).setText(AppRun.backend.lastSmsCode(mobile))
        AppRun.pass(0.6)
        login.findViewById<View>(R.id.btn_login).performClick()
        AppRun.waitFor("the screen after the login", 10) { shadowOf(login).nextStartedActivity != null }
    }

    @Test
    fun sharesTheInvitationPageToWeChatFromTheMeTabAndOpensTheRules() {
        AppRun.installWeChat("wx-share-user")
        login("13907000021")
        // Index 3 opens MainActivity on the tab that holds `rl_share`.
        val me = AppRun.start(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_INDEX, 3))
        AppRun.pass(1.0)
        me.findViewById<View>(R.id.rl_share).performClick()
        val share = AppRun.next(me) as ShareActivity
        // The share screen fills in its text from the share config it loads, so the test waits for
        // the text 5元停车券.
        AppRun.waitFor("the share config", 10) { AppRun.screen(share).contains("5元停车券") }

        share.findViewById<View>(R.id.tv_scene_session).performClick()
        // The session button leads first to WeChat's own entry activity, which then starts the
        // app's WXEntryActivity. That activity must already be finishing when it is reached.
        val wechat = next(share)
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wechat.javaClass.name)
        val answer = next(wechat)
        assertTrue(answer is WXEntryActivity && answer.isFinishing)
        val uid = AppRun.backend.member("13907000021")!!.uid
        val shared = JSONArray(AppRun.call("stub/wx/shared?user=wx-share-user")).getJSONObject(0)
        assertEquals("0", shared.getString("scene"))
        // For a uid of 42, for example, the URL is the base URL plus
        // `share/invite?uid=42&inviteCode=INV42`.
        assertEquals(AppRun.backend.baseUrl() + "share/invite?uid=$uid&inviteCode=INV$uid", shared.getString("url"))
        // The base URL is stripped so AppRun.call can fetch the shared page by its path.
        assertTrue(AppRun.call(shared.getString("url").substringAfter(AppRun.backend.baseUrl())).contains("INV$uid"))
        // a share that fails (WeChat's server cannot take it) closes WeChat's invisible answer screen too
        System.setProperty("wx.apiUrl", AppRun.backend.baseUrl() + "gone/")
        share.findViewById<View>(R.id.tv_scene_timeline).performClick()
        // The outer `next` skips WeChat's entry screen and lands on the app's answer screen.
        val failed = next(next(share))
        // The property is reset before the assertion, so a failed assertion does not leave
        // WeChat's server pointing at `gone/`.
        System.setProperty("wx.apiUrl", AppRun.backend.baseUrl())
        assertTrue(failed is WXEntryActivity && failed.isFinishing)

        share.findViewById<View>(R.id.tv_share_rule).performClick()
        AppRun.pass(0.6)
        val web = shadowOf(share).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The URL extra's first character is dropped before its page is fetched with AppRun.call.
        assertTrue(AppRun.call(web.getStringExtra(WebViewActivity.EXTRA_URL)!!.substring(1)).contains("每邀请成功一位好友"))
    }
}
