/*
 * Lets the user take a photo with the camera or pick one from the gallery, then hands the
 * resulting file path back through a Callbacks object. openChooserWithGallery shows the choice,
 * and onLaunchCamera or onPickPhoto start the matching activity with its own request code. The
 * activity must forward its result to handleActivityResult, which routes by request code. For the
 * camera, the target file path is kept in the default shared preferences between launch and
 * result, so it survives the activity being recreated, and it is removed once read.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ImageUtils {
    /**
     * Request codes; handleActivityResult uses them to tell the two sources apart and ignores
     * every other code.
     */
    public static final int PICK_PHOTO_CODE = 1;
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Preference key holding the absolute path of the pending camera file until its result
     * arrives.
     */
    private static final String KEY_PHOTO_URI = "photo_url";

    public interface Callbacks {
        void onImagePickerError(Exception e);
        void onImagesPicked(String path);
        void onCanceled();
    }
    public static void onPickPhoto(Activity context) {
        // If no installed activity can handle the pick intent, the method returns and does
        // nothing.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Ensure that there's an activity to handle the intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(intent, PICK_PHOTO_CODE);
        }
    }


    public static void onLaunchCamera(Activity activity) {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create a File reference for future access
        File photoFile = getPhotoFileUri(activity);
        // Save photo for after activity restart
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putString(KEY_PHOTO_URI, photoFile.getAbsolutePath())
                .apply();

        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
        // Read and write access is granted to every matching camera app before launch, so it can
        // write into this app's file.
        grantWritePermission(activity, intent, fileProvider);
        // "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image to
        // this URI instead of returning a small thumbnail.
        intent.putExtra("output", fileProvider);
        // If you call startActivityForResult() using an intent that no app can handle, your app will crash.
        // So as long as the result is not null, it's safe to use the intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Start the image capture intent to take photo
            activity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static void openChooserWithGallery(final Activity activity) {
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so a label changed in the options array
                // must also be changed here.
                if (options[item].equals("Take Photo")) {
                    onLaunchCamera(activity);
                } else if (options[item].equals("Choose From Gallery")) {
                    onPickPhoto(activity);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Returns a File, not a Uri: a new name such as img_12345 with no extension, inside a
     * SignatureMaker folder under the app's external pictures directory.
     */
    public static File getPhotoFileUri(Activity activity) {
        File mediaStorageDir = new File(
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "SignatureMaker");
        String timeStamp = "img_" + System.currentTimeMillis();
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("Error", "failed to create directory");
        }

        // Return the file target for the photo based on filename
        return new File(mediaStorageDir.getPath() + File.separator + timeStamp);
    }


    public static void handleActivityResult(int requestCode, int resultCode, Intent intent, Activity activity, Callbacks callbacks) {
        if (requestCode == ImageUtils.PICK_PHOTO_CODE || requestCode == ImageUtils.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Any result other than RESULT_OK for either request code, including the user backing
            // out, reports onCanceled.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == ImageUtils.PICK_PHOTO_CODE) {
                    onPictureReturnedFromGallery(intent, activity, callbacks);
                } else if (requestCode == ImageUtils.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                    onPictureReturnedFromCamera(intent, activity, callbacks);
                }
            } else {
                callbacks.onCanceled();
            }
        }
    }

    private static void onPictureReturnedFromCamera(Intent intent, Activity activity, Callbacks callbacks) {
        // A missing key yields the empty default, which means there was no pending capture and so
        // becomes an error callback.
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_PHOTO_URI, "");
        if (path.isEmpty()) {
            callbacks.onImagePickerError(new IllegalAccessException("Unable to get picture from Camera"));
        } else {
            callbacks.onImagesPicked(path);
        }
        // The saved path is cleared after both outcomes, so a later camera result cannot reuse an
        // old file.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().remove(KEY_PHOTO_URI).apply();

    }

    private static void onPictureReturnedFromGallery(Intent intent, Activity activity, Callbacks callbacks) {
        // With a null intent no callback fires at all, neither success nor cancel.
        if (intent != null) {
            callbacks.onImagesPicked(getRealPathFromURI(activity, intent.getData()));
        }

    }

    private static String getRealPathFromURI(Activity activity, Uri contentUri) {
        // The DATA column holds the file path and has the same name across MediaStore tables, so
        // the audio constant still reads the image path.
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        // When the query returns no rows, the result stays null and null is passed to
        // onImagesPicked.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    private static void grantWritePermission(Context context, Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList =
                context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
