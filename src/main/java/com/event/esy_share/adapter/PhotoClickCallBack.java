/*
 * Callback through which ThumbnailsImageAdapter reports the position of a tapped thumbnail.
 */
package com.event.esy_share.adapter;

public interface PhotoClickCallBack {
    public void onThumbnailClick(int position);
}
