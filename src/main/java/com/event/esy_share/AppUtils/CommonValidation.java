/*
 * Static helpers the screens call before a request: hiding the keyboard, checking an EditText for
 * blank text or a malformed email, and showing a short toast.
 */
package com.event.esy_share.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class CommonValidation {

    /** Hides the soft keyboard of the focused view, if any. */
    public static void closeKeybroad(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEdittextEmpty(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isEmailIdInvalid(EditText editText) {
        // Trimmed before matching, so spaces around the address do not fail it; an empty field
        // also counts as invalid.
        return !Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
