/*
 * Robolectric tests that pay a parking fee after scanning a car park's QR code, run against the
 * backend reached through AppRun. `member` seeds a logged-in member with a car and a balance.
 * `scan` renders the code to a PNG, opens QrScanActivity and hands the scanner's result back to
 * it. `payScreen` confirms the car and opens PayOrderActivity, and `payWith` picks a method and
 * pays. Each test then checks the toast, the screen text, the member's balance in the backend and
 * the order's status.
 */
package com.solbevex.member.bull.android_bull_member

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.gson.JsonParser
import com.solbevex.member.bull.android_bull_member.activity.OrderCouponActivity
import com.solbevex.member.bull.android_bull_member.activity.PayOrderActivity
import com.solbevex.member.bull.android_bull_member.activity.QrScanActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.math.BigDecimal
import java.net.URLEncoder
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ScanPayTest {

    /** A member of its own (seeded with a stay in backend-scan.json) with the car and the balance given. */
    private fun member(mobile: String, plate: String, balance: Int) {
        // Asking for the SMS code first makes the backend record one, which the login on the next
        // line reads through `lastSmsCode`.
        AppRun.call("api/member/sendModileVerifycode?phoneNumber=$mobile")
        AppRun.login("$mobile-isVerifyLogin", AppRun.backend.lastSmsCode(mobile))
        AppRun.call("api/carManage/save", "POST", "numberPlate=" + URLEncoder.encode(plate, "UTF-8"))
        // The balance is written straight into the backend's member record after login, so no
        // top-up is needed.
        AppRun.backend.member(mobile).balance = BigDecimal(balance)
    }

    /** A PNG of the QR code of the text, as the camera would see it. */
    private fun qrImage(text: String): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        // Each set module of the 200×200 matrix becomes a black pixel (0) and each clear one a
        // white pixel (0xFFFFFF).
        for (x in 0 until 200) for (y in 0 until 200) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // The temporary file stays until the JVM exits, so the scanner can still read it by path.
        return File.createTempFile("scan", ".png").also { ImageIO.write(image, "png", it); it.deleteOnExit() }.path
    }

    /** Opens the scan screen, which starts the scanner, and hands it the scanner's result for the car park's code. */
    private fun scan(parkingCode: String): QrScanActivity {
        // The image path is set before QrScanActivity starts, since starting it launches the
        // scanner right away.
        System.setProperty("scan.image", qrImage("https://park.example.com/scan?parkingCode=$parkingCode"))
        val qr = AppRun.start(QrScanActivity::class.java)
        val scanner = AppRun.next(qr) as CaptureActivity
        // Robolectric does not return results between activities on its own. This passes the
        // scanner's result code and intent back to the scan screen.
        shadowOf(qr).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        AppRun.pass(2.0)
        return qr
    }


    /** Scans the car park's code, confirms the car and opens the order's payment. */
    private fun payScreen(parkingCode: String): PayOrderActivity {
        val qr = scan(parkingCode)
        qr.findViewById<View>(R.id.btn_compile).performClick()
        return (AppRun.next(qr) as PayOrderActivity).also { AppRun.pass(2.0) }
    }

    private fun payWith(pay: PayOrderActivity, method: String) {
        pay.findViewById<RecyclerView>(R.id.fgRechargeRcv).tapItemWith(method)
        pay.findViewById<View>(R.id.btn_pay_order).performClick()
        AppRun.pass(2.0)
    }

    /**
     * Gives null when the reply has no `data` object or no `orderStatus`, because of the `?.`
     * chain.
     */
    private fun stayStatus(code: String) =
        JsonParser().parse(AppRun.call("api/parkingRecord/record_detail?orderCode=$code")).asJsonObject["data"]?.asJsonObject?.get("orderStatus")?.asInt

    @Test
    fun scannedStayPaidWithAChosenCouponFromTheBalance() {
        // With a balance of 50, the fee shows ¥15.00 and the default coupon shows -¥5.00. Picking
        // the 折扣券 coupon makes it ¥12.00 to pay, leaving 50 − 12 = 38.
        member("13910000010", "浙A5S010", 50)
        val qr = scan("P3301")
        qr.findViewById<RecyclerView>(R.id.myCarRcv).tapItemWith("浙A5S010")
        assertEquals("浙A5S010", qr.findViewById<EditText>(R.id.inputCarNumEt).text.toString())
        assertTrue(AppRun.screen(qr), AppRun.screen(qr).contains("¥15.00"))
        qr.findViewById<View>(R.id.btn_compile).performClick()
        val pay = AppRun.next(qr) as PayOrderActivity
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("-¥5.00 >"))
        pay.findViewById<View>(R.id.ll_coupon).performClick()
        val coupons = AppRun.next(pay) as OrderCouponActivity
        coupons.findViewById<RecyclerView>(R.id.recycler_view).tapItemWith("折扣券")
        // The coupon screen's result has to be handed back by hand, just as the scanner's is in
        // `scan`.
        shadowOf(pay).receiveResult(coupons.intent, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        AppRun.pass(2.0)
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("实付：¥12.00"))
        payWith(pay, "余额")
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertTrue(pay.isFinishing)
        // `compareTo` is used because BigDecimal `equals` would treat 38 and 38.00 as different.
        assertEquals(0, BigDecimal(38).compareTo(AppRun.backend.member("13910000010").balance))
        // The paid stay reads 30, while an unpaid one reads 10, as in the WeChat test.
        assertEquals(30, stayStatus("S1000"))
        // the coupon is spent among the member's coupons too
        assertTrue(AppRun.call("api/usercoupon/list?type=2").contains("\"amount\":80"))
    }

    @Test
    fun weChatPayOfAScannedStayEndsUnpaid() {
        // After a WeChat payment the pay screen stays open and the order keeps status 10, looked
        // up here by the car's plate.
        member("13910000012", "浙A5S012", 0)
        val pay = payScreen("P3302")
        payWith(pay, "微信支付")
        assertTrue(!pay.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast() != "支付成功")
        assertTrue(AppRun.call("api/scan/get_parking_order?numberPlate=" + URLEncoder.encode("浙A5S012", "UTF-8")).contains("\"orderStatus\":10"))
    }

    @Test
    fun aBalanceShortOfTheFeeIsRefused() {
        // A balance of 5 falls short of the fee, and no coupon is offered to close the gap, so the
        // balance stays at 5.
        member("13910000011", "浙A5S011", 5)
        val pay = payScreen("P3301")
        assertTrue(AppRun.screen(pay), AppRun.screen(pay).contains("暂无可用 >"))
        payWith(pay, "余额")
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(0, BigDecimal(5).compareTo(AppRun.backend.member("13910000011").balance))
    }

    @Test
    fun aCarNotInTheScannedCarParkHasNoOrder() {
        // The same car is scanned at P3302, and only the toast saying no order was found is
        // checked.
        member("13910000011", "浙A5S011", 5)
        payScreen("P3302")
        assertEquals("未找到该车辆的停车订单", ShadowToast.getTextOfLatestToast())
    }
}
