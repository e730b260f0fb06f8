/*
 * Drives AutoSignActivity under Robolectric through its name field, preview, font list, context
 * menu, colour pickers, background picture, save and exit. The tests check views, preferences,
 * saved files and database rows. open builds a fresh activity before each test and caches its
 * views, and the base class resets the shared database and repositories afterwards. As the tests
 * show, the menu rows by index are 1 sign colour, 2 add background, 3 background colour, 4 clear,
 * 5 save and 6 exit.
 */
package signature.appstudio.com.signaturemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import utils.Utils;

public class AutoSignActivityTest extends AppTestBase {
    private AutoSignActivity screen;
    private EditText name;
    private TextView preview;
    private ImageView background;
    private RecyclerView fonts;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(AutoSignActivity.class).setup().get();
        name = screen.findViewById(R.id.editText);
        preview = screen.findViewById(R.id.textView7);
        background = screen.findViewById(R.id.img_color);
        fonts = screen.findViewById(R.id.listfonts);
    }

    /**
     * Reads the family name the shadow typeface recorded, which for an asset font is its path
     * under fonts/.
     */
    private String previewFont() {
        return shadowOf(preview.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Grants storage up front so saving doesn't stop at a permission request.
     */
    private void grantStorage() {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensWithTheAssetFontsListedAndTheFirstApplied() throws Exception {
        String[] assetFonts = screen.getAssets().list("fonts");
        // One list row for each file in assets/fonts.
        assertEquals(assetFonts.length, fonts.getAdapter().getItemCount());
        assertEquals("fonts/" + assetFonts[0], previewFont());
    }

    @Test
    public void typingCopiesTheNameIntoThePreview() {
        name.setText("Ann Lee");
        assertEquals("Ann Lee", preview.getText().toString());
    }

    @Test
    public void fontButtonTogglesTheListAndARowSetsItsFont() throws Exception {
        // The font button toggles the list between GONE and VISIBLE.
        screen.findViewById(R.id.textView3).performClick();
        assertEquals(RecyclerView.GONE, fonts.getVisibility());
        screen.findViewById(R.id.textView3).performClick();
        assertEquals(RecyclerView.VISIBLE, fonts.getVisibility());

        // idle lets the list lay out, so a view holder exists at position 1 before it is clicked.
        idle();
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("fonts/" + screen.getAssets().list("fonts")[1], previewFont());
        // The selected state only shows after the rebind that idle runs.
        idle();
        assertTrue(fonts.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    @Test
    public void signColorGoesToTheTextAndIsOfferedNextTime() {
        clickMenuItem(screen, 1);
        // The sign colour picker is opened with id 1; the background picker below uses 2.
        assertEquals(1, colorPicker(screen).getArguments().getInt("id"));
        int picked = pickColor(screen, 3);
        assertEquals(picked, preview.getCurrentTextColor());
        // The pick is saved under pen_color and comes back as the picker's starting colour the
        // next time it opens.
        assertEquals(picked, Utils.getShared(screen, "pen_color"));

        clickMenuItem(screen, 1);
        assertEquals(picked, colorPicker(screen).getArguments().getInt("color"));
    }

    @Test
    public void backgroundColorReplacesThePictureAndIsStored() {
        // A bitmap is put in first, so picking a colour can be seen to drop it: the drawable's
        // bitmap becomes null.
        background.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        clickMenuItem(screen, 3);
        assertEquals(2, colorPicker(screen).getArguments().getInt("id"));
        int picked = pickColor(screen, 5);
        assertEquals(picked, ((ColorDrawable) background.getBackground()).getColor());
        assertNull(((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(picked, Utils.getShared(screen, "bg_color"));
    }

    @Test
    public void addBackgroundAsksForImagesThenTakesAPhotoIntoTheBackground() throws Exception {
        // Adding a background first asks for READ_MEDIA_IMAGES, and the test passes the grant back
        // directly.
        clickMenuItem(screen, 2);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Registers a camera app for ACTION_IMAGE_CAPTURE before Take Photo is chosen, so a
        // handler exists when the screen starts the capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Photo", chooser.getListView().getAdapter().getItem(0));
        chooser.getListView().performItemClick(null, 0, 0);
        idle();

        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo goes to a content URI under the app's provider authority, and its file path is
        // kept in the photo_url preference. The test writes an 8×8 PNG to that path, as the camera
        // would.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("signature.appstudio.com.signaturemaker.provider", output.getAuthority());
        String path = PreferenceManager.getDefaultSharedPreferences(screen).getString("photo_url", "");
        try (FileOutputStream photo = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }

        // A cancelled result leaves the background empty. An OK result loads the photo
        // asynchronously, so the test polls until a drawable appears.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(background.getDrawable());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil(() -> background.getDrawable() != null);
    }

    @Test
    public void clearEmptiesTheNameThePreviewAndTheBackground() {
        // Clear empties the name, the preview and both the background colour and picture; the
        // llClear button also empties the preview.
        name.setText("Ann");
        background.setBackgroundColor(Color.RED);
        clickMenuItem(screen, 4);
        assertEquals("", name.getText().toString());
        assertEquals("", preview.getText().toString());
        assertNull(background.getBackground());
        assertNull(background.getDrawable());

        name.setText("Ann");
        screen.findViewById(R.id.llClear).performClick();
        assertEquals("", preview.getText().toString());
    }

    @Test
    public void saveAsksForPermissionAndOnGrantStoresAnAutoRow() throws Exception {
        // The first tap only requests the permission. After the grant, the screen saves a PNG with
        // a digits-only name into DCIM/Signature Maker and finishes. The auto row is stored off
        // the main thread, hence the wait.
        name.setText("Ann Lee");
        screen.findViewById(R.id.llSave).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        File[] saved = saveFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.png"));
        assertTrue(screen.isFinishing());
        waitUntil(() -> !storedRows().isEmpty());
        assertEquals(Collections.singletonList(saved[0].getAbsolutePath() + "|auto"), storedRows());
    }

    @Test
    public void saveWithABlankNameOnlyAsksForOne() {
        // A name of only spaces counts as blank: a toast asks for a name, no folder is made and
        // the screen stays open.
        grantStorage();
        name.setText("   ");
        clickMenuItem(screen, 5);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(saveFolder().exists());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aQuickDenialOffersTheSettingsAndALateOneNothing() {
        screen.findViewById(R.id.llSave).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // A denial that arrives right after the request brings a dialog whose positive button
        // opens this app's details in Settings.
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:signature.appstudio.com.signaturemaker", settings.getDataString());
        // Once a second has passed, another denial shows no new dialog, so the latest dialog is
        // still the first one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitConfirmedFinishesTheTask() {
        clickMenuItem(screen, 6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The Exit dialog is showing while the screen is not yet finishing.
        assertEquals(Arrays.asList("Exit", false), Arrays.asList(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(), screen.isFinishing()));
        // Only confirming the dialog finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }
}
