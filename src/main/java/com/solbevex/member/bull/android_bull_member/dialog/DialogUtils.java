/*
 * Ties a loading dialog and several AlertView popups to one Context. The loading dialog is created
 * once in the constructor and shown or hidden through guarded calls. The message helpers swap an
 * empty message for the generic "服务端错误" (server error) text and swap any message containing
 * "OAuthProblemException" for a notice to log in again. showPhone treats the final message as the
 * phone number its confirm button dials.
 */
package com.solbevex.member.bull.android_bull_member.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.solbevex.member.bull.android_bull_member.R;

public class DialogUtils {

    private LoadingDialog dialog;
    public Context context;

    public DialogUtils(Context con) {
        context=con;
        dialog = new LoadingDialog(context);
    }

    public void showDialog() {
        // Skips show when already visible, so repeated calls do not stack windows.
        if (!dialog.isShowing())
            dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public void showtips(String msg){
        // Null or empty becomes the server-error text, so the contains check below cannot fail on
        // null.
        msg = TextUtils.isEmpty(msg) ? "服务端错误" : msg;
        final String finalMsg;
        // For example "OAuthProblemException: invalid_token" becomes the login-expired notice.
        if (msg.contains("OAuthProblemException")) {
            finalMsg = "您还未登录或登录失效，请重新登录";

        } else {
            finalMsg = msg;
        }
        // Two buttons, confirm then cancel; the listener takes no action on either.
        AlertView mAlertView = new AlertView(context.getString(R.string.dialog_title),finalMsg , null, new String[]{context.getString(R.string.dialog_confirm), context.getString(R.string.dialog_cancel)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        });
        mAlertView.show();

    }

    public void showPhone(String message){
       String msg = TextUtils.isEmpty(message) ? "服务端错误" : message;
        final String finalMsg;
        if (msg.contains("OAuthProblemException")) {
            finalMsg = "您还未登录或登录失效，请重新登录";

        } else {
            finalMsg = msg;
        }
        AlertView mAlertView = new AlertView("拨打电话",finalMsg , null, new String[]{context.getString(R.string.dialog_confirm), context.getString(R.string.dialog_cancel)}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the first button, confirm; cancel at 1 falls through and does
                // nothing.
                switch (position){
                    case 0:

                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; an empty input would put the server-error text here.
                        Intent intent=new Intent("android.intent.action.DIAL", Uri.parse("tel:"+finalMsg));
                        // Needed when the context is not an Activity, since starting an activity
                        // from such a context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                }
            }
        });
        mAlertView.show();

    }
    public void showtipsForChart(String msg){
        msg = TextUtils.isEmpty(msg) ? "服务端错误" : msg;
        final String finalMsg;
        if (msg.contains("OAuthProblemException")) {
            finalMsg = "您还未登录或登录失效，请重新登录";

        } else {
            finalMsg = msg;
        }
        // Shows a fixed payment prompt with "遇到问题" and "支付完成" buttons; neither button triggers any
        // action.
        AlertView mAlertView = new AlertView("支付成功","是否已完成支付" , null, new String[]{"遇到问题", "支付完成"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        });
        mAlertView.show();

    }

    public void showTipCallback(String str, OnItemClickListener callback) {
        // The caller's listener receives the button position: 0 for confirm, 1 for cancel.
        AlertView mAlertView = new AlertView(context.getString(R.string.dialog_title), str, null, new String[]{context.getString(R.string.dialog_confirm), context.getString(R.string.dialog_cancel)}, null, context, AlertView.Style.Alert, callback);
        mAlertView.show();
    }
}
