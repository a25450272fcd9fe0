/*
 * Drives the account screens under Robolectric as a user would. The tests cover SMS and password
 * login, WeChat login, binding and unbinding, phone change, password reset and the forced-logout
 * push. Screens are opened through controllers kept in opened, and next() follows the intent each
 * screen starts. Looper time passes through AppRun, and checks cover what the screen shows as well
 * as AppRun.backend's member records. Preferences are cleared and opened screens destroyed around
 * each test, since both would otherwise carry into the next one.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.account.BindPhoneActivity
import com.solbevex.member.bull.android_bull_member.account.ForgetPasswordActivity
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.account.SetPasswordAfterLoginActivity
import com.solbevex.member.bull.android_bull_member.activity.AccountSafetyActivity
import com.solbevex.member.bull.android_bull_member.activity.ChangePhoneActivity
import com.solbevex.member.bull.android_bull_member.activity.FakeDialogActivity
import com.solbevex.member.bull.android_bull_member.activity.LaunchActivity
import com.solbevex.member.bull.android_bull_member.activity.SettingActivity
import com.solbevex.member.bull.android_bull_member.activity.WebViewActivity
import com.solbevex.member.bull.android_bull_member.utils.ProUtils
import com.solbevex.member.bull.android_bull_member.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * This is a getter, so the first use goes through AppRun's lazy backend. That backend starts
     * on a free port and sets the base-URL properties the app reads.
     */
    private val backend get() = AppRun.backend
    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * The controller is recorded before setup(), which creates, starts and resumes the activity,
     * so closeAll tears it down even when setup throws.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** Opens the screen [from] started (through an activity-alias too), waiting up to 10 s. */
    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each started screen is opened only
        // once.
        AppRun.waitFor("a screen after ${from.javaClass.simpleName}") { intent = shadowOf(from).nextStartedActivity; intent != null }
        val component = intent!!.component!!
        // For an activity-alias, the package manager reports the real class in targetActivity. For
        // an ordinary activity that field is null, and a failed lookup also gives null; in both
        // cases the intent's own class name is used.
        val info = runCatching { from.packageManager.getActivityInfo(component, 0) }.getOrNull()
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(info?.targetActivity ?: component.className) as Class<Activity>, intent)
    }

    /** Each test starts logged out, on a first launch (SPUtils keeps its values across tests). */
    @Before
    @After
    fun clearPreferences() = SPUtils.getInstance().clear()

    /** Destroys the screens opened so far (they stop receiving EventBus events). */
    @After
    fun closeAll() {
        // Tears down the newest screen first; runCatching keeps one failing teardown from skipping
        // the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    private fun type(a: Activity, id: Int, text: String?) = a.findViewById<EditText>(id).setText(text)
    /**
     * Each click is followed by 0.2 s of looper time so that the work the click posts gets to run.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); AppRun.pass(0.2) }


    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Asks for an SMS code on a screen and types the one the backend issued. */
    private fun sendCode(a: Activity, phone: String, sendId: Int, codeId: Int) {
        type(a, R.id.edt_phone, phone)
        click(a, sendId)
        // Polls the backend until it has issued a code for this number; that code is then typed in
        // as the user would type the SMS.
        AppRun.waitFor("SMS code for $phone") { backend.lastSmsCode(phone) != null }
        AppRun.pass(0.3)
        type(a, codeId, backend.lastSmsCode(phone))
    }

    /** Logs [phone] in by SMS code on the login screen and returns the screen it goes to. */
    private fun smsLogin(login: Activity, phone: String): Activity {
        // In SMS mode the login screen takes the code in its password field.
        sendCode(login, phone, R.id.tv_send_verify, R.id.edt_pwd)
        click(login, R.id.btn_login)
        return next(login)
    }

    /** A new member logged in by SMS code, with no screen left open. */
    private fun loggedIn(phone: String) {
        smsLogin(open(LoginActivity::class.java), phone)
        assertTrue(ProUtils.isLogin())
        // Leaves no screen open, so the calling test starts only from the screens it opens itself.
        closeAll()
    }

    /** WeChat installed (the stand-in app answers its entry activity) and its OAuth server on the stand-in backend. */
    /** WeChat answers the login request [from] sent through the SDK; its answer opens the app's WXEntryActivity. */
    private fun weChatAnswers(from: Activity) = weChatAnswersAfter(from) {}

    @Test
    fun newPhoneLogsInBySmsSetsPasswordLogsOutAndLogsInByPassword() {
        val phone = "13800000101"
        // With preferences cleared this is a first launch, so the launcher leads to the tutorial
        // screen before the main one.
        val splash = next(open(LaunchActivity::class.java))
        AppRun.finishTutorial(splash)
        assertTrue(next(splash) is MainActivity)
        // a screen that needs a login (the me tab opens account safety) sends the user to log in
        // (it finishes in onCreate, so Android does not resume it)
        val safety = Robolectric.buildActivity(AccountSafetyActivity::class.java).also { opened.add(it) }.create().get()
        val login = next(safety)
        assertTrue(login is LoginActivity)
        click(login, R.id.tv_user_rules)
        val rules = next(login)
        // The user-agreement link opens the web screen, with the agreement title passed as an
        // extra.
        assertEquals("用户协议", rules.intent.getStringExtra(WebViewActivity.EXTRA_TITLE))
        // the page comes from the backend the app is set to
        val page = shadowOf(rules.findViewById<android.webkit.WebView>(R.id.sys_web_view)).lastLoadedUrl
        // Strips the backend's base URL from the loaded address and fetches the same path from the
        // backend, so the check fails if the page came from elsewhere. The address serves as the
        // failure message.
        assertTrue(page, AppRun.call(page.removePrefix(backend.baseUrl())).contains("<h3>用户协议</h3>"))

        // A number with no password yet lands on the set-password screen after SMS login.
        val setPassword = smsLogin(login, phone)
        assertTrue(setPassword is SetPasswordAfterLoginActivity)
        assertEquals(phone, ProUtils.getUserInfo()?.mobile)
        type(setPassword, R.id.edt_new_password, "secret1")
        type(setPassword, R.id.edt_confirm_password, "secret1")
        click(setPassword, R.id.btn_commit)
        assertTrue(next(setPassword) is MainActivity)
        // The backend keeps the password exactly as typed, so it can be compared directly.
        assertEquals("secret1", backend.member(phone)!!.password)

        val setting = open(SettingActivity::class.java)
        click(setting, R.id.btn_logout)
        AppRun.waitFor("log out") { !ProUtils.isLogin() }
        // Logging out is expected to finish the settings screen and remove the stored user info.
        assertTrue(setting.isFinishing)
        assertEquals(null, ProUtils.getUserInfo())

        val again = open(LoginActivity::class.java)
        click(again, R.id.ll_login_type_password)
        type(again, R.id.edt_phone, phone)
        type(again, R.id.edt_pwd, "secret1")
        click(again, R.id.btn_login)
        assertTrue(next(again) is MainActivity)
        assertTrue(ProUtils.isLogin())
        // After a password has been set, the member's openMarks include password.
        assertTrue(ProUtils.getUserInfo()!!.openMarks.contains("password"))
    }

    @Test
    fun wrongSmsCodeIsRefusedWithTheBackendsMessage() {
        val login = open(LoginActivity::class.java)
        sendCode(login, "13800000102", R.id.tv_send_verify, R.id.edt_pwd)
        // Overwrites the issued code with a different one just before logging in.
        type(login, R.id.edt_pwd, "000000x")
        click(login, R.id.btn_login)
        // The refusal appears as a toast carrying the backend's message.
        AppRun.waitFor("refusal") { toast() == "验证码错误" }
        assertFalse(ProUtils.isLogin())
    }

    @Test
    fun weChatLoginThenBindsAPhone() {
        // The WeChat user name set here becomes the new member's nickname.
        AppRun.installWeChat("wx-login-user")
        val login = open(LoginActivity::class.java)
        click(login, R.id.btn_wx_login)
        weChatAnswers(login)
        val bind = next(login)
        assertTrue(bind is BindPhoneActivity)
        // Right after WeChat login the member's only mark is weixin, and the next screen is the
        // bind-phone one.
        assertEquals(listOf("weixin"), ProUtils.getUserInfo()!!.openMarks)

        sendCode(bind, "13800000103", R.id.tv_send_verify_code, R.id.edt_verify_code)
        click(bind, R.id.btn_commit)
        assertTrue(next(bind) is MainActivity)
        val member = backend.member("13800000103")!!
        assertEquals("wx-login-user", member.nickname)
        assertNotNull(member.wxOpenid)
    }

    /** As [weChatAnswers], with [meanwhile] run on the code WeChat answers with before the app gets it. */
    private fun weChatAnswersAfter(from: Activity, meanwhile: (String) -> Unit) {
        // The SDK's request must start WeChat's own entry activity; it is opened and left to
        // answer.
        val wechat = next(from)
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wechat.javaClass.name)
        AppRun.waitFor("WeChat's answer") { shadowOf(wechat).peekNextStartedActivity() != null }
        // peekNextStartedActivity leaves the answer in place, so next(wechat) below still opens
        // it. The authorization code is read from the answer's extras and handed to meanwhile.
        meanwhile(SendAuth.Resp(shadowOf(wechat).peekNextStartedActivity().extras).code)
        assertEquals(WXEntryActivity::class.java, next(wechat).javaClass)
    }

    @Test
    fun aFailedWeChatLoginIsShown() {
        AppRun.installWeChat("wx-failing-user")
        val login = open(LoginActivity::class.java)
        // the code is spent by the time the app redeems it: WeChat's server answers with an error body
        click(login, R.id.btn_wx_login)
        // Redeems the code at the token endpoint first, so the app's own redemption of it fails
        // afterwards.
        weChatAnswersAfter(login) { AppRun.call("sns/oauth2/access_token?code=$it&grant_type=authorization_code") }
        AppRun.waitFor("the failure") { toast() == "微信登录失败" }
        // WeChat's server cannot be reached
        ShadowToast.reset()
        click(login, R.id.btn_wx_login)
        // Moves the WeChat API address to localhost port 1 between WeChat's answer and the app's
        // use of it.
        weChatAnswersAfter(login) { System.setProperty("wx.apiUrl", "http://localhost:1/") }
        AppRun.waitFor("the failure") { toast() == "微信登录失败" }
        System.setProperty("wx.apiUrl", backend.baseUrl())
        assertFalse(ProUtils.isLogin())
    }

    @Test
    fun accountSafetyBindsAndUnbindsWeChat() {
        AppRun.installWeChat("wx-bind-user")
        loggedIn("13800000104")
        val safety = open(AccountSafetyActivity::class.java)
        // Waits until the screen shows the member's masked mobile as its nickname, which means the
        // user info has loaded.
        AppRun.waitFor("user info") { safety.findViewById<TextView>(R.id.txt_nickName).text.toString() == "138****104" }
        assertEquals(safety.getString(R.string.account_weixin_not_bound), safety.findViewById<TextView>(R.id.txt_weixin).text.toString())

        click(safety, R.id.rl_bind_weixin)
        weChatAnswers(safety)
        val bound = safety.getString(R.string.account_weixin_bound)
        AppRun.waitFor("bound") { safety.findViewById<TextView>(R.id.txt_weixin).text.toString() == bound }
        assertNotNull(backend.member("13800000104")!!.wxOpenid)

        click(safety, R.id.rl_bind_weixin)
        // Tapping the bound row again asks for confirmation; the positive button unbinds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitFor("unbound") { backend.member("13800000104")!!.wxOpenid == null }
        AppRun.waitFor("toast") { toast() == "微信已解绑" }
    }

    @Test
    fun failedWeChatBindShowsNoCrash() {
        // the WeChat account is already bound to another member
        AppRun.installWeChat("wx-taken-user")
        val login = open(LoginActivity::class.java)
        click(login, R.id.btn_wx_login)
        weChatAnswers(login)
        // This WeChat login leaves the WeChat account tied to a member of its own, stopped at the
        // bind-phone screen.
        assertTrue(next(login) is BindPhoneActivity)
        closeAll()
        // A second member, created by SMS, then tries to bind the same WeChat account.
        loggedIn("13800000105")
        val safety = open(AccountSafetyActivity::class.java)
        click(safety, R.id.rl_bind_weixin)
        weChatAnswers(safety)
        // Gives the refused bind a second to be handled before checking that nothing changed and
        // the screen stayed open.
        AppRun.pass(1.0)
        assertEquals(null, backend.member("13800000105")!!.wxOpenid)
        assertFalse(safety.isFinishing)
    }

    @Test
    fun changePhoneSendsTheCodeAndUpdatesTheMobile() {
        loggedIn("13800000106")
        val change = open(ChangePhoneActivity::class.java)
        // The commit button becomes enabled once the form has loaded.
        AppRun.waitFor("form") { change.findViewById<TextView>(R.id.btn_commit).isEnabled }
        sendCode(change, "13800000107", R.id.tv_get_verify, R.id.edt_verify_code)
        click(change, R.id.btn_commit)
        AppRun.waitFor("changed") { change.isFinishing }
        assertEquals("修改成功", toast())
        // The member record moves to the new mobile, and none remains under the old one.
        assertTrue((backend.member("13800000107") != null))
        assertFalse((backend.member("13800000106") != null))
    }

    @Test
    fun changePhoneRefusesAWrongCode() {
        loggedIn("13800000108")
        val change = open(ChangePhoneActivity::class.java)
        AppRun.waitFor("form") { change.findViewById<TextView>(R.id.btn_commit).isEnabled }
        sendCode(change, "13800000109", R.id.tv_get_verify, R.id.edt_verify_code)
        type(change, R.id.edt_verify_code, "999999x")
        click(change, R.id.btn_commit)
        AppRun.waitFor("refusal") { toast() == "验证码错误" }
        assertTrue((backend.member("13800000108") != null))
    }

    @Test
    fun forgottenPasswordIsResetBySmsCode() {
        // Creates the member first so that the number has an account to reset.
        loggedIn("13800000110")
        val login = open(LoginActivity::class.java)
        click(login, R.id.ll_login_type_password)
        click(login, R.id.tv_forget_password)
        val forget = next(login)
        assertTrue(forget is ForgetPasswordActivity)
        sendCode(forget, "13800000110", R.id.tv_send_verify_code, R.id.edt_verify_code)
        type(forget, R.id.edt_password, "newpass1")
        click(forget, R.id.btn_commit)
        AppRun.waitFor("reset") { forget.isFinishing }
        assertEquals("newpass1", backend.member("13800000110")!!.password)
    }

    @Test
    fun pushOfType99999LogsTheUserOut() {
        loggedIn("13800000111")
        assertTrue(ProUtils.isLogin())
        val app = RuntimeEnvironment.getApplication()
        // Delivers a push whose extras carry msgType 99999 together with a message text.
        JPushInterface.deliverMessage(app, "您的账号已在其他设备登录", "{\"msgType\":99999}")
        AppRun.pass(0.5)
        assertFalse(ProUtils.isLogin())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FakeDialogActivity::class.java.name, started.component!!.className)
        // Opens the dialog screen with the intent the logout started, so that it shows the push's
        // text.
        val dialog = open(FakeDialogActivity::class.java, started)
        assertTrue(AppRun.screen(dialog).contains("您的账号已在其他设备登录"))
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(dialog.isFinishing)
    }
}
