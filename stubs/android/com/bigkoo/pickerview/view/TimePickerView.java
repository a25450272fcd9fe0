// Stand-in for bigkoo Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): a plain date picker
// (the platform DatePickerDialog) that hands the chosen day to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog dialog;
    private final Integer submitColor, cancelColor;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Integer submitColor, Integer cancelColor) {
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, day);
            // The listener must not be null, unlike the library, which skips a null one. The view
            // passed is the DatePicker, where the library passes the view given to show(View).
            listener.onTimeSelect(c.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public Dialog getDialog() { return dialog; }

    /** The picker inside the dialog. */
    public DatePicker getDialogContainerLayout() { return dialog.getDatePicker(); }

    public void show() {
        dialog.show();
        if (submitColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        if (cancelColor != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
