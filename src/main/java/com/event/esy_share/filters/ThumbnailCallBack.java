/*
 * Lets a tap on a filter thumbnail report that thumbnail's filter to a listener.
 */
package com.event.esy_share.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallBack {
    void onThumbnailClick(Filter filter);
}
