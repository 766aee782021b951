// Stand-in for the photo filters library: a filter whose per-pixel work runs in the native library NativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class Filter {
    public static final int STAR_LIT = 0, BLUE_MESS = 1, AWE_STRUCK_VIBE = 2, LIME_STUTTER = 3, NIGHT_WHISPER = 4;

    static {
        System.loadLibrary("NativeImageProcessor");
    }

    private final int kind;

    // An empty filter: leaves the pixels unchanged.
    public Filter() {
        this(-1);
    }

    public Filter(int kind) {
        this.kind = kind;
    }

    private static native void apply(int[] pixels, int width, int height, int kind);

    // Filters the given mutable bitmap in place and returns it.
    public Bitmap processFilter(Bitmap bitmap) {
        if (kind < 0) {
            return bitmap;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        apply(pixels, width, height, kind);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
