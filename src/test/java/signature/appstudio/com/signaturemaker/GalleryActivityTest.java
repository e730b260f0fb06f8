/*
 * Runs GalleryActivity over a database seeded with two image rows and checks the grid order,
 * tap-to-select and delete. Setup waits until the adapter holds both rows before any test runs,
 * and tapCell idles around each click so the view holder lookups and selection checks see a
 * settled grid. The delete checks compare the adapter, the view model's selection and storedRows,
 * whose entries the tests expect as "path|type".
 */
package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import database.AppDatabase;
import database.entity.ImageEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import viewmodel.GalleryViewModel;

public class GalleryActivityTest extends AppTestBase {
    private GalleryActivity gallery;
    private RecyclerView grid;

    @Before
    public void twoSavedSignatures() throws Exception {
        // The inserts run on a worker thread that is joined, so both rows exist before the
        // activity is built.
        Thread store = new Thread(() -> {
            AppDatabase.getDb(app()).getImageDao().insertImage(new ImageEntity("/sdcard/1.png", "auto"));
            AppDatabase.getDb(app()).getImageDao().insertImage(new ImageEntity("/sdcard/2.png", "manual"));
        });
        store.start();
        store.join();
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = gallery.findViewById(R.id.rvGallery);
        // The adapter count is polled because the rows reach the grid after setup returns.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
    }

    private void tapCell(int position) {
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void twoSavedSignaturesShowNewestFirst() {
        idle();
        assertEquals(2, grid.getChildCount());
        List<ImageEntity> images = gallery.galleryViewModel.getImages().getValue();
        // /sdcard/2.png was inserted second and is expected at position 0, so the list is newest
        // first.
        assertEquals("/sdcard/2.png", images.get(0).getImageUrl());
    }

    @Test
    public void deleteRemovesOnlyTheTappedSignature() throws Exception {
        // Position 0 holds /sdcard/2.png, so deleting it should leave only the "auto" row for
        // /sdcard/1.png and clear the selection.
        tapCell(0);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        gallery.findViewById(R.id.buttonDelete).performClick();
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(List.of("/sdcard/1.png|auto"), storedRows());
        assertTrue(gallery.galleryViewModel.getSelectedItems().isEmpty());
    }

    @Test
    public void aSecondTapUnselectsAndDeleteThenRemovesNothing() throws Exception {
        // Tapping the same cell twice selects and then unselects it, so the selection ends empty.
        tapCell(1);
        tapCell(1);
        GalleryViewModel viewModel = gallery.galleryViewModel;
        assertTrue(viewModel.getSelectedItems().isEmpty());
        assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        gallery.findViewById(R.id.buttonDelete).performClick();
        // The "del count" log arrives after the click returns, so it is polled; "0" and two
        // remaining rows show that nothing was deleted.
        waitUntil(() -> !ShadowLog.getLogsForTag("del count").isEmpty());
        assertEquals("0", ShadowLog.getLogsForTag("del count").get(0).msg);
        assertEquals(2, storedRows().size());
    }
}
