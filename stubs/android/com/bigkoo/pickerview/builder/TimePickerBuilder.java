// Stand-in for bigkoo Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder): only the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    Calendar date = Calendar.getInstance();
    Calendar rangeStart, rangeEnd;
    boolean outSideCancelable = true;
    Integer submitColor, cancelColor;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null date makes build throw here, unlike Android-PickerView, which then opens on the
     * current time.
     */
    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }
    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) { rangeStart = start; rangeEnd = end; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
    /** The platform date picker always picks a day, shows as a dialog and keeps its own look: these change nothing. */
    public TimePickerBuilder setType(boolean[] type) { return this; }
    public TimePickerBuilder isDialog(boolean dialog) { return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { return this; }
    public TimePickerBuilder isCenterLabel(boolean centerLabel) { return this; }
    public TimePickerBuilder setLabel(String y, String m, String d, String h, String min, String s) { return this; }
    public TimePickerBuilder setTitleSize(int size) { return this; }
    public TimePickerBuilder setBgColor(int color) { return this; }
    public TimePickerBuilder setTextColorCenter(int color) { return this; }
    public TimePickerBuilder setTextColorOut(int color) { return this; }

    public TimePickerView build() {
        TimePickerView view = new TimePickerView(context, listener, date, submitColor, cancelColor);
        if (rangeStart != null) view.getDialogContainerLayout().setMinDate(rangeStart.getTimeInMillis());
        if (rangeEnd != null) view.getDialogContainerLayout().setMaxDate(rangeEnd.getTimeInMillis());
        view.getDialog().setCanceledOnTouchOutside(outSideCancelable);
        return view;
    }
}
