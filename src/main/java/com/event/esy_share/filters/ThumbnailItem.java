package com.event.esy_share.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    // An item given no filter keeps this empty one, which leaves the pixels unchanged: it is the
    // "original" entry.
    public Filter filter = new Filter();
}
