/*
 * Checks CanvasView's stroke history and paints by drawing the view onto an off-screen bitmap
 * canvas and reading back, through Robolectric's legacy canvas shadow, the paint of every path it
 * drew. drawnPaints does the capture and is also used by the manual signing tests; drawnColors
 * reduces it to colours so whole lists can be compared. The history test runs draw, undo, redo, a
 * new stroke and clear as one sequence, so each assertion depends on the state the earlier steps
 * left.
 */
package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class CanvasViewTest extends AppTestBase {

    /** The paints of the paths that the view draws, in order. */
    static List<Paint> drawnPaints(View view) {
        // A fresh canvas on each call keeps the shadow's path history to this one draw, so the
        // list holds exactly the paths the view draws now.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The cast to ShadowLegacyCanvas relies on the test running in Robolectric's legacy
        // graphics mode.
        ShadowLegacyCanvas recorded = Shadow.extract(canvas);
        List<Paint> paints = new ArrayList<>();
        for (int i = 0; i < recorded.getPathPaintHistoryCount(); i++) {
            paints.add(recorded.getDrawnPathPaint(i));
        }
        return paints;
    }

    private static List<Integer> drawnColors(View view) {
        List<Integer> colors = new ArrayList<>();
        for (Paint paint : drawnPaints(view)) {
            colors.add(paint.getColor());
        }
        return colors;
    }

    @Test
    public void historyUndoesInOrderAndANewStrokeDropsTheRedo() {
        CanvasView view = new CanvasView(app());
        List<Integer> undoable = new ArrayList<>();
        // The callback is expected to get the number of undoable strokes after each stroke, so
        // three strokes should give 1, 2, 3.
        view.setCallbackRedoUndo(undoable::add);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            view.setPaintStrokeColor(color);
            stroke(view, 0, 0, 20, 20, 30, 10);
        }
        assertEquals(List.of(1, 2, 3), undoable);
        assertEquals(List.of(Color.RED, Color.GREEN, Color.BLUE), drawnColors(view));

        // Two undos leave only red; the redo then brings back green, the last stroke undone, not
        // blue.
        view.undo();
        view.undo();
        assertEquals(List.of(Color.RED), drawnColors(view));
        view.redo();
        assertEquals(List.of(Color.RED, Color.GREEN), drawnColors(view));

        // A new stroke after an undo empties the redo history, so blue is gone for good and black
        // takes its place.
        view.setPaintStrokeColor(Color.BLACK);
        stroke(view, 5, 5, 9, 9);
        assertFalse(view.canRedo());
        assertEquals(List.of(Color.RED, Color.GREEN, Color.BLACK), drawnColors(view));

        // Clear is expected to empty both the undo and the redo history, not only the picture.
        view.clear();
        assertFalse(view.canUndo());
        assertFalse(view.canRedo());
        assertTrue(drawnPaints(view).isEmpty());
    }

    @Test
    public void aTapLeavesADotInTheFillColor() {
        CanvasView view = new CanvasView(app());
        view.setPaintFillColor(Color.MAGENTA);
        // A stroke that starts and ends on one point is a tap; it is expected to be drawn as a
        // filled path in the fill colour, not the stroke colour.
        stroke(view, 5, 5, 5, 5);
        Paint dot = drawnPaints(view).get(0);
        assertEquals(Paint.Style.FILL, dot.getStyle());
        assertEquals(Color.MAGENTA, dot.getColor());
    }
}
