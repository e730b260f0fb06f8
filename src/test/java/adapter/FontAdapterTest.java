/*
 * Builds a FontAdapter from every file in assets/fonts plus a repeat of the first, and shows it in
 * a 2000×200 horizontal list under Robolectric. The test checks each row's text, which row is
 * selected and which positions reach the click callback. layOut runs after each change because
 * rows are only rebound on measure and layout. shown joins each child row's text, marking a
 * selected row with an asterisk.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontAdapterTest {

    private static void layOut(RecyclerView rows) {
        // A fixed exact size gives the same visible rows on every pass; three are expected.
        rows.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 2000, 200);
    }

    private static String shown(RecyclerView rows) {
        StringBuilder rowStates = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            rowStates.append(row.getText()).append(row.isSelected() ? "* " : " ");
        }
        return rowStates.toString();
    }

    @Test
    public void visibleRowsShowTheTextReportClicksAndKeepOneSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Font> fonts = new ArrayList<>();
        for (String file : app.getAssets().list("fonts")) {
            fonts.add(new Font(file));
        }
        fonts.add(fonts.get(0));
        List<Integer> clicked = new ArrayList<>();
        // clicked::add records each position the adapter reports.
        FontAdapter adapter = new FontAdapter(app, "", fonts, clicked::add);
        RecyclerView rows = new RecyclerView(app);
        rows.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));
        rows.setAdapter(adapter);
        layOut(rows);
        assertEquals("Font Font Font ", shown(rows));

        // onUpdateText both toasts the new text and relabels the rows once they are laid out
        // again.
        adapter.onUpdateText("Ann");
        assertEquals("Ann", ShadowToast.getTextOfLatestToast());
        layOut(rows);
        assertEquals("Ann Ann Ann ", shown(rows));

        // Clicking row 2 and then row 0 moves the single selection, and the callback hears 2 and
        // then 0.
        rows.getChildAt(2).performClick();
        layOut(rows);
        assertEquals("Ann Ann Ann* ", shown(rows));
        rows.getChildAt(0).performClick();
        layOut(rows);
        assertEquals("Ann* Ann Ann ", shown(rows));
        assertEquals(List.of(2, 0), clicked);
    }
}
