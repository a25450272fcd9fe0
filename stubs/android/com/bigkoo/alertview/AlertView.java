// Stand-in for bigkoo AlertView: an alert with a title, a message and a list of buttons, shown as a platform AlertDialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    private final AlertDialog.Builder builder;

    /** Buttons are the destructive ones then the others, reported to the listener by index; cancel reports -1. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        final List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // A message and a list cannot share one platform dialog, so the buttons are its buttons.
        String[] labels = items.toArray(new String[0]);
        if (labels.length > 0) builder.setPositiveButton(labels[0], (d, w) -> click(listener, 0));
        if (labels.length > 1) builder.setNegativeButton(labels[1], (d, w) -> click(listener, 1));
        if (labels.length > 2) builder.setNeutralButton(labels[2], (d, w) -> click(listener, 2));
        if (cancel != null) builder.setOnCancelListener(d -> click(listener, -1));
        if (cancel != null && labels.length < 2) builder.setNegativeButton(cancel, (d, w) -> click(listener, -1));
    }

    private void click(OnItemClickListener listener, int position) {
        if (listener != null) listener.onItemClick(this, position);
    }

    public void show() {
        builder.show();
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title, message, cancelText;

        public Builder setContext(Context context) { this.context = context; return this; }
        public Builder setStyle(Style style) { this.style = style; return this; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setMessage(String message) { this.message = message; return this; }
        public Builder setCancelText(String cancelText) { this.cancelText = cancelText; return this; }

        public AlertView build() { return new AlertView(title, message, cancelText, null, null, context, style, null); }
    }
}
