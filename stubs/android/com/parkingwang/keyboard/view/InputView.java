// Stand-in for the parkingwang vehicle-plate keyboard's InputView: only the members this app calls.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of one-character plate fields: 7 for an ordinary plate, 8 for a new-energy plate. Tapping a
 * field selects it; the attached keyboard types into the selected field.
 */
public class InputView extends LinearLayout {
    public interface OnFieldSelectedListener {
        void onFieldSelected(int index);
    }

    private final TextView[] fields = new TextView[8];
    private int selected = -1;
    private OnFieldSelectedListener listener;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < fields.length; i++) {
            final int index = i;
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(18);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.GRAY);
            field.setBackground(border);
            field.setOnClickListener(v -> select(index));
            addView(field, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            fields[i] = field;
        }
        fields[7].setVisibility(View.GONE);
    }

    public void setOnFieldSelectedListener(OnFieldSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isNewEnergy() {
        return fields[7].getVisibility() == View.VISIBLE;
    }

    public void setNewEnergy(boolean newEnergy) {
        fields[7].setVisibility(newEnergy ? View.VISIBLE : View.GONE);
        if (!newEnergy) {
            fields[7].setText("");
            if (selected == 7) select(6);
        }
    }

    private int count() {
        return isNewEnergy() ? 8 : 7;
    }

    /** The plate typed so far: the text of the visible fields. */
    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < count(); i++) number.append(fields[i].getText());
        return number.toString();
    }

    /** Fills the fields from the start with the characters of number (an 8-character one is new energy). */
    public void updateNumber(String number) {
        if (number == null) number = "";
        setNewEnergy(number.length() > 7);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
    }

    public void performFirstFieldView() {
        select(0);
    }

    /** Selects the first empty field, or the last one when all are filled. */
    public void performLastPendingFieldView() {
        for (int i = 0; i < count(); i++) {
            if (fields[i].getText().length() == 0) {
                select(i);
                return;
            }
        }
        select(count() - 1);
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Types key into the selected field and moves to the next one. */
    public void input(String key) {
        if (selected < 0) return;
        fields[selected].setText(key);
        if (selected < count() - 1) select(selected + 1);
    }

    /** Clears the selected field, or the one before it when the selected one is empty. */
    public void delete() {
        if (selected < 0) return;
        if (fields[selected].getText().length() == 0 && selected > 0) select(selected - 1);
        fields[selected].setText("");
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < fields.length; i++) fields[i].setSelected(i == index);
        if (listener != null) listener.onFieldSelected(index);
    }
}
