/*
 * Lets the user paint a mask with a finger. Touches draw round red strokes into an off-screen
 * bitmap, which is recreated empty whenever the view changes size. onDraw shows it at partial
 * alpha, and getBitmap hands out that same bitmap. hasMask reports whether a stroke was started
 * since the last resize or clear.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger-drawn mask: strokes go into a bitmap of the view's size (opaque on transparent), which is
 * shown half see-through over the picture below.
 */
public class DrawView extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint showPaint = new Paint();
    private Bitmap mask;
    private Canvas maskCanvas;
    private float lastX, lastY;
    private boolean drawn;

    public DrawView(Context context, int screenWidth) {
        super(context);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width scales with the screen width: 40 px at 720 px wide, 60 px at 1080.
        strokePaint.setStrokeWidth(40f * screenWidth / 720);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // An alpha of 160 out of 255 shows the mask at about 63% opacity over whatever lies below.
        showPaint.setAlpha(160);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize discards earlier strokes; onTouchEvent and clear draw into this bitmap and
        // canvas.
        mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        drawn = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, showPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down event draws a dot, so a tap without movement still marks the mask; only a
            // down sets drawn.
            maskCanvas.drawPoint(x, y, strokePaint);
            drawn = true;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each move or up continues the line from the previous event's point, which is stored
            // below.
            maskCanvas.drawLine(lastX, lastY, x, y, strokePaint);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public void clear() {
        mask.eraseColor(Color.TRANSPARENT);
        drawn = false;
        invalidate();
    }

    public boolean hasMask() {
        return drawn;
    }

    /** The mask itself (not a copy): opaque strokes on a transparent ground, the view's size. */
    public Bitmap getBitmap() {
        return mask;
    }
}
