package com.event.esy_share.stickerview.utility;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A sticker bitmap placed on a MotionView through its Layer.
 */
public class ImageEntity {
    final Layer layer;
    final Bitmap bitmap;

    public ImageEntity(Layer layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.bitmap = bitmap;
        // Fits the sticker in half the canvas width and height, about a quarter of its area.
        layer.scale = Math.min(canvasWidth / 2f / bitmap.getWidth(), canvasHeight / 2f / bitmap.getHeight());
    }

    RectF getBounds() {
        return new RectF(layer.x, layer.y, layer.x + bitmap.getWidth() * layer.scale,
                layer.y + bitmap.getHeight() * layer.scale);
    }
}
