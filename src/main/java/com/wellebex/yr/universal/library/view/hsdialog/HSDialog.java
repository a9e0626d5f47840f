/*
 * Builds an AlertDialog whose custom view is a vertical stack of an optional message and then one
 * button per text. Every button gets its click handler from addButton, which closes the dialog
 * before calling the listener with that button's text and position.
 */
package com.wellebex.yr.universal.library.view.hsdialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dialog with a button per destructive and other text, then the cancel text. A tap
 * closes the dialog and reports the button's text and position (destructive first, then others;
 * cancel is -1).
 */
public class HSDialog {

    public enum Style {
        DIALOG
    }

    public interface HSDialogOnItemClickListener {
        void onItemClick(Object item, int position);
    }

    /**
     * Reported for the cancel button, so it never collides with a list index, which starts at 0.
     */
    public static final int CANCEL_POSITION = -1;

    private final AlertDialog mDialog;

    public HSDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                    Context context, Style style, final HSDialogOnItemClickListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding on every side, e.g. 32 px at density 2.0; the message reuses it as its
        // bottom padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (msg != null) {
            TextView message = new TextView(context);
            message.setText(msg);
            message.setPadding(0, 0, 0, padding);
            layout.addView(message);
        }
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            for (String s : destructive) {
                items.add(s);
            }
        }
        if (others != null) {
            for (String s : others) {
                items.add(s);
            }
        }
        // The dialog is created before the buttons because each click handler closes it through
        // mDialog; buttons added to layout afterwards still appear, since the dialog holds that
        // same layout view.
        mDialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
        for (int i = 0; i < items.size(); i++) {
            Button button = addButton(layout, items.get(i), i, listener);
            // The first destructive.length positions are the destructive texts: with destructive
            // {"Delete"} and others {"Share", "Copy"}, Delete is 0 and red, Share 1, Copy 2,
            // cancel -1.
            if (destructive != null && i < destructive.length) {
                button.setTextColor(Color.RED);
            }
        }
        if (cancel != null) {
            addButton(layout, cancel, CANCEL_POSITION, listener);
        }
    }

    private Button addButton(LinearLayout layout, final String text, final int position,
                             final HSDialogOnItemClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closing; a null
                // listener only closes it.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(text, position);
                }
            }
        });
        layout.addView(button);
        return button;
    }

    public void show() {
        mDialog.show();
    }
}
