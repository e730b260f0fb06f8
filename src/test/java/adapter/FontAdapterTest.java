package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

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

    @Test
    public void rowsShowTheTextInTheirFontAndReportClicks() throws Exception {
        List<Font> fonts = new ArrayList<>();
        for (String file : RuntimeEnvironment.getApplication().getAssets().list("fonts")) {
            fonts.add(new Font(file));
        }
        List<Integer> clicked = new ArrayList<>();
        FontAdapter adapter = new FontAdapter(RuntimeEnvironment.getApplication(), "", fonts, clicked::add);
        assertEquals(fonts.size(), adapter.getItemCount());

        FontAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Font", row.mTextView.getText().toString());
        assertFalse(row.mTextView.isSelected());
        row.itemView.performClick();
        assertEquals(List.of(1), clicked);

        adapter.onUpdateText("Ann");
        assertEquals("Ann", ShadowToast.getTextOfLatestToast());
        adapter.onBindViewHolder(row, 0);
        assertEquals("Ann", row.mTextView.getText().toString());
    }
}
