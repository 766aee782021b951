package com.event.esy_share.AppUtils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtility {

    /** Shows and returns a progress dialog with the given message. */
    public static ProgressDialog processDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
