/*
 * Square crop picker. Setting a bitmap or a size change fits the bitmap inside the padding, stores
 * that area in imageRect, and animates the frame from the whole image to the largest centred
 * square. Touches then move the frame or drag a corner, always clamped to imageRect. onDraw dims
 * everything outside the frame and draws the outline and handles. The frame is written by touch on
 * the UI thread and by the animator's thread, so touches are ignored while animating.
 */
package com.solbetix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.solbetix.animation.AnimationListener;
import com.solbetix.animation.FrameAnimator;

/**
 * Shows a bitmap fitted inside the padding with a square crop frame over it. The frame moves by
 * dragging inside it and resizes by dragging a corner; getCroppedBitmap cuts the original bitmap
 * under it.
 */
public class CropImageView extends ImageView {

    public enum CropMode { SQUARE }

    /**
     * Kept apart from the corner indices 0..3 that touchArea also holds; NONE means no part is
     * held.
     */
    private static final int MOVE = 4;
    private static final int NONE = -1;

    /**
     * Kept so that getCroppedBitmap cuts at full resolution; it is null until setImageBitmap runs.
     */
    private Bitmap original;
    /** SQUARE is the only mode: the frame is always kept square. */
    private CropMode cropMode = CropMode.SQUARE;
    /** Where the bitmap is drawn and the crop frame, in view coordinates. */
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    /**
     * End points of the intro animation, which onAnimationUpdate blends the frame between.
     */
    private final RectF animFrom = new RectF();
    private final RectF animTo = new RectF();
    private final FrameAnimator animator = new FrameAnimator(new DecelerateInterpolator());
    /** True from start to end of the frame animation; cleared on FrameAnimator's thread. */
    volatile boolean animating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, such as 24 px at density 2. It sets the handle dot diameter, the grab reach
     * of 2 × handleSize around each corner, and the smallest side of 4 × handleSize.
     */
    private final float handleSize;
    /** Corner index 0..3 (top-left, top-right, bottom-left, bottom-right), MOVE or NONE. */
    private int touchArea = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        handleSize = 12 * getResources().getDisplayMetrics().density;
        animator.setListener(new AnimationListener() {
            @Override public void onAnimationStart() {
                animating = true;
            }

            @Override public void onAnimationUpdate(float v) {
                // Each edge moves linearly, so a left edge going from 0 to 100 sits at 25 when v
                // is 0.25.
                frame.set(animFrom.left * (1 - v) + animTo.left * v,
                        animFrom.top * (1 - v) + animTo.top * v,
                        animFrom.right * (1 - v) + animTo.right * v,
                        animFrom.bottom * (1 - v) + animTo.bottom * v);
                // postInvalidate is used because this runs on the animator's thread.
                postInvalidate();
            }

            @Override public void onAnimationEnd() {
                animating = false;
            }
        });
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    @Override public void setImageBitmap(Bitmap bm) {
        original = bm;
        super.setImageBitmap(bm);
        // Returns early until the view has a size, and onSizeChanged sets the frame up after
        // layout.
        setUpFrame();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setUpFrame();
    }

    /** Fits the bitmap inside the padding and animates the frame from the whole image to the centred square. */
    private void setUpFrame() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (original == null || w <= 0 || h <= 0)
            return;
        // Stopped first so the old run cannot keep writing the frame after the new end points are
        // set.
        if (animating)
            animator.stop();
        // A 1000x500 bitmap in 400x400 content scales by min(0.4, 0.8) = 0.4 to 400x200 and sits
        // 100 px down; the target square spans x 100..300.
        float scale = Math.min(w / original.getWidth(), h / original.getHeight());
        float iw = original.getWidth() * scale, ih = original.getHeight() * scale;
        float left = getPaddingLeft() + (w - iw) / 2, top = getPaddingTop() + (h - ih) / 2;
        imageRect.set(left, top, left + iw, top + ih);
        float size = Math.min(iw, ih);
        animTo.set(imageRect.centerX() - size / 2, imageRect.centerY() - size / 2,
                imageRect.centerX() + size / 2, imageRect.centerY() + size / 2);
        animFrom.set(imageRect);
        frame.set(imageRect);
        animator.start(400);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (original == null || imageRect.isEmpty())
            return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        // The side strips span only the frame's height, so no area is darkened twice.
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++)
            canvas.drawCircle(cornerX(i), cornerY(i), handleSize / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleSize / 4);
        canvas.drawRect(frame, paint);
    }

    /**
     * Corners 0 and 2 are on the left and 1 and 3 on the right; cornerY puts 0 and 1 on top.
     */
    private float cornerX(int corner) {
        return corner % 2 == 0 ? frame.left : frame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down drops the rest of that gesture, including a drag begun
        // mid-animation.
        if (original == null || animating)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inside the frame means move, but a corner within 2 × handleSize on both axes
                // wins. When several corners match on a small frame, the highest index is kept.
                touchArea = frame.contains(x, y) ? MOVE : NONE;
                for (int i = 0; i < 4; i++)
                    if (Math.abs(x - cornerX(i)) <= 2 * handleSize && Math.abs(y - cornerY(i)) <= 2 * handleSize)
                        touchArea = i;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == MOVE)
                    moveFrame(x - lastX, y - lastY);
                else if (touchArea != NONE)
                    resizeFrame(cornerX(touchArea) + x - lastX, cornerY(touchArea) + y - lastY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return touchArea != NONE || event.getAction() == MotionEvent.ACTION_UP;
    }

    private void moveFrame(float dx, float dy) {
        // Keeps the frame inside imageRect, so with 10 px free on the left, a dx of -30 becomes
        // -10.
        dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
        dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
        frame.offset(dx, dy);
    }

    /** Moves the touched corner towards (x, y) with the opposite corner fixed, keeping the frame square. */
    private void resizeFrame(float x, float y) {
        // The anchor is the corner opposite the touched one, and it never moves.
        boolean left = touchArea % 2 == 0, top = touchArea < 2;
        float ax = left ? frame.right : frame.left, ay = top ? frame.bottom : frame.top;
        // max is the largest side the image still allows past the anchor on the touched side.
        float max = Math.min(left ? ax - imageRect.left : imageRect.right - ax,
                top ? ay - imageRect.top : imageRect.bottom - ay);
        // The larger extent becomes the side, so the square follows whichever axis the finger
        // moves farther along.
        float size = Math.max(left ? ax - x : x - ax, top ? ay - y : y - ay);
        // With the anchor at (300, 300), the image at (0, 0) and the finger at (120, 200), the
        // side is 180 and the frame is (120, 120, 300, 300). A finger dragged past the anchor
        // gives a negative extent, which becomes the minimum side.
        size = Math.max(Math.min(size, max), Math.min(4 * handleSize, max));
        frame.set(left ? ax - size : ax, top ? ay - size : ay, left ? ax : ax + size, top ? ay : ay + size);
    }

    /** The part of the original bitmap under the frame, at the bitmap's resolution; null without one. */
    public Bitmap getCroppedBitmap() {
        if (original == null || imageRect.isEmpty())
            return null;
        // The fit scale is uniform, so one factor serves both axes: a 1000 px bitmap shown 400 px
        // wide gives 2.5.
        float s = original.getWidth() / imageRect.width();
        int x = Math.round((frame.left - imageRect.left) * s);
        int y = Math.round((frame.top - imageRect.top) * s);
        // Rounding can push x + size past the bitmap edge, so the side is cut to what remains.
        int size = Math.min(Math.round(frame.width() * s),
                Math.min(original.getWidth() - x, original.getHeight() - y));
        return Bitmap.createBitmap(original, x, y, size, size);
    }
}
