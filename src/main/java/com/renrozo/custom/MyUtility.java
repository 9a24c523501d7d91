/*
 * Encodes bitmaps into bytes, and passes keyboard hiding on to KeyboardUtility.
 */
package com.renrozo.custom;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap and keyboard helpers.
 */
public class MyUtility {

    public static byte[] BitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The whole encoded image is
        // held in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static void hideSoftKeyboard(Activity activity) {
        KeyboardUtility.hideSoftKeyboard(activity);
    }
}
