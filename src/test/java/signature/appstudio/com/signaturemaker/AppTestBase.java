package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import database.AppDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import repository.GalleryRepo;
import repository.SignRepo;

/**
 * Steps the app's tests share: a fresh database for each test, waiting for the app's background
 * work, the media scanner's answer, the context menu, the colour picker and finger strokes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ScannerShadow.class)
public abstract class AppTestBase {

    /** Plays the media scanner's part, which Robolectric's leaves out: each path is reported. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetSharedInstances() throws Exception {
        AppDatabase db = (AppDatabase) sharedInstance(AppDatabase.class).get(null);
        if (db != null) {
            db.close();
        }
        // The view model factory keeps the first test's Application; the app has only one.
        for (Class<?> type : new Class<?>[]{AppDatabase.class, GalleryRepo.class, SignRepo.class,
                ViewModelProvider.AndroidViewModelFactory.class}) {
            sharedInstance(type).set(null, null);
        }
    }

    private static Field sharedInstance(Class<?> type) throws NoSuchFieldException {
        Field field = type.getDeclaredField("sInstance");
        field.setAccessible(true);
        return field;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** The images table as "path|type" rows, oldest first. */
    static List<String> storedRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = AppDatabase.getDb(app()).getOpenHelper().getReadableDatabase()
                .query("SELECT imageUrl, type FROM images ORDER BY id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1));
            }
        }
        return rows;
    }

    static File saveFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Signature Maker");
    }

    /**
     * Opens the screen's context menu with its menu button, which a tap outside doesn't close,
     * and taps the row at position, which closes it.
     */
    static void clickMenuItem(AppCompatActivity activity, int position) {
        activity.findViewById(R.id.textView4).performClick();
        idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
        assertFalse(shadowOf(menu.getDialog()).isCancelableOnTouchOutside());
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.getView()).getChildAt(0);
        rows.getChildAt(position).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    static DialogFragment colorPicker(AppCompatActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
    }

    /** Taps the preset at index in the open colour picker, then Select; returns its colour. */
    static int pickColor(AppCompatActivity activity, int index) {
        AlertDialog dialog = (AlertDialog) colorPicker(activity).getDialog();
        GridView grid = dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        ColorPanelView preset = grid.getChildAt(index).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view);
        preset.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return preset.getColor();
    }

    /** A finger going down at the first point, through the others, and up at the last. */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }
}
