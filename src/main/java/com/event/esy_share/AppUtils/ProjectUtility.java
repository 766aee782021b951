package com.event.esy_share.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.event.esy_share.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProjectUtility {

    private static final int MAX_SIDE = 1280;

    /**
     * False when the trimmed text is empty; then errorMessage, when not null, is shown on the field.
     */
    public static boolean checkEditTextValidation(EditText editText, String errorMessage) {
        if (editText.getText().toString().trim().length() == 0) {
            if (errorMessage != null) {
                editText.setError(errorMessage);
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the image at the content URI, scales it so its longer side is at most 1280 px and
     * saves it as a JPEG in Constant.APP_DIR. Returns the file path, or null when it fails.
     */
    public static String compressImage(Context context, String contentUri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(contentUri));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = (float) MAX_SIDE / Math.max(width, height);
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            }
            File dir = new File(Constant.APP_DIR);
            dir.mkdirs();
            File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
