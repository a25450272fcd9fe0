/*
 * Checks the me tab, the profile screen and real-name verification, and confirms each change both
 * on screen and through the member API. Tests that only read use the seeded member through
 * AppRun.login; tests that change a profile log in a member of their own with loginNewMember.
 * pickPhoto makes photos on disk and returns them as a gallery result. The uploaded images are
 * then fetched from the URLs in the API's JSON, which jsonField picks out, and compared byte for
 * byte. Waits use AppRun.waitFor on a condition, and taps on MVVM screens go through tap so that
 * none is dropped as a double tap.
 */
package com.solbevex.member.bull.android_bull_member

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.mirovo.basemvvm.utils.MvvmConf
import com.solbevex.member.bull.android_bull_member.account.LoginActivity
import com.solbevex.member.bull.android_bull_member.activity.ModifyNameActivity
import com.solbevex.member.bull.android_bull_member.activity.PersonActivity
import com.solbevex.member.bull.android_bull_member.activity.VerifiedActivity
import com.solbevex.member.bull.android_bull_member.bean.EventMessageBO
import com.solbevex.member.bull.android_bull_member.utils.BroadcastUtils
import com.solbevex.member.bull.android_bull_member.utils.MyFileUtils
import com.solbevex.member.bull.android_bull_member.views.Appbar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /** A member of its own, made by an SMS login, so the seeded member stays as it is for other tests. */
    private fun loginNewMember(mobile: String) {
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
    }


    /** Picks a file in the gallery the screen opened, as the gallery returns it. */
    private fun pickPhoto(a: Activity, name: String, color: Int): File {
        val gallery = shadowOf(a).nextStartedActivityForResult
        // The screen must already have asked for a result with ACTION_GET_CONTENT. The photo file
        // comes back as the data Uri of an OK result through receiveResult, since no gallery runs
        // under Robolectric.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val photo = File(a.cacheDir, name)
        photo.outputStream().use {
            // Writes an 8x8 PNG filled with one color; callers pass different colors so that each
            // side's file differs in bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return photo
    }

    private fun jsonField(json: String, name: String) =
        Regex("\"$name\":\"([^\"]+)\"").find(json)!!.groupValues[1].replace("\\u003d", "=")

    /** Taps a view of an MVVM screen, which drops a tap that comes too soon after the last one. */
    private fun tap(a: Activity, id: Int) {
        // The extra 50 ms over DOUBLE_CLICK_SPACE keeps each tap clear of the double-tap window
        // even when the previous tap came just before.
        Thread.sleep(MvvmConf.DOUBLE_CLICK_SPACE.toLong() + 50)
        a.findViewById<View>(id).performClick()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * EXTRA_INDEX 3 opens MainActivity on the tab these tests read as the me tab.
     */
    private fun meTab(): MainActivity = AppRun.start(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_INDEX, 3))

    @Test
    fun meTabShowsTheAccountAndOpensTheProfile() {
        AppRun.login()
        val main = meTab()
        AppRun.waitFor("the member") { text(main, R.id.txt_nickName) == "测试会员" }
        // setScale(2) formats the balance like the label: worked, 120.5 becomes 120.50. It throws
        // ArithmeticException if the balance has more than two decimals that would need rounding.
        assertEquals(AppRun.backend.member("13800000000")!!.balance.setScale(2).toPlainString(), text(main, R.id.txt_person_amount))
        assertEquals("2", text(main, R.id.txt_coupon))
        assertTrue(text(main, R.id.txt_score).toInt() >= 120)
        // The tap waits until the tag is set. The dial intent is read from the application's
        // shadow, not from main.
        AppRun.waitFor("the service phone") { main.findViewById<View>(R.id.tv_contact_phone).tag != null }
        main.findViewById<View>(R.id.ll_custom).performClick()
        assertEquals("tel:4008001234", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        main.findViewById<View>(R.id.iv_avatar).performClick()
        assertTrue(AppRun.next(main) is PersonActivity)
    }

    @Test
    fun logOutAndMessageEventsChangeTheMeTab() {
        AppRun.login()
        val main = meTab()
        AppRun.waitFor("the member") { text(main, R.id.txt_nickName) == "测试会员" }
        // The red point is asserted with no wait, so posting on the default EventBus must update
        // the tab at once.
        EventBus.getDefault().post(EventMessageBO(1357))
        assertTrue(main.findViewById<View>(R.id.message_red_point).isShown)
        // After clearUser the nickname falls back to the my_login string and the amount to 0, both
        // checked with no wait.
        BroadcastUtils.clearUser()
        assertEquals(main.getString(R.string.my_login), text(main, R.id.txt_nickName))
        assertEquals("0", text(main, R.id.txt_person_amount))
        main.findViewById<View>(R.id.ll_Login).performClick()
        assertTrue(AppRun.next(main) is LoginActivity)
    }

    @Test
    fun profileChangesAreKeptAfterARestart() {
        loginNewMember("13900000006")
        val main = meTab()
        main.findViewById<View>(R.id.iv_avatar).performClick()
        var person = AppRun.next(main) as PersonActivity
        AppRun.waitFor("the profile") { person.findViewById<View>(R.id.content_container).isShown }

        person.findViewById<View>(R.id.rl_nickname).performClick()
        val modify = AppRun.next(person) as ModifyNameActivity
        // The name is set on the text field directly and saved from the app bar's right text; the
        // screen finishing marks the save.
        modify.findViewById<TextView>(R.id.edt_name).text = "小明"
        modify.findViewById<View>(R.id.appbar_right_text).performClick()
        AppRun.waitFor("the nickname saved") { modify.isFinishing }

        person.findViewById<View>(R.id.rl_sex).performClick()
        // Item 1 of the sex dialog is the choice the restarted profile is expected to show.
        shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        AppRun.waitFor("the sex saved") { ShadowToast.getTextOfLatestToast() == "修改成功" }

        // The sex save and the birthday save show the same toast text, so the toast is reset
        // first; without the reset, the wait below would pass on the old toast.
        ShadowToast.reset()
        person.findViewById<View>(R.id.rl_birth).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate takes a zero-based month, so the 4 here shows as 05 in the birthday text
        // checked later.
        picker.updateDate(1990, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.waitFor("the birthday saved") { ShadowToast.getTextOfLatestToast() == "修改成功" }

        person.findViewById<View>(R.id.rl_avatar).performClick()
        val photo = pickPhoto(person, "avatar.png", 0xFF3366CC.toInt())
        AppRun.waitFor("the avatar saved") { ShadowToast.getTextOfLatestToast() == "头像修改成功" }
        // Both screens are finished and MainActivity is started again, so the checks below pass
        // only if the changes came back from the backend.
        person.finish()
        main.finish()

        val restarted = meTab()
        AppRun.waitFor("the new nickname") { text(restarted, R.id.txt_nickName) == "小明" }
        restarted.findViewById<View>(R.id.iv_avatar).performClick()
        person = AppRun.next(restarted) as PersonActivity
        AppRun.waitFor("the profile again") { person.findViewById<View>(R.id.content_container).isShown }
        assertEquals("小明", text(person, R.id.txt_nickName))
        assertEquals("女", text(person, R.id.txt_sex))
        assertEquals("1990-05-20", text(person, R.id.txt_birth))
        val head = jsonField(AppRun.call("api/member/getMyInfo"), "headImgPath")
        // The avatar at the headImgPath URL must equal the picked file byte for byte.
        assertArrayEquals(photo.readBytes(), URL(head).readBytes())
    }

    @Test
    fun realNameVerificationIsSentWithBothPhotosAndShowsItsState() {
        loginNewMember("13900000016")
        val main = meTab()
        main.findViewById<View>(R.id.iv_avatar).performClick()
        val person = AppRun.next(main) as PersonActivity
        AppRun.waitFor("the profile") { person.findViewById<View>(R.id.content_container).isShown }
        person.findViewById<View>(R.id.rl_credit).performClick()
        val verified = AppRun.next(person) as VerifiedActivity
        AppRun.waitFor("the record") { !verified.findViewById<View>(R.id.bg).isShown }

        verified.findViewById<TextView>(R.id.inputNameEt).text = "张三"
        verified.findViewById<TextView>(R.id.inputCardNumEt).text = "330102199001011234"
        tap(verified, R.id.upCardPicIv1)
        val front = pickPhoto(verified, "front.png", 0xFFFF0000.toInt())
        // Toasts are reset so that the count below sees only what the first submit shows.
        ShadowToast.reset()
        tap(verified, R.id.btn_compile)
        // With only the front photo, submit is refused with one toast and nothing else is shown.
        assertEquals("请拍摄身份证反面照片", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())

        tap(verified, R.id.upCardPicIv2)
        val back = pickPhoto(verified, "back.png", 0xFF0000FF.toInt())
        tap(verified, R.id.btn_compile)
        // The wait polls the detail API until it holds the entered name; only then are the photo
        // URLs read.
        AppRun.waitFor("the submission") { AppRun.call("api/realNameAuthentication/real_name_detail").contains("张三") }
        val detail = AppRun.call("api/realNameAuthentication/real_name_detail")
        // Each stored side must equal the file picked for it, so swapped sides fail here.
        assertArrayEquals(front.readBytes(), URL(jsonField(detail, "identityCardFrontImg")).readBytes())
        assertArrayEquals(back.readBytes(), URL(jsonField(detail, "identityCardBackImg")).readBytes())

        // Fresh screens are started so the state they check is loaded from the backend, not left
        // over from the form.
        val again = AppRun.start(VerifiedActivity::class.java)
        AppRun.waitFor("the in-review state") { again.findViewById<View>(R.id.authingLl).isShown }
        val profile = AppRun.start(PersonActivity::class.java)
        AppRun.waitFor("the profile state") { profile.findViewById<TextView>(R.id.txt_credit).hint == "认证中" }
    }

    @Test
    fun aFailedVerificationIsSentAgainWithTheStoredPhotos() {
        loginNewMember("13900000026")
        val first = AppRun.start(VerifiedActivity::class.java)
        AppRun.waitFor("the record") { !first.findViewById<View>(R.id.bg).isShown }
        first.findViewById<TextView>(R.id.inputNameEt).text = "李四"
        first.findViewById<TextView>(R.id.inputCardNumEt).text = "330102199202021234"
        tap(first, R.id.upCardPicIv1)
        pickPhoto(first, "front2.png", 0xFFFF0000.toInt())
        tap(first, R.id.upCardPicIv2)
        pickPhoto(first, "back2.png", 0xFF0000FF.toInt())
        tap(first, R.id.btn_compile)
        AppRun.waitFor("the submission") { AppRun.call("api/realNameAuthentication/real_name_detail").contains("李四") }
        // The stub review call marks the submission as not passed, with a remark, before the
        // screen is opened again.
        AppRun.call("stub/realname/review?mobile=13900000026&pass=false&remark=%E7%85%A7%E7%89%87%E4%B8%8D%E6%B8%85")

        val again = AppRun.start(VerifiedActivity::class.java)
        AppRun.waitFor("the failed state") { text(again, R.id.errorHintTv) == "照片不清" }
        assertEquals("认证失败", again.findViewById<Appbar>(R.id.appbar).tvTitle.text.toString())
        // the screen downloads the stored photos into its cache, one file for each side
        val cache = File(MyFileUtils.getDiskCacheDir(again))
        // listFiles returns null when the directory does not exist yet; orEmpty counts that case
        // as 0.
        AppRun.waitFor("the stored photos") { cache.listFiles { f -> f.name.endsWith(".jpg") }.orEmpty().size == 2 }
        AppRun.pass(0.5)
        // Submit is tapped with no new photos picked, so the second submission must use the two
        // downloaded files.
        tap(again, R.id.btn_compile)
        AppRun.waitFor("the new submission") { AppRun.call("api/realNameAuthentication/real_name_detail").contains("examineState") }
        val detail = AppRun.call("api/realNameAuthentication/real_name_detail")
        val front = URL(jsonField(detail, "identityCardFrontImg")).readBytes()
        val back = URL(jsonField(detail, "identityCardBackImg")).readBytes()
        // The two sides were picked in different colors, so equal bytes would mean one photo was
        // sent for both sides.
        assertTrue(!front.contentEquals(back))
    }
}
