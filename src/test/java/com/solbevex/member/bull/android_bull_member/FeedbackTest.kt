/*
 * Robolectric tests cover sending feedback and order appeals through FeedbackActivity and reading
 * them back in FeedbackRecordActivity, against the stub backend reached via AppRun. Each test logs
 * in a member of its own, so listFeedback returns only what that test sent. The tests check what
 * the backend stored, through latest or the list API, as well as what the screens show. fillIn
 * types the text and answers the gallery request of the add-photo slot with a temp file, since a
 * submit with no photo is refused. Where screens load asynchronously, AppRun.waitFor polls with a
 * ten-second limit.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solbevex.member.bull.android_bull_member.activity.CustomServiceActivity
import com.solbevex.member.bull.android_bull_member.activity.FeedbackActivity
import com.solbevex.member.bull.android_bull_member.activity.FeedbackRecordActivity
import com.solbevex.member.bull.android_bull_member.activity.ParkingRecordDetailActivity
import com.solbevex.member.bull.android_bull_member.views.Appbar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /** A member of its own (SMS login), so the lists hold only what this test sends. */
    private fun loginNewMember(mobile: String) {
        AppRun.backend
        // Asks for an SMS code, which the backend keeps so lastSmsCode can pass it to the login
        // below.
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
    }


    /** Types the text, taps the add-photo slot and picks a new file in the gallery; returns the file. */
    private fun fillIn(a: FeedbackActivity, text: String): File {
        a.findViewById<EditText>(R.id.edt_content).setText(text)
        AppRun.pass(0.3)
        // Position 0 of the photo list is the add-photo slot while no photo is picked; tapping it
        // starts the gallery for a result.
        a.findViewById<RecyclerView>(R.id.rcv_photos).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Takes the request for a result, so its intent can be answered below.
        val gallery = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).nextStartedActivity // the same request, out of the list of started screens
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // The file content embeds the text, so the uploaded picture can later be matched to this
        // feedback by content.
        val photo = File.createTempFile("feedback", ".png").apply { writeText("photo of $text") }
        // Delivers the file URI as the gallery's answer, which the screen adds as the first photo.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return photo
    }

    /**
     * Reads the first item of the member's list of that type; each test sends at most one item of
     * a type before reading it.
     */
    private fun latest(type: Int) = JSONObject(AppRun.call("api/memberSetting/listFeedback?type=$type")).getJSONArray("content").getJSONObject(0)

    @Test
    fun sendsFeedbackWithAPhotoFromCustomServiceAndSeesItInTheRecords() {
        loginNewMember("13907000011")
        // Saves an order appeal (type 2) up front, so the appeal results list checked at the end
        // has an entry.
        AppRun.call("api/memberSetting/saveFeedback", "POST", """{"type":2,"sourceType":1,"content":"重复扣费","orderCode":"P1","pictureList":[]}""")
        val main = AppRun.launchToMain()
        AppRun.tapTab(main.findViewById(R.id.tab_me))
        main.findViewById<View>(R.id.rl_custom_service).performClick()
        val service = AppRun.next(main) as CustomServiceActivity
        service.findViewById<View>(R.id.ll_feedback).performClick()
        val a = AppRun.next(service) as FeedbackActivity
        // Waits until the screen shows the service phone before filling in the form.
        AppRun.waitFor("the service phone", 10) { AppRun.screen(a).contains("4008001234") }
        val photo = fillIn(a, "出口路灯坏了")
        // The counter shows one photo out of the four the form takes.
        assertEquals("1/4", a.findViewById<TextView>(R.id.tv_photo_counts).text.toString())
        a.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.waitFor("the success panel", 10) { a.findViewById<View>(R.id.ll_success).isShown }

        val sent = latest(1)
        assertEquals("出口路灯坏了", sent.getString("content"))
        // Strips the backend base URL from the stored picture link and fetches the rest through
        // AppRun; the reply must equal the bytes fillIn wrote.
        assertEquals(photo.readText(), AppRun.call(sent.getJSONArray("pictureList").getString(0).substringAfter(AppRun.backend.baseUrl())))
        // The app bar's right text opens the records screen.
        a.findViewById<Appbar>(R.id.appbar).tvRightText.performClick()
        val records = AppRun.next(a) as FeedbackRecordActivity
        AppRun.waitFor("the record", 10) { AppRun.screen(records).contains("出口路灯坏了") }
        // and both result lists of customer service
        mapOf(R.id.rl_feedback_result to "出口路灯坏了", R.id.rl_order_appeal_result to "重复扣费").forEach { (row, text) ->
            service.findViewById<View>(row).performClick()
            // Each row opens its own FeedbackRecordActivity, which must show its item: the
            // feedback sent through the form for one, the appeal saved at the start for the other.
            val list = AppRun.next(service) as FeedbackRecordActivity
            AppRun.waitFor(text, 10) { AppRun.screen(list).contains(text) }
        }
    }

    @Test
    fun appealsAnOrderFromItsDetailWithTheCheckedReason() {
        loginNewMember("13907000012")
        // Creates a finished order of price 8 for the plate through a stub route; the plate is
        // URL-encoded because it is not ASCII.
        AppRun.call("stub/parking/finished", "POST", "price=8&numberPlate=" + java.net.URLEncoder.encode("粤B7A001", "UTF-8"))
        // Reads the new order's code from the finished records list (status=1).
        val code = JSONObject(AppRun.call("api/parkingRecord/record_list?status=1")).getJSONArray("data").getJSONObject(0).getString("orderCode")
        // Opens the order detail with the code as an extra; its app bar action leads to the appeal
        // form.
        val detail = AppRun.start(ParkingRecordDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ParkingRecordDetailActivity::class.java).putExtra(ParkingRecordDetailActivity.EXTRA_ORDER_CODE, code))
        AppRun.pass(1.0)
        detail.findViewById<Appbar>(R.id.appbar).tvRightText.performClick()
        val a = AppRun.next(detail) as FeedbackActivity
        // The appeal form must show the order's plate, which shows the order was carried over from
        // the detail.
        AppRun.waitFor("the order", 10) { AppRun.screen(a).contains("粤B7A001") }
        // Checks the reason option fl3, whose text must end the stored content.
        a.findViewById<View>(R.id.fl3).performClick()
        fillIn(a, "现金付过了")
        a.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.waitFor("the success panel", 10) { a.findViewById<View>(R.id.ll_success).isShown }

        val sent = latest(2)
        assertEquals(code, sent.getString("orderCode"))
        // The stored content is the typed text, a newline, then the checked reason's text.
        assertEquals("现金付过了\n交现金出场又扣费", sent.getString("content"))
    }

    @Test
    fun feedbackWithoutAPhotoIsNotSent() {
        loginNewMember("13907000013")
        val a = AppRun.start(FeedbackActivity::class.java)
        a.findViewById<EditText>(R.id.edt_content).setText("没有照片")
        // No photo was picked, so the screen refuses with a toast.
        a.findViewById<View>(R.id.btn_commit).performClick()
        AppRun.pass(1.0)
        assertEquals("至少上传一张照片", ShadowToast.getTextOfLatestToast())
        // An empty type-1 list shows nothing was saved.
        assertEquals(0, JSONObject(AppRun.call("api/memberSetting/listFeedback?type=1")).getJSONArray("content").length())
    }

    @Test
    fun anAppealWithoutAnOrderIsRefusedWithTheBackendsMessage() {
        loginNewMember("13907000014")
        // Opens the form directly as an order appeal but with no order chosen, so the backend must
        // reject it.
        val a = AppRun.start(FeedbackActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java).putExtra(FeedbackActivity.EXTRA_TYPE, FeedbackActivity.TYPE_ORDER))
        fillIn(a, "无订单申诉")
        a.findViewById<View>(R.id.btn_commit).performClick()
        // The backend's message arrives in an alert dialog, not a toast.
        AppRun.waitFor("the error", 10) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("请选择申诉订单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // After the error the form stays shown with commit enabled, so the member can send again.
        assertTrue(AppRun.screen(a), a.findViewById<View>(R.id.ll_content).isShown && a.findViewById<View>(R.id.btn_commit).isEnabled)
        assertEquals(0, JSONObject(AppRun.call("api/memberSetting/listFeedback?type=2")).getJSONArray("content").length())
    }

    @Test
    fun recordsShowTheMembersFeedbackOfTheirTypeWithTheReply() {
        AppRun.backend
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=13907000002")
        // Logs in the same way as loginNewMember, written out inline.
        AppRun.login("13907000002-isVerifyLogin", AppRun.backend.lastSmsCode("13907000002"))
        AppRun.call("api/memberSetting/saveFeedback", "POST", """{"type":1,"sourceType":1,"content":"找不到车位","pictureList":[]}""")
        AppRun.call("api/memberSetting/saveFeedback", "POST", """{"type":2,"sourceType":1,"content":"多收了费用","orderCode":"P1","pictureList":[]}""")
        // Takes the id of the type-1 item, so a stub route can attach a reply to it.
        val id = JSONObject(AppRun.call("api/memberSetting/listFeedback?type=1")).getJSONArray("content").getJSONObject(0).get("id")
        AppRun.call("stub/feedback/reply?id=$id&reply=" + java.net.URLEncoder.encode("已为您处理", "UTF-8"))

        // The records screen gets type 1 through the "type" extra, so the type-2 item must not
        // appear.
        val a = AppRun.start(FeedbackRecordActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedbackRecordActivity::class.java).putExtra("type", 1))
        // Polls every 0.1 for up to ten seconds; on a timeout the loop just ends and the
        // assertions below fail with the screen dump.
        val end = System.currentTimeMillis() + 10_000
        while (!AppRun.screen(a).contains("找不到车位") && System.currentTimeMillis() < end) AppRun.pass(0.1)
        val screen = AppRun.screen(a)
        assertTrue(screen, screen.contains("找不到车位") && screen.contains("已为您处理"))
        assertFalse(screen, screen.contains("多收了费用"))
    }
}
