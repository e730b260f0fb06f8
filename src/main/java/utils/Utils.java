/*
 * Keeps preference keys and click or type codes in one place, and wraps reads and writes of a
 * private preferences file named "app". It also opens this app's system settings page and shows a
 * dialog leading there when storage permission is needed. These helpers use the "app" file, which
 * is separate from the default preferences used by ImageUtils.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class Utils {
    public static final String BG_COLOR = "bg_color";
    public static final String PEN_COLOR = "pen_color";
    public static final String PEN_THICKNESS = "pen_thickness";
    public static final String ERASER_THICKNESS = "eraser_thickness";
    public static final String ERASER_THICKNESS_CHANGE = "eraser_thickness_change";
    public static final String SIGN_COLOR = "sign_color";
    /**
     * Numeric codes that tell click actions apart; the values only need to be distinct.
     */
    public static final int CLICK_AUTO = 1;
    public static final int CLICK_MANUAL = 2;
    public static final int CLICK_SHARE = 3;
    public static final int CLICK_RATE = 4;
    public static final int CLICK_GALLERY = 5;
    public static final int CLICK_MORE_APPS = 6;
    public static final int CLICK_CLEAR = 7;
    public static final int CLICK_SAVE = 8;
    public static final String TYPE_AUTO = "auto";
    public static final String TYPE_MANUAL = "manual";


    public static void saveShared(Context context, String key, int i) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk when the call returns, at the cost
        // of blocking the calling thread.
        sharedPreferences.edit().putInt(key, i).commit();
    }

    public static void saveSharedBoolean(Context context, String key, boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, flag).commit();
    }

    public static int getShared(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // A key never saved reads as 3.
        return sharedPreferences.getInt(key, 3);
    }

    public static boolean getSharedBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        // A key never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static void openAppSettings(Context context) {
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        // NEW_TASK lets the settings screen start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permission Required");
        builder.setMessage("Allow Signature maker to use device storage")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        openAppSettings(context);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Toast.makeText(context ,"You will not able to save Signature",Toast.LENGTH_SHORT).show();
                    }
                });
        builder.create().show();
    }
}
