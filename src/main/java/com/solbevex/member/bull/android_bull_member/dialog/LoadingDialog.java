/*
 * A Dialog whose content is built in code rather than from a layout file. setMessage changes the
 * text, even while the dialog is showing.
 */
package com.solbevex.member.bull.android_bull_member.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Assigned in the constructor, so setMessage works before the dialog is first shown.
     */
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context);
        // Not cancelable, so the back key cannot close it; the code that showed it must dismiss
        // it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        root.addView(message);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
