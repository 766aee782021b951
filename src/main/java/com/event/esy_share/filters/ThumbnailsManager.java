package com.event.esy_share.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared list of filter thumbnails: fill it with addThumb, then processThumbs scales each image
 * down and applies its filter.
 */
public class ThumbnailsManager {
    private static final int THUMB_SIZE_DP = 80;
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        for (ThumbnailItem thumb : thumbs) {
            // A failed download leaves the image null: the item is kept without a picture.
            if (thumb.image != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(thumb.image, size, size, false);
                // The filter works on a mutable copy, never on the shared source bitmap.
                thumb.image = thumb.filter.processFilter(scaled.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
        return new ArrayList<>(thumbs);
    }
}
