/*
 * Draws the count badge for a menu icon. setCount stores the text and asks for a redraw. draw
 * sizes the circle from the current bounds, so the badge scales with whatever bounds its host
 * gives it. Alpha and color filters are ignored, and the drawable reports itself as translucent.
 */
package com.event.esy_share.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Red circle with a white count, drawn at the top-right of its bounds. Nothing is drawn for an
 * empty count or "0".
 */
public class BadgeDrawable extends Drawable {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textRect = new Rect();
    private String count = "";

    public BadgeDrawable(Context context) {
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (TextUtils.isEmpty(count) || count.equals("0")) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the shorter side. For 96×96 bounds the radius is 24, the
        // center is 24 px in from the right and top, and the text size is 24 × 1.4 = 33.6.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, badgePaint);
        textPaint.setTextSize(radius * 1.4f);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // Align.CENTER centers the text on centerX. The baseline is moved down by half the
        // measured text height so the digits sit about the circle's middle.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    public void setCount(String count) {
        this.count = count;
        // Asks the host view to redraw, so the new count shows without other calls.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Translucent because only the circle is painted and the rest of the bounds stay
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
