package com.event.esy_share.stickerview.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers over the picture. A tap selects the topmost sticker under the finger and a
 * drag moves it; a tap on no sticker clears the selection and is passed on to the views below.
 */
public class MotionView extends FrameLayout {

    private final List<ImageEntity> entities = new ArrayList<>();
    private ImageEntity selectedEntity;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private float lastX, lastY;

    public MotionView(Context context) {
        this(context, null);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless this is turned off.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void addEntityAndPosition(ImageEntity entity) {
        RectF bounds = entity.getBounds();
        entity.layer.x = (getWidth() - bounds.width()) / 2;
        entity.layer.y = (getHeight() - bounds.height()) / 2;
        entities.add(entity);
        selectedEntity = entity;
        invalidate();
    }

    public ImageEntity getSelectedEntity() {
        return selectedEntity;
    }

    public List<ImageEntity> getEntities() {
        return entities;
    }

    public void deletedSelectedEntity() {
        entities.remove(selectedEntity);
        selectedEntity = null;
        invalidate();
    }

    public void deletedAllEntity() {
        entities.clear();
        selectedEntity = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ImageEntity entity : entities) {
            RectF bounds = entity.getBounds();
            canvas.drawBitmap(entity.bitmap, null, bounds, bitmapPaint);
            // The editor saves the picture through the drawing cache, a software canvas: the
            // border is drawn only on screen so it never ends up in the saved image.
            if (entity == selectedEntity && canvas.isHardwareAccelerated()) {
                canvas.drawRect(bounds, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            selectedEntity = null;
            // The last sticker is drawn on top, so the search runs from the end.
            for (int i = entities.size() - 1; i >= 0 && selectedEntity == null; i--) {
                if (entities.get(i).getBounds().contains(x, y)) {
                    selectedEntity = entities.get(i);
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selectedEntity != null) {
            selectedEntity.layer.x += x - lastX;
            selectedEntity.layer.y += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return selectedEntity != null;
    }
}
