/*
 * Finger drawing: each touch-down starts a new stroke and records the pencil colour of that
 * moment, and later touch events extend that stroke. onDraw paints the background, then each
 * stroke in its own colour, so changing the pencil colour affects only strokes begun afterwards.
 * getPngBytes renders the same picture as PNG bytes.
 */
package it.jalleren.sayhi.ui.messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * The Say Hi drawing: strokes in the pencil colour on the background colour.
 */
public class CanvasView extends View {

    int backgroundColor = Color.WHITE;

    int pensilColor = Color.BLACK;

    /**
     * Parallel to colors: index i of each list describes one stroke. Both grow together on
     * ACTION_DOWN and are emptied together in clear().
     */
    final LinkedList<Path> paths = new LinkedList<>();

    private final LinkedList<Integer> colors = new LinkedList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paths.add(new Path());
            colors.add(pensilColor);
            paths.getLast().moveTo(event.getX(), event.getY());
        } else {
            // Moves, and also UP or CANCEL, add a segment to the latest stroke. This needs a DOWN
            // first, because getLast on an empty list throws.
            paths.getLast().lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setPensilColor(int color) {
        pensilColor = color;
    }

    public void clear() {
        paths.clear();
        colors.clear();
        invalidate();
    }

    public byte[] getPngBytes() {
        // Needs the view laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
