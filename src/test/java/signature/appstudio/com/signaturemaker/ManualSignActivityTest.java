/*
 * Exercises the manual signing screen: undo and redo, the pen and eraser thickness dialogs, pen
 * colour, clear, the background permission flow and saving. The menu positions that the tests pass
 * to clickMenuItem are pinned by their assertions: 2 pen thickness, 3 pen colour, 4 eraser mode, 5
 * eraser thickness, 6 add background, 8 clear, 9 save. Thickness and colour persist through Utils
 * shared preferences, which the tests preset and read back. CanvasViewTest.drawnPaints is reused
 * to check the width, colour and transfer mode of the drawn strokes.
 */
package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

public class ManualSignActivityTest extends AppTestBase {
    private ManualSignActivity screen;
    private CanvasView canvas;
    private View undo;
    private View redo;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(ManualSignActivity.class).setup().get();
        canvas = screen.findViewById(R.id.canvas);
        // The views with ids textView and textView3 act as undo and redo, as the visibility checks
        // show.
        undo = screen.findViewById(R.id.textView);
        redo = screen.findViewById(R.id.textView3);
    }

    private void drawStroke() {
        stroke(canvas, 10, 10, 40, 30, 80, 60);
    }

    /** Opens a thickness dialog from the menu; returns its seek bar. */
    private SeekBar thicknessDialog(int menuPosition, String title) {
        // Checking the title makes a wrong menu position fail here rather than in a later
        // assertion.
        clickMenuItem(screen, menuPosition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        return dialog.findViewById(R.id.seekBar);
    }

    private void press(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void aStrokeCanBeUndoneAndRedone() {
        drawStroke();
        // Undo shows only while there is a stroke to undo; after undoing, it hides and redo shows,
        // and a redo swaps them back.
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(1, CanvasViewTest.drawnPaints(canvas).size());

        undo.performClick();
        assertEquals(View.INVISIBLE, undo.getVisibility());
        assertEquals(View.VISIBLE, redo.getVisibility());
        assertEquals(0, CanvasViewTest.drawnPaints(canvas).size());

        redo.performClick();
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(View.INVISIBLE, redo.getVisibility());
        assertEquals(1, CanvasViewTest.drawnPaints(canvas).size());
    }

    @Test
    public void penThicknessAppliesLiveStoresOnDoneAndCancelRestores() {
        // A stored 7 must become the dialog's starting progress, and the seek bar is expected to
        // draw that value as text on its thumb.
        Utils.saveShared(screen, "pen_thickness", 7);
        SeekBar seekBar = thicknessDialog(2, "Pen Thickness");
        assertEquals(7, seekBar.getProgress());
        Canvas thumb = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));
        seekBar.draw(thumb);
        assertEquals("7", ((ShadowLegacyCanvas) Shadow.extract(thumb)).getDrawnTextEvent(0).text);
        // Progress applies live: the stroke drawn at 12 keeps width 12. Setting 0 is expected to
        // read back as 2.
        seekBar.setProgress(12);
        drawStroke();
        seekBar.setProgress(0);
        assertEquals(2, seekBar.getProgress());
        // button10 is Done and stores the current progress, 2.
        press(R.id.button10);
        assertEquals(2, Utils.getShared(screen, "pen_thickness"));

        // button11 is Cancel: the 20 is dropped, the next stroke is drawn at 2 again, and the
        // stored value stays 2.
        thicknessDialog(2, "Pen Thickness").setProgress(20);
        press(R.id.button11);
        drawStroke();
        assertEquals(12f, CanvasViewTest.drawnPaints(canvas).get(0).getStrokeWidth(), 0);
        assertEquals(2f, CanvasViewTest.drawnPaints(canvas).get(1).getStrokeWidth(), 0);
        assertEquals(2, Utils.getShared(screen, "pen_thickness"));
    }

    @Test
    public void eraserStartsAt30HasItsOwnThicknessAndIsUndoable() {
        // Entering eraser mode the first time is expected to store a thickness of 30 and set the
        // eraser_thickness_change flag.
        clickMenuItem(screen, 4);
        assertEquals("Eraser Mode", ((TextView) screen.findViewById(R.id.textView6)).getText().toString());
        assertEquals(30, Utils.getShared(screen, "eraser_thickness"));
        assertTrue(Utils.getSharedBoolean(screen, "eraser_thickness_change"));

        SeekBar seekBar = thicknessDialog(5, "Eraser Thickness");
        assertEquals(30, seekBar.getProgress());
        // For the eraser, 0 is expected to read back as 3.
        seekBar.setProgress(0);
        assertEquals(3, seekBar.getProgress());
        press(R.id.button10);
        assertEquals(3, Utils.getShared(screen, "eraser_thickness"));

        drawStroke();
        // The eraser draws a path whose paint has a transfer mode, at the eraser's own width, and
        // it is undone like any other stroke.
        assertNotNull(CanvasViewTest.drawnPaints(canvas).get(0).getXfermode());
        assertEquals(3f, CanvasViewTest.drawnPaints(canvas).get(0).getStrokeWidth(), 0);
        undo.performClick();
        assertFalse(canvas.canUndo());
        assertTrue(canvas.canRedo());
    }

    @Test
    public void penColorGoesToThePenAndClearEmptiesTheCanvasAndBackground() {
        clickMenuItem(screen, 3);
        // An argument "id" of 1 marks the picker opened from the pen colour item.
        assertEquals(1, colorPicker(screen).getArguments().getInt("id"));
        int picked = pickColor(screen, 4);
        assertEquals(picked, Utils.getShared(screen, "pen_color"));
        drawStroke();
        assertEquals(picked, CanvasViewTest.drawnPaints(canvas).get(0).getColor());

        ImageView background = screen.findViewById(R.id.img_color);
        // Clear is expected to drop the stroke history and remove both the background and the
        // image of img_color.
        background.setBackgroundColor(Color.BLUE);
        clickMenuItem(screen, 8);
        assertFalse(canvas.canUndo());
        assertNull(background.getBackground());
        assertNull(background.getDrawable());
    }

    @Test
    public void addBackgroundAsksForImagesThenOffersTheChooser() {
        clickMenuItem(screen, 6);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // Robolectric only records permission requests, so the grant is passed back by hand; it
        // should then offer a chooser whose first entry is "Take Photo".
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Photo", chooser.getListView().getAdapter().getItem(0));
    }

    @Test
    public void saveAfterClearStoresAManualRowOnWhiteAndCloses() throws Exception {
        // The write permission is granted beforehand so the save runs without a request.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMenuItem(screen, 8);
        drawStroke();
        clickMenuItem(screen, 9);
        ImageView background = screen.findViewById(R.id.img_color);
        // After clearing, the signature is saved on a white background.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        File[] saved = saveFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(screen.isFinishing());
        // The row arrives after the save returns and the screen is already finishing, so it is
        // polled; it should hold the saved file's path with type "manual".
        waitUntil(() -> !storedRows().isEmpty());
        assertEquals(Collections.singletonList(saved[0].getAbsolutePath() + "|manual"), storedRows());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file where the save folder belongs makes the write fail; the assertion also
        // checks that no such file existed before.
        saveFolder().getParentFile().mkdirs();
        assertTrue(saveFolder().createNewFile());
        drawStroke();
        clickMenuItem(screen, 9);
        assertEquals("Something went wrong please try again...", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
