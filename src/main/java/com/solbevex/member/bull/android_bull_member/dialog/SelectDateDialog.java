/*
 * Shows a list of strings on a WheelView in a dialog anchored to the bottom of the screen and
 * reports the chosen item. result holds the current choice: it starts at the first item, the wheel
 * callback updates it, and confirm passes it to the OnSelectListener before closing.
 * setOnSelectListener must be called before the user can tap confirm. A static getInstance also
 * caches one LoadingDialog, replaced whenever a different Context is passed.
 */
package com.solbevex.member.bull.android_bull_member.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbevex.member.bull.android_bull_member.R;
import com.solbevex.member.bull.android_bull_member.utils.LogUtils;
import com.solbevex.member.bull.android_bull_member.views.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectDateDialog extends AlertDialog {

    /**
     * This shared loading dialog is kept for the last context given and is not tied to any
     * SelectDateDialog.
     */
    private static LoadingDialog instance;
    /**
     * Compared by identity on each call, so the cache tracks only the most recent context.
     */
    private static WeakReference<Context> instanceContext;
    private List<String> hourList = new ArrayList<>();
    private String result;

    /**
     * Later calls with the same context return the same instance; a new context gets a new one.
     */
    public static synchronized LoadingDialog getInstance(Context context) {
        // Calls with A, A, then B give one dialog for both A calls and a new one for B; returning
        // to A makes yet another. A collected context reads as null and also forces a new dialog.
        if (instance == null || instanceContext == null || instanceContext.get() != context) {
            instance = new LoadingDialog(context);
            instanceContext = new WeakReference<>(context);
        }
        return instance;
    }

    public SelectDateDialog(Context context) {
        super(context, R.style.myDialog);
    }

    public SelectDateDialog(Context context, List<String> hour) {
        super(context, R.style.myDialog);
        // The field refers to the caller's list; a null list fails at the size check in onCreate.
        hourList = hour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 显示在手机底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fills the screen width, while the height wraps the wheel and buttons.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // An empty list leaves result null, so confirm would report null.
        if (hourList.size() > 0) {
            result = hourList.get(0);
        }
        final WheelView wheel = (WheelView) findViewById(R.id.selectDate);
        TextView txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the last item the wheel reported, or the first item if the wheel was never
                // moved.
                onSelectListener.onSelect(result);
                dismiss();
            }
        });

        wheel.setOffset(1);
        wheel.setItems(hourList);
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                LogUtils.e("tester", selectedIndex + ";" + item);
                // Keeps the latest selection so confirm can read it without querying the wheel.
                result = item;
            }
        });
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {

        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(String date);
    }
}
