/*
 * Builds a two-layer blend: a background image, plus one or more photo overlays stacked on top of
 * it, whose result is handed to another screen. A picked overlay (request 1) is written as a
 * screen-width scaled file and opened in CropActivity (request 5). The cropped bitmap is then
 * fitted to the screen, given faded edges and added as a half-transparent touchable layer inside
 * rel1. The background comes from a strip of drawables or from a picked photo (request 3). Two
 * seek bars change the newest layer's opacity and edge fade through the static blendLayer and
 * sourceBitmap. Done copies rel's drawing into finalimage, opens Activity_Editingimage and
 * finishes.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ixlerex.multiplephotoblender.photoblendnixer.Other.ImageTouchListener;
import ixlerex.multiplephotoblender.photoblendnixer.Other.ImageGalleryAdapter;
import ixlerex.multiplephotoblender.photoblendnixer.Other.FileNames;
import ixlerex.multiplephotoblender.photoblendnixer.Other.ImageScaler;
import ixlerex.multiplephotoblender.photoblendnixer.Other.list;
import ixlerex.multiplephotoblender.photoblendnixer.Views.HorizontalListView;

public class Blend_Activity extends AppCompatActivity {
    /**
     * Edge-fade inset in pixels. addBlendLayer resets it to half a third of the overlay's shorter
     * side, and the side-blur seek bar then changes it.
     */
    private int blurRadius = 150;
    /**
     * Drawable id of the background last tapped in imageGallery.
     */
    public int selectedBackground;
    private RelativeLayout rel;
    private Bitmap croppedBitmap;
    private RelativeLayout rel1;
    private ImageView image;
    public static SharedPreferences sp;
    /**
     * pickedUri is set by onPickedImage and read again by startCropFromFile. galleryUri is set by
     * applyGalleryPhoto and read again by applyEditedPhoto. Requests 2 and 4 therefore depend on a
     * request 1 or 3 having run first.
     */
    private Uri pickedUri, galleryUri;
    private ArrayList<list> backgrounds;
    private HorizontalListView imageGallery;
    private LinearLayout footer;
    private RelativeLayout forcalrel;
    private RelativeLayout blendHolder;
    /**
     * Faded view of the newest overlay. Null means no overlay is current; the done, delete and
     * opacity handlers test this before acting.
     */
    public static ImageView blendLayer = null;
    public static Button startover;
    public static SeekBar sideBlurSeek;
    private SeekBar.OnSeekBarChangeListener sideBlurListener;
    public static TextView backsHint;
    /**
     * Inverted flag: true means backs_rel is hidden, so the next tap on backsView shows it.
     */
    public static Boolean backsVisible = true;
    public static ImageView backsView;
    private Button gallery1;
    public static TextView galleryHint;
    public static TextView camgalHint;
    public static TextView done_hint;
    /**
     * Follows the same pattern as backsVisible: every hide of seek_rel shown here sets it back to
     * true.
     */
    public static Boolean seekVisible = true;
    public static RelativeLayout backs_rel, seek_rel;
    public static TextView opacityHint;
    public static Button done;
    private Bitmap currentBitmap;
    private int defaultIndex = -1;
    public static Button delete;
    public static ImageView opacity;
    public static ImageView camgal;
    public static SeekBar seek;

    /**
     * Fitted overlay before any fading. Each side-blur change redraws from it, so fading is never
     * applied on top of an earlier fade.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap finalimage;

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
     * If the resolver returns no cursor, no row or no DATA column, the URI's own path is used
     * instead.
     */
    private String getRealPath(Uri uri) {
        Cursor c = getContentResolver().query(uri, null, null, null, null);
        if (c == null) {
            return uri.getPath();
        }
        String path = uri.getPath();
        int column = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        if (c.moveToFirst() && column >= 0) {
            path = c.getString(column);
        }
        c.close();
        return path;
    }

    /**
     * The drawable is decoded and fitted to the screen. rel is then sized to the exact bitmap, so
     * the capture in the done handler has the background's dimensions.
     */
    private void loadBackground(int bgResourceId) {
        currentBitmap = BitmapFactory.decodeResource(getResources(), bgResourceId);
        currentBitmap = scaleToFit(currentBitmap);
        image.setImageBitmap(currentBitmap);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
        rel.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Handles request 2. It scales the photo behind pickedUri, not the intent's data, so it needs
     * a request 1 result from earlier.
     */
    private void startCropFromFile(int resultCode, Intent returnIntent) {
        String photo = getRealPath(pickedUri);
        // The scaled copy goes to the external storage root under FileNames.scaledImageName, at
        // most screen width wide. If scaling throws, the error is printed and the crop screen is not
        // opened.
        String outputPath = Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName;
        try {
            // The display width is the upper bound passed to ImageScaler for the written copy.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ImageScaler.scaleToFile(photo, outputPath, screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Request 5 sends the crop result to the case that reads CropActivity.croppedImage.
        Intent i = new Intent(this, CropActivity.class);
        i.putExtra("uri", outputPath);
        startActivityForResult(i, 5);
    }

    /**
     * Removes MediaStore image rows whose DATA column equals this file's path. Errors are printed
     * and swallowed, so one failed delete does not stop the other deletions in the click handlers.
     */
    private void deleteFromMediaStore(File delfile) {
        try {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{delfile.getPath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request 1. It keeps the picked URI for request 2, writes the scaled copy, then opens
     * the crop screen.
     */
    private void onPickedImage(int resultCode, Intent returnIntent) {
        pickedUri = returnIntent.getData();
        String photo = getRealPath(pickedUri);
        String outputPath = Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ImageScaler.scaleToFile(photo, outputPath, screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent i = new Intent(this, CropActivity.class);
        i.putExtra("uri", outputPath);
        startActivityForResult(i, 5);
    }

    /**
     * Handles request 4 using the galleryUri saved by an earlier request 3. It matches
     * applyGalleryPhoto except that galleryHint is hidden rather than shown.
     */
    private void applyEditedPhoto(int resultCode, Intent returnIntent) {
        String photo = getRealPath(galleryUri);
        String outputPath = Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ImageScaler.scaleToFile(photo, outputPath, screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The scaled file is read back, so scaleToFit starts from an image no wider than the
        // screen.
        currentBitmap = BitmapFactory.decodeFile(outputPath);
        currentBitmap = scaleToFit(currentBitmap);
        image.setImageBitmap(currentBitmap);

        rel.setBackgroundColor(Color.TRANSPARENT);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
        seek_rel.setVisibility(View.GONE);

        seekVisible = true;
        backs_rel.setVisibility(View.GONE);
        backsVisible = true;
        // The "tut" preference defaults to 9 when absent, which skips this block. A value of 0
        // moves to 1, and case 5 in onActivityResult later moves 1 to 2.
        if (sp.getInt("tut", 9) == 0) {
            backs_rel.setVisibility(View.GONE);
            backsVisible = true;
            camgalHint.setVisibility(View.GONE);
            galleryHint.setVisibility(View.GONE);
            camgal.setEnabled(true);
            opacity.setEnabled(false);
            startover.setEnabled(false);
            delete.setEnabled(false);
            done.setEnabled(false);

            // commit writes synchronously, so the new step is stored before the next result
            // arrives.
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("tut", 1);
            editor.commit();
        }
    }

    /**
     * Handles request 3. The picked photo replaces the background and rel is resized to it; the
     * URI is kept for request 4.
     */
    private void applyGalleryPhoto(int resultCode, Intent returnIntent) {
        galleryUri = returnIntent.getData();
        String photo = getRealPath(galleryUri);
        String outputPath = Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ImageScaler.scaleToFile(photo, outputPath, screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        currentBitmap = BitmapFactory.decodeFile(outputPath);

        currentBitmap = scaleToFit(currentBitmap);
        image.setImageBitmap(currentBitmap);

        rel.setBackgroundColor(Color.TRANSPARENT);
        rel.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
        seek_rel.setVisibility(View.GONE);

        seekVisible = true;
        backs_rel.setVisibility(View.GONE);
        backsVisible = true;

        if (sp.getInt("tut", 9) == 0) {
            backs_rel.setVisibility(View.GONE);
            backsVisible = true;
            camgalHint.setVisibility(View.GONE);
            galleryHint.setVisibility(View.VISIBLE);
            camgal.setEnabled(true);
            opacity.setEnabled(false);
            startover.setEnabled(false);
            delete.setEnabled(false);
            done.setEnabled(false);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("tut", 1);
            editor.commit();
        }
    }

    // Fades the edges by masking the bitmap with a blurred rectangle inset by the given radius
    Bitmap createSideBlurredBitmap(Bitmap source, int inner) {
        // The target starts fully transparent. For example, for a 600x400 source with inner 66,
        // the path is the rectangle (66,66)-(534,334), drawn with a blur of radius 66, so its
        // alpha fades off around that outline. SRC_IN then keeps source pixels only where that
        // mask has alpha, scaled by it. BlurMaskFilter needs a radius above zero.
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(inner, BlurMaskFilter.Blur.NORMAL));
        Path p = new Path();
        p.moveTo(inner, inner);
        p.lineTo(canvas.getWidth() - inner, inner);
        p.lineTo(canvas.getWidth() - inner, canvas.getHeight() - inner);
        p.lineTo(inner, canvas.getHeight() - inner);
        p.lineTo(inner, inner);
        p.close();
        canvas.drawPath(p, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Adds the overlay to a new holder as two views: an invisible unfaded copy, then the faded
     * copy at alpha 125. The holder gets a touch listener and goes into rel1. Afterwards
     * blendLayer refers to the faded view, which the seek bars and delete act on.
     */
    public void addBlendLayer(Bitmap img) {
        sourceBitmap = scaleToFit(img);
        blendHolder = new RelativeLayout(getApplicationContext());
        //add the main image
        blendLayer = new ImageView(getApplicationContext());
        blendLayer.setImageBitmap(sourceBitmap);
        blendLayer.setVisibility(View.INVISIBLE);
        blendHolder.addView(blendLayer);
        //add the blend image to rel
        blendLayer = new ImageView(getApplicationContext());
        // The listener is detached so that setMax and setProgress below do not trigger a redraw
        // before the explicit one.
        sideBlurSeek.setOnSeekBarChangeListener(null);
        //find & set the total length
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // The limit is a third of the shorter side, starting at half that, using integer division.
        // For 600x400 this gives max 133 and radius 66; a 300x300 square gives 100 and 50.
        if (height < width) {
            sideBlurSeek.setMax(height / 3);
            sideBlurSeek.setProgress(height / 3 / 2);
            blurRadius = height / 3 / 2;
        } else if (width < height) {
            sideBlurSeek.setMax(width / 3);
            sideBlurSeek.setProgress(width / 3 / 2);
            blurRadius = width / 3 / 2;
        } else {
            sideBlurSeek.setMax(width / 3);
            sideBlurSeek.setProgress(width / 3 / 2);
            blurRadius = width / 3 / 2;
        }
        Bitmap sideblurredBitmap = createSideBlurredBitmap(sourceBitmap, blurRadius);
        blendLayer.setImageBitmap(sideblurredBitmap);
        // Both calls set image alpha on a 0–255 scale, so 125 is about half. Versions up to
        // JELLY_BEAN use setAlpha(int).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            blendLayer.setAlpha(125);
        else
            blendLayer.setImageAlpha(125);
        blendHolder.addView(blendLayer);
        sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener);
        blendHolder.setOnTouchListener(new ImageTouchListener());
        rel1.addView(blendHolder);
    }

    /**
     * Fits a bitmap to the display width, or to the height left after forcalrel.
     * forcalrel.getHeight() is 0 before layout, in which case the full display height is used.
     */
    Bitmap scaleToFit(Bitmap bitmap) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels - forcalrel.getHeight();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        float aspectRatio = width / height;
        float inverseRatio = height / width;

        // && binds tighter than ||, so the test reads: not wider than the screen AND (taller than
        // the space OR (aspect <= 0.75 AND inverse > 1.5)). On a 1080x1920 screen with a 200px
        // forcalrel, an 800x2000 image fits to height as 688x1720. A 2000x1000 image fits to width
        // as 1080x540.
        if ((width <= screenWidth) && ((height > screenHeight) || (aspectRatio <= 0.75) && (inverseRatio > 1.5))) {
            width = screenHeight * aspectRatio;
            height = screenHeight;
        } else {
            height = screenWidth * inverseRatio;
            width = screenWidth;
        }

        // The float sizes are truncated to int, and filter=false picks nearest pixels without
        // smoothing.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onPickedImage(resultCode, returnIntent);
                    break;
                case 2:
                    try {
                        startCropFromFile(resultCode, returnIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    applyGalleryPhoto(resultCode, returnIntent);
                    break;
                case 4:
                    try {
                        applyEditedPhoto(resultCode, returnIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    try {
                        // The crop result comes from a static field on CropActivity, not from
                        // returnIntent.
                        croppedBitmap = CropActivity.croppedImage;
                        addBlendLayer(croppedBitmap);
                        // At step 1 every control except opacity is disabled and the opacity hint
                        // is shown; the step then becomes 2.
                        if (sp.getInt("tut", 9) == 1) {
                            camgalHint.setVisibility(View.GONE);
                            galleryHint.setVisibility(View.GONE);
                            opacityHint.setVisibility(View.VISIBLE);
                            backsView.setEnabled(false);
                            camgal.setEnabled(false);
                            opacity.setEnabled(true);
                            startover.setEnabled(false);
                            delete.setEnabled(false);
                            done.setEnabled(false);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("tut", 2);
                            editor.commit();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }


    private void setupWindow() {
        // With the action bar hidden, the screen that scaleToFit measures is the whole display.
        getSupportActionBar().hide();
    }

    private void clearState() {
        // Static state would outlive this screen. finalimage stays: Activity_Editingimage reads it.
        seekVisible = true;
        backsVisible = true;
        sourceBitmap = null;
    }

    /**
     * Nine entries, each holding the same drawable id twice. The gallery click reads getImageId
     * from the tapped position.
     */
    private void background() {
        backgrounds = new ArrayList<list>();
        backgrounds.add(new list(R.drawable.bg1, R.drawable.bg1));
        backgrounds.add(new list(R.drawable.bg2, R.drawable.bg2));
        backgrounds.add(new list(R.drawable.bg3, R.drawable.bg3));
        backgrounds.add(new list(R.drawable.bg4, R.drawable.bg4));
        backgrounds.add(new list(R.drawable.bg5, R.drawable.bg5));
        backgrounds.add(new list(R.drawable.bg6, R.drawable.bg6));
        backgrounds.add(new list(R.drawable.bg7, R.drawable.bg7));
        backgrounds.add(new list(R.drawable.bg8, R.drawable.bg8));
        backgrounds.add(new list(R.drawable.bg11, R.drawable.bg11));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupWindow();

        background();
        image = findViewById(R.id.image);
        image.setImageResource(R.drawable.bg1);
        image.setScaleType(ImageView.ScaleType.FIT_XY);


        imageGallery = findViewById(R.id.imageGallery);
        imageGallery.setAdapter(new ImageGalleryAdapter(this, backgrounds));
        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedBackground = backgrounds.get(position).getImageId();

                loadBackground(selectedBackground);
            }
        });
        camgal = findViewById(R.id.camgal);
        backsView = findViewById(R.id.backs);
        opacity = findViewById(R.id.opacity);
        done = findViewById(R.id.done);
        delete = findViewById(R.id.delete);
        startover = findViewById(R.id.startover);
        gallery1 = findViewById(R.id.gal1);


        forcalrel = findViewById(R.id.forcalrel);
        footer = findViewById(R.id.footer);
        footer.setVisibility(View.VISIBLE);

        seek = findViewById(R.id.seek);
        // The opacity bar runs from 0 to 255. OpacitySeekListener inverts it, so more progress
        // makes the layer more transparent.
        seek.setMax(255);
        seek.setProgress(125);

        sideBlurSeek = findViewById(R.id.sideblur_seek);
        // 300 is only the limit before the first overlay; addBlendLayer replaces it.
        sideBlurSeek.setMax(300);
        sideBlurSeek.setProgress(blurRadius);
        rel = findViewById(R.id.rel);
        rel1 = findViewById(R.id.rel1);
        backs_rel = findViewById(R.id.backs_rel);
        seek_rel = findViewById(R.id.seek_rel);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Hides both panels and removes three earlier image files. For each file it tries
        // File.delete, then the canonical path, then the app-private file of the same name, and
        // finally deletes the MediaStore rows. It then opens an image picker for request 1. If
        // external storage is not mounted, no picker opens.
        camgal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                seek_rel.setVisibility(View.GONE);
                seekVisible = true;
                backs_rel.setVisibility(View.GONE);
                backsVisible = true;

                try {
                    // Uri.parse(...).getPath() on a plain path string gives back that path.
                    File del = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName).getPath());
                    del.delete();
                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);

                    del = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileNames.cachedImageName).getPath());
                    del.delete();
                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);
                    del = new File(Uri.parse(FileNames.cachedImagePath).getPath());
                    del.delete();

                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, getApplicationContext().getString(R.string.selectfrom)), 1);
                }
            }
        });


        opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Blend_Activity.this, "Touch on Photo", Toast.LENGTH_SHORT).show();
            }
        });
        seek.setOnSeekBarChangeListener(new OpacitySeekListener());
        sideBlurSeek.setOnSeekBarChangeListener(sideBlurListener = new SideBlurSeekListener());
        delete.setOnClickListener(new DeleteClickListener());
        startover.setOnClickListener(new StartOverListener());

        backsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the backgrounds panel also closes the seek panel; a second tap only
                // closes the backgrounds panel.
                if (backsVisible) {
                    backs_rel.setVisibility(View.VISIBLE);
                    backsVisible = false;
                    seek_rel.setVisibility(View.GONE);
                    seekVisible = true;
                } else {
                    backs_rel.setVisibility(View.GONE);
                    backsVisible = true;
                }
            }
        });

        // Same file cleanup as camgal, but the pick uses request 3, so the photo becomes the
        // background.
        gallery1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File del = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileNames.scaledImageName).getPath());
                    del.delete();
                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);

                    del = new File(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileNames.cachedImageName).getPath());
                    del.delete();
                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);
                    del = new File(Uri.parse(FileNames.cachedImagePath).getPath());
                    del.delete();

                    if (del.exists()) {
                        del.getCanonicalFile().delete();
                        if (del.exists())
                            getApplicationContext().deleteFile(del.getName());
                    }
                    deleteFromMediaStore(del);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent, getApplicationContext().getString(R.string.selectfrom)), 3);

                }

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no current overlay, only a toast is shown and the screen stays.
                if (blendLayer == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectim), Toast.LENGTH_LONG).show();
                } else {

                    seek_rel.setVisibility(View.GONE);
                    seekVisible = true;
                    backs_rel.setVisibility(View.GONE);
                    backsVisible = true;

                    // getDrawingCache needs caching enabled, so the bitmap is built between the
                    // two calls.
                    rel.setDrawingCacheEnabled(true);
                    finalimage = Bitmap.createBitmap(rel.getDrawingCache());
                    rel.setDrawingCacheEnabled(false);

                    finalimage = scaleToFit(finalimage);

                    // blendLayer is static, so it is cleared here; otherwise a later instance of
                    // this screen would see it.
                    blendLayer = null;
                    Intent i = new Intent(Blend_Activity.this, Activity_Editingimage.class);
                    i.setAction(Intent.ACTION_MAIN);
                    startActivity(i);
                    // clearState runs after Activity_Editingimage is started and leaves finalimage
                    // set.
                    clearState();
                    finish();

                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes the task's current activities, including this
     * one, before HomeActivity starts. super is not called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Redraws the faded view from sourceBitmap on every change. It expects blendLayer and
     * sourceBitmap to be set; addBlendLayer sets both before re-registering this listener.
     */
    class SideBlurSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 is replaced by a radius of 1 because the blur mask needs a positive
            // radius.
            if (progress == 0) {
                blendLayer.setImageBitmap(createSideBlurredBitmap(sourceBitmap, 1));
                blendLayer.setContentDescription("1");
                blurRadius = 1;
            } else {
                blendLayer.setImageBitmap(createSideBlurredBitmap(sourceBitmap, progress));
                blurRadius = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Worked values: progress 0 gives 255 (opaque), 255 gives 0 (invisible), and the
            // initial 125 gives 130.
            int alpha = seek.getMax() - progress;

            if (blendLayer != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                    blendLayer.setAlpha(alpha);
                else
                    blendLayer.setImageAlpha(alpha);
            } else
                return;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Removes both views from the current overlay's holder and detaches its touch listener; the
     * empty holder stays in rel1. Earlier overlays are untouched. The cast relies on the parent
     * being the RelativeLayout made in addBlendLayer.
     */
    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (blendLayer != null) {
                blendLayer.setImageBitmap(null);
                RelativeLayout frame = (RelativeLayout) blendLayer.getParent();
                frame.removeAllViews();
                frame.setOnTouchListener(null);
                blendLayer = null;
                delete.setVisibility(View.INVISIBLE);
                seek_rel.setVisibility(View.GONE);
                seekVisible = true;
            }
        }
    }

    /**
     * Shows a yes/no dialog. The DialogInterface onClick on this class is empty, and the two
     * buttons use their own listeners.
     */
    class StartOverListener implements DialogInterface.OnClickListener, View.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        @Override
        public void onClick(View v) {
            AlertDialog dialog = new AlertDialog.Builder(Blend_Activity.this).create();
            dialog.setTitle(getResources().getString(R.string.startover_alert));
            dialog.setMessage(getResources().getString(R.string.startover_msg));
            dialog.setButton(getResources().getString(R.string.yes), new ConfirmClickListener());
            dialog.setButton2(getResources().getString(R.string.no), new CancelClickListener());
            dialog.show();
        }

        /**
         * On yes: hides the panels, removes every overlay holder from rel1, clears the background
         * image and sets blendLayer to null. rel keeps its current size.
         */
        class ConfirmClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                seek_rel.setVisibility(View.GONE);
                seekVisible = true;
                backs_rel.setVisibility(View.GONE);
                backsVisible = true;
                delete.setVisibility(View.INVISIBLE);
                rel1.removeAllViews();
                image.setImageBitmap(null);
                rel.setBackgroundColor(Color.TRANSPARENT);
                blendLayer = null;
                dialog.cancel();
            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }
}
