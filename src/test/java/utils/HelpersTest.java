/*
 * Checks two helpers in utils: Utils preference reads and DrawText's drawing. A missing
 * pen_thickness reads as 3 and a missing boolean as false, while a stored 0 reads back as 0, so
 * the default applies only when a key is absent. The DrawText test draws onto a bitmap canvas and
 * checks the legacy shadow's text history for one event with the text and point set.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void missingPreferencesReadAsThreeAndFalse() {
        assertEquals(3, Utils.getShared(RuntimeEnvironment.getApplication(), "pen_thickness"));
        assertFalse(Utils.getSharedBoolean(RuntimeEnvironment.getApplication(), "eraser_thickness_change"));
        // Zero is stored on purpose: it shows that a stored 0 is not mistaken for a missing key
        // and replaced by 3.
        Utils.saveShared(RuntimeEnvironment.getApplication(), "pen_thickness", 0);
        assertEquals(0, Utils.getShared(RuntimeEnvironment.getApplication(), "pen_thickness"));
    }

    @Test
    public void drawTextDrawsItsTextAtThePointGiven() {
        DrawText drawText = new DrawText(RuntimeEnvironment.getApplication());
        drawText.setTexto("Ann");
        drawText.setXY(12, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        drawText.draw(canvas);
        ShadowLegacyCanvas recorded = Shadow.extract(canvas);
        ShadowCanvas.TextHistoryEvent text = recorded.getDrawnTextEvent(0);
        assertEquals("Ann", text.text);
        assertEquals(12f, text.x, 0);
        assertEquals(40f, text.y, 0);
        // Exactly one text event shows that draw renders the text once and nothing more.
        assertEquals(1, recorded.getTextHistoryCount());
    }
}
