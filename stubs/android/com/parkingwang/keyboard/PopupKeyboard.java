// Stand-in for the parkingwang vehicle-plate keyboard's PopupKeyboard: only the members this app calls.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

/**
 * A plate keyboard shown at the bottom of the activity while a field of the InputView is selected:
 * province abbreviations for the first field, letters and digits for the others, and a delete key.
 */
public class PopupKeyboard {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS_DIGITS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int KEYS_PER_ROW = 10;

    private final LinearLayout keyboardView;
    private InputView inputView;
    private KeyboardInputController controller;

    public PopupKeyboard(Context context) {
        keyboardView = new LinearLayout(context);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setBackgroundColor(Color.LTGRAY);
        keyboardView.setVisibility(View.GONE);
    }

    public void attach(InputView inputView, Activity activity) {
        this.inputView = inputView;
        controller = new KeyboardInputController(inputView);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(keyboardView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inputView.setOnFieldSelectedListener(this::showKeys);
    }

    public KeyboardInputController getController() {
        return controller;
    }

    /**
     * Offers the same letters and digits for every field after the first and, once shown, is never
     * hidden here. The library's keyboard picks its keys by field and plate type, including the
     * special last characters, and can be dismissed.
     */
    private void showKeys(int fieldIndex) {
        String keys = fieldIndex == 0 ? PROVINCES : LETTERS_DIGITS;
        keyboardView.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i <= keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(keyboardView.getContext());
                keyboardView.addView(row);
            }
            final String key = i < keys.length() ? String.valueOf(keys.charAt(i)) : "删除";
            TextView keyView = new TextView(keyboardView.getContext());
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setPadding(12, 16, 12, 16);
            keyView.setOnClickListener(v -> {
                if ("删除".equals(key)) inputView.delete();
                else inputView.input(key);
            });
            row.addView(keyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        keyboardView.setVisibility(View.VISIBLE);
    }
}
