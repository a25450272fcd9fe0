// Stand-in for the WeChat app: the entry activity the WeChat open SDK sends an app's login and share requests to.
// For a login it asks the WeChat OAuth stand-in (system property "wx.apiUrl") for a code for the signed-in WeChat
// user (system property "wechat.user"); a shared web page it posts for that user to the WeChat stand-in's
// stub/wx/share. It answers the app's wxapi.WXEntryActivity the way WeChat does, through the SDK's own channel.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String appPackage = getIntent().getStringExtra("_mmessage_appPackage");
        String appId = Uri.parse(String.valueOf(getIntent().getStringExtra("_mmessage_content"))).getQueryParameter("appid");
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            share(appPackage, appId, new SendMessageToWX.Req(extras));
            return;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        // WeChat shows the user a confirmation screen before it grants a login; this grants it
        // with no prompt, for the user named by wechat.user. Any failure in the request is
        // answered as ERR_AUTH_DENIED, the same code a refusal would get.
        new Thread(() -> {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = req.state;
            try {
                resp.code = authorize(appId);
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } catch (Exception e) {
                resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                resp.errStr = String.valueOf(e);
            }
            runOnUiThread(() -> answer(appPackage, appId, resp));
        }).start();
    }

    private void share(String appPackage, String appId, SendMessageToWX.Req req) {
        // WeChat lets the user choose where to send the page and confirm it. This posts the page
        // at once, with no screen, to the configured server for the user named by wechat.user. Any
        // failure is answered as ERR_SENT_FAILED.
        new Thread(() -> {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
            try {
                String form = "user=" + enc(System.getProperty("wechat.user", "微信用户")) + "&scene=" + req.scene
                        + "&title=" + enc(req.message.title) + "&description=" + enc(req.message.description)
                        + "&url=" + enc(((WXWebpageObject) req.message.mediaObject).webpageUrl);
                HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("wx.apiUrl", "https://api.weixin.qq.com/") + "stub/wx/share").openConnection();
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = con.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
                if (con.getResponseCode() != 200) throw new IllegalStateException("share: HTTP " + con.getResponseCode());
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } catch (Exception e) {
                resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
                resp.errStr = String.valueOf(e);
            }
            runOnUiThread(() -> answer(appPackage, appId, resp));
        }).start();
    }

    private static String enc(String s) throws Exception { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); }

    private static String authorize(String appId) throws Exception {
        String user = System.getProperty("wechat.user", "微信用户");
        URL url = new URL(System.getProperty("wx.apiUrl", "https://api.weixin.qq.com/") + "stub/wx/authorize?appid="
                + URLEncoder.encode(appId, "UTF-8") + "&user=" + URLEncoder.encode(user, "UTF-8"));
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (con.getResponseCode() != 200) throw new IllegalStateException("authorize: HTTP " + con.getResponseCode());
        try (InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next().trim();
        }
    }

    /** Sends the response to the app's "<package>.wxapi.WXEntryActivity", marked as coming from WeChat. */
    private void answer(String appPackage, String appId, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        MMessageActV2.send(this, args);
        finish();
    }
}
