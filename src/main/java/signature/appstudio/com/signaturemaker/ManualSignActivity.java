/*
 * Runs a signature-drawing screen: the user draws on a CanvasView laid over a background image
 * view, then the whole layout is saved as a PNG. A sliding context menu routes each click by item
 * position to pen or eraser mode, thickness dialogs, color pickers, background picking, clear,
 * save or exit. Pen and eraser thickness and pen and background colors are kept in Utils shared
 * values, and the thickness dialogs edit a working field that is written back only on Done. Saving
 * and background picking may first request a runtime permission, and the result returns to
 * onRequestPermissionsResult under request code 1 or 1001. After a save, the media scan callback
 * records the file through SignViewModel and finishes the activity.
 */
package signature.appstudio.com.signaturemaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import database.entity.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import utils.ImageUtils;
import utils.TextThumbSeekBar;
import utils.Utils;

import viewmodel.SignViewModel;

/**
 * Implements ICheckRedoUndo so the canvas can report a new stroke through callUndo, and
 * ColorPickerDialogListener to receive picks from both color dialogs, which are told apart by
 * dialog id.
 */
public class ManualSignActivity extends AppCompatActivity implements CanvasView.ICheckRedoUndo
        , ColorPickerDialogListener {

    private static final String TAG = ManualSignActivity.class.getName();
    private ContextMenuDialogFragment menuFragment;
    private MenuParams menuParams;
    TextView txtMode;
    /**
     * Working copies edited by the dialogs; the persisted values live in Utils shared storage and
     * are reloaded each time a dialog opens.
     */
    private int color, penThick, erase;
    CanvasView canvasView;
    ImageView imgBgColor, btnUndo, btnRedo;
    private FrameLayout mainLayout;
    private MenuObject menuClose, menuPenColor, menuPenSize, menuPen, menuEraser, menuEraserSize, menuAddBg, menuBgColor, menuClear, menuSave, menuExit;
    /**
     * Stamped each time Save is tapped; onRequestPermissionsResult compares against it to decide
     * whether to show the permission dialog.
     */
    private long mLastClickTime = 0;
    SignViewModel signViewModel;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1001 comes from the Add Background item and code 1 from either Save control; an
        // empty grantResults, as when a request is interrupted, falls to the else branch like a
        // denial.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImageUtils.openChooserWithGallery(this);

        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            saveSign();
        } else {
            // The permission dialog shows only if the denial arrives within 500 ms of the last
            // Save tap: a tap at 10000 ms and a denial at 10300 ms gives 300, so it shows, while a
            // denial at 12000 ms gives 2000 and does not. A denied background request is measured
            // against the last Save tap, or 0 if Save was never tapped.
            if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {

                Utils.showPermissionDialog(ManualSignActivity.this);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finger_paint);
        // Scoped to this activity; saveSign uses it to record each saved file.
        signViewModel = ViewModelProviders.of(this).get(SignViewModel.class);

        getSupportActionBar().hide();
        imgBgColor = findViewById(R.id.img_color);
        txtMode = findViewById(R.id.textView6);

        // Resolves the theme's action bar height in pixels for the menu; it stays 0 if the
        // attribute does not resolve, and the action bar itself is hidden above.
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());


        // The add order below fixes the positions onMenuItemClick tests: Close 0, Pen 1, Pen
        // Thickness 2, Pen Color 3, Eraser 4, Eraser Thickness 5, Add Background 6, Background
        // Color 7, Clear 8, Save 9, Exit 10.
        List<MenuObject> menuObjects = new ArrayList<>();

        menuClose = new MenuObject("Close");
        menuClose.setDrawable(getResources().getDrawable(R.drawable.close));

        menuPen = new MenuObject("Pen");
        menuPen.setDrawable(getResources().getDrawable(R.drawable.pen));

        menuPenColor = new MenuObject("Pen Color");
        menuPenColor.setDrawable(getResources().getDrawable(R.drawable.pen_colour));

        menuPenSize = new MenuObject("Pen Thickness");
        menuPenSize.setDrawable(getResources().getDrawable(R.drawable.pen_thickness));

        menuEraser = new MenuObject("Eraser");
        menuEraser.setDrawable(getResources().getDrawable(R.drawable.eraser_thickness));

        menuEraserSize = new MenuObject("Eraser Thickness");
        menuEraserSize.setDrawable(getResources().getDrawable(R.drawable.eraser_thickness));

        menuAddBg = new MenuObject("Add Background");
        menuAddBg.setDrawable(getResources().getDrawable(R.drawable.add_background));

        menuBgColor = new MenuObject("Background Color");
        menuBgColor.setDrawable(getResources().getDrawable(R.drawable.colour_background));

        menuClear = new MenuObject("Clear");
        menuClear.setDrawable(getResources().getDrawable(R.drawable.clear_icon));

        menuSave = new MenuObject("Save");
        menuSave.setDrawable(getResources().getDrawable(R.drawable.save_icon));

        menuExit = new MenuObject("Exit");
        menuExit.setDrawable(getResources().getDrawable(R.drawable.close));


        menuObjects.add(menuClose);
        menuObjects.add(menuPen);

        // Pen Thickness is added before Pen Color, so thickness is position 2 and color is 3 even
        // though the objects are built in the other order.
        menuObjects.add(menuPenSize);
        menuObjects.add(menuPenColor);

        menuObjects.add(menuEraser);
        menuObjects.add(menuEraserSize);

        menuObjects.add(menuAddBg);
        menuObjects.add(menuBgColor);
        menuObjects.add(menuClear);

        menuObjects.add(menuSave);
        menuObjects.add(menuExit);


        menuParams = new MenuParams();
        menuParams.setActionBarSize(actionBarHeight);
        menuParams.setMenuObjects(menuObjects);
        // Tapping outside does not close the menu, so the Close item at position 0 is the way to
        // dismiss it without acting.
        menuParams.setClosableOutside(false);
        menuFragment = ContextMenuDialogFragment.newInstance(menuParams);
        menuFragment.setItemClickListener(new OnMenuItemClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                // These position checks must stay in step with the add order above; reordering
                // menuObjects without changing them would run the wrong action.
                if (position == 1) {
                    setPen();
                } else if (position == 0) {
                    // "Close" only dismisses the menu
                } else if (position == 10) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ManualSignActivity.this);
                    alert.setTitle("Exit");
                    alert.setMessage("Are you sure to exit from App?").setCancelable(false)
                            .setPositiveButton("Exit",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Finishes this activity and every activity below it
                                            // in the same task, not just this screen.
                                            ActivityCompat.finishAffinity(ManualSignActivity.this);
                                        }
                                    })
                            .setNegativeButton(
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } else if (position == 2) {

                    // Switches to pen mode first so that the thickness dialog always applies to
                    // the pen and not to the eraser.
                    if (canvasView.getMode() != CanvasView.Mode.DRAW) {
                        setPen();
                    }
                    if (canvasView.getMode() == CanvasView.Mode.DRAW) {

                        final Dialog dialog = new Dialog(ManualSignActivity.this);
                        dialog.setContentView(ManualSignActivity.this.getLayoutInflater().inflate(R.layout.popup_pen_thickness, null));
                        dialog.show();


                        final TextThumbSeekBar penSize = dialog.findViewById(R.id.seekBar);


                        // Reloads the stored thickness and applies it at once, so the dialog
                        // starts from the last value saved with Done.
                        penThick = Utils.getShared(ManualSignActivity.this, Utils.PEN_THICKNESS);
                        penSize.setProgress(penThick);
                        canvasView.setPaintStrokeWidth(penThick);
                        penSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Zero is not allowed: setProgress(2) changes the bar, which calls
                                // this listener again with 2, and that call applies width 2
                                // through the else branch; setProgress with an unchanged value
                                // does not fire again, so there is no loop.
                                if (progress == 0) {
                                    penSize.setProgress(2);
                                    penThick = 2;
                                } else {
                                    penThick = progress;
                                    // The width is applied live while sliding, as a preview that
                                    // Cancel can undo.
                                    canvasView.setPaintStrokeWidth(progress);
                                    penSize.setProgress(penThick);
                                }

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });


                        Button btnCancel = dialog.findViewById(R.id.button11);
                        Button btnDone = dialog.findViewById(R.id.button10);


                        btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                                // Done persists the working value so that later dialogs and new
                                // sessions start from it.
                                Utils.saveShared(ManualSignActivity.this, Utils.PEN_THICKNESS, penThick);
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cancel drops the preview by reloading the stored thickness and
                                // applying it back to the canvas.
                                penThick = Utils.getShared(ManualSignActivity.this, Utils.PEN_THICKNESS);
                                canvasView.setPaintStrokeWidth(penThick);

                            }
                        });


                    }

                } else if (position == 3) {

                    // onCreate resets PEN_COLOR to 3 on every launch, so 3 means no pen color has
                    // been picked in this session and the picker starts at black.
                    color = Utils.getShared(ManualSignActivity.this, Utils.PEN_COLOR);
                    if (color == 3) {
                        color = Color.BLACK;
                    }
                    // Dialog id 1 sends the chosen color to the pen branch of onColorSelected.
                    ColorPickerDialog.newBuilder().setDialogId(1).setColor(color).setDialogType(ColorPickerDialog.TYPE_PRESETS).show(ManualSignActivity.this);


                } else if (position == 4) {

                    setEraser();


                } else if (position == 5) {

                    // As with the pen, switches to eraser mode first so the dialog applies to the
                    // eraser.
                    if (canvasView.getMode() != CanvasView.Mode.ERASER) {
                        setEraser();
                    }
                    if (canvasView.getMode() == CanvasView.Mode.ERASER) {

                        final Dialog dialog = new Dialog(ManualSignActivity.this);
                        dialog.setContentView(ManualSignActivity.this.getLayoutInflater().inflate(R.layout.popup_pen_thickness, null));
                        dialog.show();


                        final TextThumbSeekBar eraserSeek = dialog.findViewById(R.id.seekBar);

                        // Applies the stored eraser width before the user moves the bar, undoing
                        // any earlier cancelled preview.
                        erase = Utils.getShared(ManualSignActivity.this, Utils.ERASER_THICKNESS);
                        canvasView.setEraserWidth(erase);
                        eraserSeek.setProgress(erase);
                        eraserSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Zero is pushed up to 3 for the eraser; as with the pen, the
                                // setProgress call fires the listener again and the else branch
                                // applies width 3.
                                if (progress == 0) {
                                    eraserSeek.setProgress(3);
                                    erase = 3;
                                } else {
                                    erase = progress;
                                    canvasView.setEraserWidth(erase);
                                    eraserSeek.setProgress(erase);
                                }

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });


                        Button btnCancel = dialog.findViewById(R.id.button11);
                        Button btnDone = dialog.findViewById(R.id.button10);


                        // The pen thickness layout is reused here, so its title is overwritten.
                        TextView title = dialog.findViewById(R.id.textView2);
                        title.setText("Eraser Thickness");

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cancel restores the stored eraser width, discarding the live
                                // preview.
                                erase = Utils.getShared(ManualSignActivity.this, Utils.ERASER_THICKNESS);
                                canvasView.setEraserWidth(erase);

                            }
                        });

                        btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                                // Done persists the eraser width that setEraser and the next
                                // dialog will read.
                                Utils.saveShared(ManualSignActivity.this, Utils.ERASER_THICKNESS, erase);
                            }
                        });

                    }
                } else if (position == 6) {
                    // Requests READ_MEDIA_IMAGES on Android 13 (TIRAMISU) and later and
                    // WRITE_EXTERNAL_STORAGE before it; on a grant, onRequestPermissionsResult
                    // opens the gallery chooser under code 1001.
                    int permissionCheck = ContextCompat.checkSelfPermission(ManualSignActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ManualSignActivity.this, new
                                        String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1001);
                    } else {

                        ImageUtils.openChooserWithGallery(ManualSignActivity.this);
                    }

                } else if (position == 7) {
                    // Dialog id 2 and no preset color; the result goes to the background branch of
                    // onColorSelected.
                    ColorPickerDialog.newBuilder().setDialogId(2).setDialogType(ColorPickerDialog.TYPE_PRESETS).show(ManualSignActivity.this);


                } else if (position == 8) {
                    clickClear();

                } else if (position == 9) {


                    // Stamps the tap time used for the 500 ms window in
                    // onRequestPermissionsResult.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Saves at once when the storage permission is already held, or otherwise
                    // requests it with code 1 and lets onRequestPermissionsResult call saveSign on
                    // a grant.
                    if (ContextCompat.checkSelfPermission(ManualSignActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveSign();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ActivityCompat.requestPermissions(ManualSignActivity.this, new
                                            String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                    1);
                        } else {
                            ActivityCompat.requestPermissions(ManualSignActivity.this, new
                                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }

                    }


                }

            }
        });


        canvasView = findViewById(R.id.canvas);


        canvasView.setCallbackRedoUndo(this);
        // Starts in pen mode with the persisted pen thickness.
        canvasView.setMode(CanvasView.Mode.DRAW);

        canvasView.setDrawer(CanvasView.Drawer.PEN);
        penThick = Utils.getShared(ManualSignActivity.this, Utils.PEN_THICKNESS);

        canvasView.setPaintStrokeWidth(penThick);
        // Resets the pen color marker to 3 each time the screen is created, so the color picker
        // opens at black.
        Utils.saveShared(ManualSignActivity.this, Utils.PEN_COLOR, 3);

        mainLayout = findViewById(R.id.linearLayout2);
        btnUndo = findViewById(R.id.textView);


        // An undo makes a redo available, so redo is shown first; undo hides itself once the
        // canvas reports no more history.
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canvasView.canUndo()) {
                    btnRedo.setVisibility(View.VISIBLE);
                    canvasView.undo();
                    if (!canvasView.canUndo()) {
                        btnUndo.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnUndo.setVisibility(View.INVISIBLE);
                }

            }
        });

        btnRedo = findViewById(R.id.textView3);

        // Redo hides itself when nothing is left to redo and shows or hides undo to match the
        // canvas history.
        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canvasView.canRedo()) {

                    canvasView.redo();
                    if (!canvasView.canRedo()) {
                        btnRedo.setVisibility(View.INVISIBLE);
                    }
                    if (canvasView.canUndo()) {
                        btnUndo.setVisibility(View.VISIBLE);
                    } else
                        btnUndo.setVisibility(View.INVISIBLE);
                }

            }
        });

        ImageView btnMenu = findViewById(R.id.textView4);


        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuFragment.show(getSupportFragmentManager(), "menu");

            }
        });


        // Same save path as menu position 9, including the timestamp and permission request.
        LinearLayout llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mLastClickTime = SystemClock.elapsedRealtime();

                if (ContextCompat.checkSelfPermission(ManualSignActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveSign();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(ManualSignActivity.this, new
                                        String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                1);
                    } else {
                        ActivityCompat.requestPermissions(ManualSignActivity.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }

            }

        });
        LinearLayout llClear = findViewById(R.id.llClear);
        // Same as menu position 8: clears both the drawing and the background.
        llClear.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                clickClear();


            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ImageUtils matches the result to its own picker request; a picked file is drawn into
        // imgBgColor, the background layer that saveSign renders with the drawing.
        ImageUtils.handleActivityResult(requestCode, resultCode, data, this, new ImageUtils.Callbacks() {
            @Override
            public void onImagePickerError(@NonNull Exception e) {

                // Appending an empty string keeps the toast text non-null, so a null message shows
                // as the text "null".
                Toast.makeText(ManualSignActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onImagesPicked(@NonNull String imageFile) {

                Glide.with(ManualSignActivity.this).load(new File(imageFile)).into(imgBgColor);
            }
        });


    }

    /**
     * Dialog 1 sets the pen's fill and stroke to the same color and persists it; dialog 2 removes
     * any picked image first so the solid color becomes the background.
     */
    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {


        if (dialogId == 1) {
            canvasView.setPaintFillColor(color);
            canvasView.setPaintStrokeColor(color);
            Utils.saveShared(ManualSignActivity.this, Utils.PEN_COLOR, color);

        } else if (dialogId == 2) {

            imgBgColor.setImageBitmap(null);
            imgBgColor.setBackgroundColor(color);
            Utils.saveShared(ManualSignActivity.this, Utils.BG_COLOR, color);

        }


    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }


    /**
     * Called back by the canvas after drawing; the history pointer is not used, and the undo
     * button is simply shown again.
     */
    @Override
    public void callUndo(int historyPointer) {

        btnUndo.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the view has a drawable, or any background; a BitmapDrawable counts only
     * if its bitmap is non-null. saveSign uses this to decide whether a white background is
     * needed.
     */
    public static boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }

        hasImage |= (view.getBackground() != null);

        return hasImage;
    }

    /**
     * Puts the canvas in pen drawing mode and updates the mode label and its icon to match.
     */
    public void setPen() {

        canvasView.setMode(CanvasView.Mode.DRAW);
        canvasView.setDrawer(CanvasView.Drawer.PEN);

        txtMode.setText("Pen Mode");
        Drawable img = getResources().getDrawable(R.drawable.b);
        txtMode.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

    }

    /**
     * The first time the eraser is ever used, its width defaults to 30 and a flag is saved so
     * later calls read the stored width instead.
     */
    public void setEraser() {

        canvasView.setMode(CanvasView.Mode.ERASER);


        txtMode.setText("Eraser Mode");

        if (!Utils.getSharedBoolean(ManualSignActivity.this, Utils.ERASER_THICKNESS_CHANGE)) {
            Utils.saveShared(ManualSignActivity.this, Utils.ERASER_THICKNESS, 30);
            Utils.saveSharedBoolean(ManualSignActivity.this, Utils.ERASER_THICKNESS_CHANGE, true);
            canvasView.setEraserWidth(30);

        } else {
            canvasView.setEraserWidth(Utils.getShared(ManualSignActivity.this, Utils.ERASER_THICKNESS));
        }

        Drawable img2 = getResources().getDrawable(R.drawable.eraser);
        txtMode.setCompoundDrawablesWithIntrinsicBounds(null, null, img2, null);

    }

    /**
     * Renders the whole layout, not just the canvas, into an ARGB_8888 bitmap of its current size,
     * so the layout must already be measured, since a zero width or height makes createBitmap
     * throw. With no background, white is set first so the PNG is not transparent.
     */
    public void saveSign() {

        if (!hasImage(imgBgColor)) {
            imgBgColor.setBackgroundColor(Color.WHITE);
        }
        Bitmap bitmap;

        bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainLayout.draw(canvas);

        try {
            // Files go in a folder named after the app under the public DCIM directory, created if
            // missing, with the current time in milliseconds as the file name.
            File root = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM) + "/" + getString(R.string.app_name));

            if (!root.exists()) {
                root.mkdirs();
            }
            File file = new File(root, System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The toast below shows as soon as the file is written; the gallery record is added
            // and the activity finished only when the media scan completes.
            MediaScannerConnection.scanFile(ManualSignActivity.this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("path", path);
                    ImageEntity imageEntity = new ImageEntity(path, Utils.TYPE_MANUAL);
                    signViewModel.addImage(imageEntity);
                    finish();
                }
            });

            Toast.makeText(ManualSignActivity.this, "Signature Saved", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ManualSignActivity.this, "Something went wrong please try again...", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Clears both the strokes and the background color and image, so a later save falls back to
     * white.
     */
    public void clickClear() {
        canvasView.clear();

        imgBgColor.setBackground(null);
        imgBgColor.setImageDrawable(null);
    }

}
