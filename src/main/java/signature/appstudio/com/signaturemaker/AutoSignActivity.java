/*
 * Builds a typed signature. Text typed in an EditText is mirrored into a rotatable text view,
 * drawn in a font picked from a horizontal list of files in the fonts assets folder. A context
 * menu and two buttons change the pen colour, background image or colour, clear, save or exit.
 * Saving renders the drawing layout to a PNG under DCIM, has the media scanner index it, stores
 * the scanned path through SignViewModel as an auto-type image, then closes. Permission requests
 * use code 0 for picking a background and code 1 for saving, and both resume in
 * onRequestPermissionsResult.
 */
package signature.appstudio.com.signaturemaker;

import adapter.FontAdapter;

import agilie.RotatableAutofitEditText;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import database.dao.FontDao;
import database.entity.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Font;

import utils.ImageUtils;
import utils.Utils;

import viewmodel.SignViewModel;

public class AutoSignActivity extends AppCompatActivity implements ColorPickerDialogListener, UpdateText {
    private static final String TAG = AutoSignActivity.class.getCanonicalName();
    ImageView btnFont, btnMenu;
    FrameLayout drawLayout;
    /**
     * Set to the activity itself in onCreate, so each text change is also handed to onUpdateText
     * below.
     */
    UpdateText updateText;

    RotatableAutofitEditText textView;
    String text="";
    EditText edt;
    /**
     * Pen colour read from shared preferences just before the pen colour picker opens, used as
     * that picker's starting colour.
     */
    private int color;

    private ContextMenuDialogFragment menuFragment;
    private MenuParams menuParams;
    private MenuObject menuClose, menuSignColor, menuAddBg, menuBgColor, menuClear, menuSave, menuExit;
    private ImageView imgBgColor;


    SignViewModel signViewModel;

    /**
     * Resets the typed name and strips both the background colour and any picked image from
     * imgBgColor. The pen colour and chosen font stay as they are.
     */
    void clickClear() {
        textView.setText("");
        edt.setText("");
        imgBgColor.setBackground(null);
        imgBgColor.setImageDrawable(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 0 comes from the Add Background item, and a grant opens the gallery chooser. Code 1
        // comes from either save path, and a grant runs saveSign.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImageUtils.openChooserWithGallery(this);
        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveSign();
        } else if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            Utils.showPermissionDialog(this);
        }
    }

    /**
     * SystemClock.elapsedRealtime at the most recent save tap; 0 until the first one.
     */
    private long mLastClickTime = 0;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Filled only by getAllAsyn. The adapter is built on list, not on this one.
     */
    private List<Font> newList;
    /**
     * One Font per file name under assets/fonts. Its indexes match the adapter positions passed to
     * onItemClick.
     */
    private List<Font> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sign);
        getSupportActionBar().hide();
        // Used by saveSign to store the saved image's record.
        signViewModel = ViewModelProviders.of(this).get(SignViewModel.class);

        drawLayout = findViewById(R.id.draw_layout);
        btnFont = findViewById(R.id.textView3);
        btnMenu = findViewById(R.id.textView4);
        // Insertion order fixes the positions tested in the click listener: 0 Close, 1 Sign Color,
        // 2 Add Background, 3 Background Color, 4 Clear, 5 Save, 6 Exit.
        List<MenuObject> menuObjects = new ArrayList<>();
        imgBgColor = findViewById(R.id.img_color);

        menuClose = new MenuObject("Close");
        menuClose.setDrawable(getResources().getDrawable(R.drawable.close));

        menuSignColor = new MenuObject("Sign Color");
        menuSignColor.setDrawable(getResources().getDrawable(R.drawable.pen_colour));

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
        menuObjects.add(menuSignColor);
        menuObjects.add(menuAddBg);
        menuObjects.add(menuBgColor);
        menuObjects.add(menuClear);
        menuObjects.add(menuSave);
        menuObjects.add(menuExit);

        // Resolves the theme's actionBarSize attribute to pixels for MenuParams. It stays 0 if the
        // theme does not define it.
        int actionBarSize = 0;
        TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize,
                typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(
                    typedValue.data, getResources().getDisplayMetrics());
        }

        menuParams = new MenuParams();
        menuParams.setActionBarSize(actionBarSize);
        menuParams.setMenuObjects(menuObjects);
        // Taps outside the menu do not dismiss it. Position 0 (Close) has no branch in the
        // listener below.
        menuParams.setClosableOutside(false);

        menuFragment = ContextMenuDialogFragment.newInstance(menuParams);

        menuFragment.setItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View clickedView, int position) {
                if (position == 1)//Sign Color
                {
                    color = Utils.getShared(AutoSignActivity.this, Utils.PEN_COLOR);
                    if (color == 3) {
                        color = Color.BLACK;
                    }

                    // Dialog id 1 routes the picked colour to the pen branch of onColorSelected,
                    // which also stores it under PEN_COLOR.
                    ColorPickerDialog.newBuilder()
                            .setDialogId(1)
                            .setColor(color)
                            .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                            .show(AutoSignActivity.this);
                } else if (position == 2) {
                    // The check always tests WRITE_EXTERNAL_STORAGE. If that is missing, the
                    // request asks for READ_MEDIA_IMAGES on API 33 and later, otherwise for write
                    // storage, and uses code 0 so a grant opens the chooser.
                    if (ContextCompat.checkSelfPermission(AutoSignActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AutoSignActivity.this,
                                new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    } else {
                        ImageUtils.openChooserWithGallery(AutoSignActivity.this);

                    }
                } else if (position == 3) {
                    // Dialog id 2 has no starting colour. Its result becomes imgBgColor's
                    // background and removes any picked image.
                    ColorPickerDialog.newBuilder()
                            .setDialogId(2)
                            .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                            .show(AutoSignActivity.this);

                } else if (position == 4) {
                    clickClear();
                } else if (position == 5) {
                    // Stamps the tap time so a denial arriving within 500 ms triggers the
                    // permission dialog.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Saves at once if write storage is granted. Otherwise it requests the
                    // version-appropriate permission with code 1, so saveSign runs after a grant.
                    if (ContextCompat.checkSelfPermission(AutoSignActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        saveSign();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(AutoSignActivity.this,
                                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                    } else {
                        ActivityCompat.requestPermissions(AutoSignActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }


                } else if (position == 6) {
                    // Asks before leaving. finishAffinity closes this activity and those below it
                    // that share its affinity. setCancelable(false) keeps back and outside taps
                    // from dismissing the prompt.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AutoSignActivity.this);

                    // set title
                    alertDialogBuilder.setTitle("Exit");

                    // set dialog message
                    alertDialogBuilder.setMessage("Are you sure to exit from App?").setCancelable(false).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.finishAffinity(AutoSignActivity.this);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            }
        });

        updateText = this;
        btnFont.setOnClickListener(new View.OnClickListener() { // toggles the font list
            @Override
            public void onClick(View v) {
                // Only the VISIBLE and GONE states swap; an INVISIBLE list is left unchanged.
                if(mRecyclerView.getVisibility() == View.VISIBLE)
                {
                    mRecyclerView.setVisibility(View.GONE);
                }
                else if(mRecyclerView.getVisibility() == View.GONE)
                {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception raised while showing the menu fragment is printed, and the tap has
                // no effect.
                try {
                    menuFragment.show(getSupportFragmentManager(), "menu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        newList = new ArrayList<>();
        list = new ArrayList<>();

        // File names come from AssetManager.list. An IOException leaves list empty, yet the last
        // line of onCreate reads list.get(0), so assets/fonts must hold at least one file.
        try {
            String[] fonts = getAssets().list("fonts");
            for (int i = 0; i < fonts.length; i++) {
                list.add(new Font(fonts[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        textView = findViewById(R.id.textView7);

        // Adding recyclerview in Horizontal direction
        mRecyclerView = findViewById(R.id.listfonts);
        // Declares that item changes never resize the RecyclerView itself, so it skips a layout
        // pass for them.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The click position indexes list. The typeface path is "fonts/" plus that entry's file
        // name, so position 2 loads the third file in the list.
        mAdapter = new FontAdapter(getApplicationContext(), text, list, new FontAdapter.OnItemClick() {
            @Override
            public void onItemClick(int pos) {
                textView.setTypeface(Typeface.createFromAsset(getAssets(),
                        "fonts/" + list.get(pos).getFontName()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        edt = findViewById(R.id.editText);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is copied into the rendered text view and passed to onUpdateText.
                textView.setText(s.toString());
                updateText.onUpdateText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same permission flow as the menu's Save item, using request code 1.
        LinearLayout llSave = findViewById(R.id.llSave);
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLastClickTime = SystemClock.elapsedRealtime();
                if (ContextCompat.checkSelfPermission(AutoSignActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveSign();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(AutoSignActivity.this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                } else {
                    ActivityCompat.requestPermissions(AutoSignActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        LinearLayout llClear = findViewById(R.id.llClear);
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickClear();
            }
        });

        // Starts with the first listed font so the text has a typeface before any pick.
        textView.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/" + list.get(0).getFontName()));
    }

    /**
     * ImageUtils interprets the chooser result. A picked file is drawn by Glide into imgBgColor
     * over its background colour, a picker error shows its message, and a cancel changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImageUtils.handleActivityResult(requestCode, resultCode, data, this, new ImageUtils.Callbacks() {
            @Override
            public void onImagePickerError(Exception e) {
                Toast.makeText(AutoSignActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(String imageFile) {
                try {
                    Glide.with(AutoSignActivity.this).load(new File(imageFile)).into(imgBgColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AutoSignActivity.this, "Something went wrong please try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCanceled() {

            }
        });
    }

    /**
     * Stops with a prompt if the name is blank after trimming; spaces alone count as blank.
     */
    public void saveSign() {
        if (edt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_LONG).show();
            return;
        }

        // The bitmap below is ARGB_8888, so unpainted pixels would be transparent. With no image
        // reported on imgBgColor, a white background fills them.
        if (!ManualSignActivity.hasImage(imgBgColor))
            imgBgColor.setBackgroundColor(Color.WHITE);

        // Sized to drawLayout's current dimensions. Bitmap.createBitmap throws for a width or
        // height of 0, so the layout must already be measured.
        final Bitmap bitmap = Bitmap.createBitmap(drawLayout.getWidth(), drawLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawLayout.draw(canvas);

        try {
            // Target folder is DCIM/<app name> on shared storage, created with its parents if
            // missing.
            File dir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + "/" + getString(R.string.app_name));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Named by the current millisecond count plus ".png".
            File fullFile = new File(dir, System.currentTimeMillis() + ".png");
            FileOutputStream outStream = new FileOutputStream(fullFile);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
            // The callback fires after the media scanner indexes the file. Only then is the entity
            // stored with the scanned path and TYPE_AUTO, and the activity finished.
            MediaScannerConnection.scanFile(this, new String[]{fullFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("path", path);
                    ImageEntity imageEntity = new ImageEntity(path, Utils.TYPE_AUTO);
                    signViewModel.addImage(imageEntity);
                    finish();
                }
            });

            // Shown right after writing, before the scan callback runs.
            Toast.makeText(this, "Signature Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong please try again...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Dialog id 1 is the pen picker, which recolours the text and stores PEN_COLOR. Id 2 is
        // the background picker, which clears any picked image so the colour shows, and stores
        // BG_COLOR.
        if (dialogId == 1) {
            textView.setTextColor(color);
            Utils.saveShared(AutoSignActivity.this, Utils.PEN_COLOR, color);
        } else if (dialogId == 2) {
            imgBgColor.setBackgroundColor(color);
            imgBgColor.setImageBitmap(null);
            Utils.saveShared(AutoSignActivity.this, Utils.BG_COLOR, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onUpdateText(String text) {

    }

    /**
     * Reads every font row from FontDao off the main thread. onPostExecute then appends them to
     * newList and refreshes mAdapter on the main thread. As an inner class it holds this activity.
     */
    public class getAllAsyn extends AsyncTask<Void, Void, List<Font>> {
        public FontDao font;

        public getAllAsyn(FontDao font) {
            this.font = font;
        }

        @Override
        protected List<Font> doInBackground(Void... voids) {

            return font.getAllFonts();
        }

        @Override
        protected void onPostExecute(List<Font> fonts) {
            super.onPostExecute(fonts);

            newList.addAll(fonts);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it keeps no activity reference; it removes all rows through FontDao and returns
     * nothing.
     */
    public static class deleteAllAsyn extends AsyncTask<Void, Void, Void> {
        public FontDao font;

        public deleteAllAsyn(FontDao font) {
            this.font = font;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            font.deleteAll();
            return null;
        }
    }

    /**
     * Inserts the first list handed to execute in a single DAO call. Calling execute with no list
     * makes list[0] throw.
     */
    public class insertAsyn extends AsyncTask<List<Font>, Void, Void> {
        public FontDao font;

        public insertAsyn(FontDao font) {
            this.font = font;
        }

        @Override
        protected Void doInBackground(List<Font>... list) {
            font.insertAllFont(list[0]);

            return null;
        }
    }
}
