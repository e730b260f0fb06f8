/*
 * Records finger strokes as paths, each with the Paint built when the finger went down, and
 * redraws them on every invalidate. onTouchEvent builds the stroke in progress, and on lift it
 * appends the stroke to history and moves historyPointer past it. undo and redo only move that
 * pointer, and onDraw paints history up to the pointer plus the stroke in progress. Width and
 * stroke colour are read when a stroke starts, so later changes leave drawn strokes as they were.
 * The fill colour is read at lift, and only for a tap.
 */
package signature.appstudio.com.signaturemaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing surface. Each finished stroke keeps its own paint and can be undone and redone.
 * The strokes are drawn in a layer of their own, so an eraser stroke removes ink only and lets the
 * views underneath show through.
 */
public class CanvasView extends View {

    /**
     * Told the new history pointer after each finished stroke; undo, redo and clear don't call it.
     */
    public interface ICheckRedoUndo {
        void callUndo(int historyPointer);
    }

    public enum Mode {
        DRAW,
        ERASER
    }

    public enum Drawer {
        PEN
    }

    /**
     * A path with the paint it was started with; a tap switches that paint to FILL.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Strokes below historyPointer are shown; those from it on can be redone.
     */
    private final List<Stroke> history = new ArrayList<>();
    /**
     * Number of history entries shown; it stays between 0 and history.size().
     */
    private int historyPointer = 0;
    private Stroke current;
    /**
     * Whether any MOVE came between DOWN and UP; without one the stroke becomes a dot.
     */
    private boolean moved;
    /**
     * The previous touch point, used as the control point of the next quadTo.
     */
    private float lastX, lastY;

    private ICheckRedoUndo callbackRedoUndo;
    private Mode mode = Mode.DRAW;
    private Drawer drawer = Drawer.PEN;
    private float paintStrokeWidth = 3;
    private float eraserWidth = 30;
    private int paintStrokeColor = Color.BLACK;
    private int paintFillColor = Color.BLACK;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbackRedoUndo(ICheckRedoUndo callbackRedoUndo) {
        this.callbackRedoUndo = callbackRedoUndo;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void setPaintStrokeWidth(float width) {
        this.paintStrokeWidth = width;
    }

    public void setEraserWidth(float width) {
        this.eraserWidth = width;
    }

    /**
     * Colour of the dot that a tap leaves.
     */
    public void setPaintFillColor(int color) {
        this.paintFillColor = color;
    }

    public void setPaintStrokeColor(int color) {
        this.paintStrokeColor = color;
    }

    public boolean canUndo() {
        return historyPointer > 0;
    }

    public boolean canRedo() {
        return historyPointer < history.size();
    }

    public void undo() {
        if (canUndo()) {
            historyPointer--;
            // Nothing is deleted; onDraw just draws one stroke fewer.
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            historyPointer++;
            invalidate();
        }
    }

    /**
     * Removes every stroke and the whole history.
     */
    public void clear() {
        history.clear();
        historyPointer = 0;
        current = null;
        invalidate();
    }

    /**
     * Each stroke gets a new Paint, so later setting changes don't alter it; CLEAR makes an eraser
     * stroke wipe pixels instead of painting a colour.
     */
    private Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mode == Mode.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserWidth);
        } else {
            paint.setColor(paintStrokeColor);
            paint.setStrokeWidth(paintStrokeWidth);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new DOWN replaces any stroke still in progress.
                current = new Stroke(createPaint());
                current.path.moveTo(x, y);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the midpoints of the touch points, so the line stays smooth.
                current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Ends the line at the lift point, since quadTo only reached the last
                    // midpoint.
                    current.path.lineTo(x, y);
                } else {
                    // A tap draws a disc whose diameter is the stroke width: width 3 gives radius
                    // 1.5. An eraser tap clears a disc 30 wide by default.
                    current.path.addCircle(x, y, current.paint.getStrokeWidth() / 2, Path.Direction.CW);
                    current.paint.setStyle(Paint.Style.FILL);
                    if (mode == Mode.DRAW) {
                        current.paint.setColor(paintFillColor);
                    }
                }
                // A new stroke drops whatever could have been redone.
                history.subList(historyPointer, history.size()).clear();
                history.add(current);
                historyPointer++;
                current = null;
                if (callbackRedoUndo != null) {
                    callbackRedoUndo.callUndo(historyPointer);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped and never reaches history.
                current = null;
                break;
            default:
                // Other actions, such as a second finger going down, are left unconsumed.
                return false;
        }
        // Stored after every handled event, so the next MOVE curves on from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer confines CLEAR eraser strokes to the ink; restoreToCount composites
        // it back over the view.
        int layer = canvas.saveLayer(null, null);
        // Strokes at or past historyPointer are skipped, which is how undo hides them.
        for (int i = 0; i < historyPointer; i++) {
            canvas.drawPath(history.get(i).path, history.get(i).paint);
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        canvas.restoreToCount(layer);
    }
}
