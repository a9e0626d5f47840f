/*
 * Keeps the texts given to the constructor and, on each showDialog, builds and shows a new support
 * AlertDialog from them.
 */
package com.wellebex.flyfish.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Two-button dialog: the left button closes it; the right one dials content when type is
 * "phone".
 */
public class MyDialog {
    private Activity activity;
    private String title;
    private String content;
    private String leftButton;
    private String rightButton;
    private String type;

    public MyDialog(Activity activity, String title, String content, String leftButton, String rightButton, String type) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.type = type;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(leftButton, null)
                .setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Comparing from the literal lets a null type count as "not phone"; for
                        // any other type the right button only closes the dialog.
                        if ("phone".equals(type)) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call; content "12345" becomes "tel:12345".
                            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content)));
                        }
                    }
                })
                .show();
    }
}
