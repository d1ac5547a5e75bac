/*
 * Robolectric tests that drive Blend_Activity through its views the way a user would. They pick
 * photos through stubbed activity results, crop through a real CropActivity, touch layer holders,
 * move the sliders and save. They check Blend_Activity's shared static fields, the children of
 * rel1 and the files written to external storage. Helpers build PNG files, read bitmaps out of
 * ImageViews, add a cropped layer end to end, and fake touch sequences along x.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlerex.multiplephotoblender.photoblendnixer.Other.FileNames;
import ixlerex.multiplephotoblender.photoblendnixer.Other.ImageScaler;
import ixlerex.multiplephotoblender.photoblendnixer.Views.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    private Blend_Activity activity;
    /**
     * rel is the background's container, whose layout width must follow the picture; rel1 holds
     * one RelativeLayout holder per added layer.
     */
    private RelativeLayout rel, rel1;

    @Before
    public void openBlendScreen() {
        // The host's device has its external storage mounted; static state from other tests goes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Blend_Activity.blendLayer = null;
        Blend_Activity.sourceBitmap = null;
        activity = Robolectric.buildActivity(Blend_Activity.class).setup().get();
        rel = activity.findViewById(R.id.rel);
        rel1 = activity.findViewById(R.id.rel1);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of that size as a lossless PNG to a new temp file, so it
     * decodes back at exactly width by height; AdaptersTest and CropActivityTest use it too.
     */
    static File photo(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Pops the next start-for-result the shadow recorded and fails unless it used the given
     * request code. It returns the intent so a result can be fed back under that request.
     */
    private Intent nextRequest(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The bitmap that an ImageView shows. */
    static Bitmap bitmapOf(View imageView) {
        // Throws ClassCastException unless the view is an ImageView showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private Bitmap picture() {
        return bitmapOf(activity.findViewById(R.id.image));
    }

    /**
     * Runs the whole add-layer path: tap camgal, answer request 1 with a 400x200 photo, take crop
     * request 5, and accept the crop without marking anything. It then passes CropActivity's
     * result code back and idles the looper so posted work finishes. The new holder is the last
     * child of rel1.
     */
    private RelativeLayout addLayer() throws IOException {
        activity.findViewById(R.id.camgal).performClick();
        shadowOf(activity).receiveResult(nextRequest(1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(400, 200))));
        Intent crop = nextRequest(5);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.crop_done).performClick();
        // CropActivity sets no result data; the crop travels through its static croppedImage, so
        // null is passed.
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (RelativeLayout) rel1.getChildAt(rel1.getChildCount() - 1);
    }

    /** A picker's provider whose rows hold no file path. */
    public static class PickerProvider extends ContentProvider {
        /**
         * Set by each test before use; query hands back this cursor for any uri, so the test
         * decides which columns the picked uri appears to have.
         */
        static MatrixCursor rows;

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Sends a down at the first x, moves at the middle ones and an up at the last, all at y 10
     * with one timestamp. touch(v, 10, 10) is a tap; touch(v, 10, 110, 110) is a 100-pixel drag to
     * the right.
     */
    private static void touch(View view, float... xs) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xs[i], 10, 0));
        }
    }

    @Test
    public void onCreateFindsEveryView() {
        // Each id pairs with the type at the same index in types, so the two arrays must stay in
        // step.
        int[] ids = {R.id.image, R.id.imageGallery, R.id.camgal, R.id.backs, R.id.opacity, R.id.done, R.id.delete,
                R.id.startover, R.id.gal1, R.id.forcalrel, R.id.footer, R.id.seek, R.id.sideblur_seek, R.id.rel,
                R.id.rel1, R.id.backs_rel, R.id.seek_rel};
        Class<?>[] types = {ImageView.class, HorizontalListView.class, ImageView.class, ImageView.class, ImageView.class,
                Button.class, Button.class, Button.class, Button.class, RelativeLayout.class, LinearLayout.class,
                SeekBar.class, SeekBar.class, RelativeLayout.class, RelativeLayout.class, RelativeLayout.class,
                RelativeLayout.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(types[i].isInstance(activity.findViewById(ids[i])));
        }
        assertEquals(9, ((HorizontalListView) activity.findViewById(R.id.imageGallery)).getAdapter().getCount());
    }

    @Test
    public void homeOpensTheBlendScreenAndBackReturnsHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.blend).performClick();
        assertEquals(Blend_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Back on the blend screen must start HomeActivity, not only finish.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backsTogglesTheStripAndATapLoadsThatBackground() {
        View strip = activity.findViewById(R.id.backs_rel);
        activity.findViewById(R.id.backs).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        HorizontalListView gallery = activity.findViewById(R.id.imageGallery);
        // Position 3, the fourth entry, must load bg4: the shown picture's pixel (5,5) is checked
        // against bg4's (0,0), and rel must take the picture's width.
        gallery.performItemClick(null, 3, 3);
        Bitmap bg4 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg4);
        assertEquals(bg4.getPixel(0, 0), picture().getPixel(5, 5));
        assertEquals(picture().getWidth(), rel.getLayoutParams().width);
        activity.findViewById(R.id.backs).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void aPickedPhotoBecomesTheBackgroundAtTheScaledSize() throws IOException {
        // A picked photo is scaled to the screen width w. A 2w by w photo comes back w by w/2, and
        // the scaled file at the storage root is w wide too.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        activity.findViewById(R.id.gal1).performClick();
        Intent picker = nextRequest(3);
        Bitmap before = picture();
        // A cancelled pick must keep the very same bitmap object.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertSame(before, picture());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(screenWidth * 2, screenWidth))));
        assertNotSame(before, picture());
        assertEquals(screenWidth, picture().getWidth());
        assertEquals(screenWidth / 2, picture().getHeight());
        File scaled = new File(Environment.getExternalStorageDirectory(), FileNames.scaledImageName);
        assertEquals(screenWidth, BitmapFactory.decodeFile(scaled.getPath()).getWidth());
    }

    @Test
    public void aPickWithNoFilePathChangesNothing() {
        // Registers PickerProvider under the authority picker, so uris with that authority reach
        // its cursor.
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        Uri picked = Uri.parse("content://picker/images/1");
        // One row with only an _id column gives the pick no file path, so the background must stay
        // the same object.
        PickerProvider.rows = new MatrixCursor(new String[]{"_id"});
        PickerProvider.rows.addRow(new Object[]{1});
        Bitmap before = picture();
        activity.findViewById(R.id.gal1).performClick();
        shadowOf(activity).receiveResult(nextRequest(3), Activity.RESULT_OK, new Intent().setData(picked));
        assertSame(before, picture());

        // Now the DATA column exists but the cursor has no rows; a camgal pick like that must not
        // go on to a crop request.
        PickerProvider.rows = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
        activity.findViewById(R.id.camgal).performClick();
        shadowOf(activity).receiveResult(nextRequest(1), Activity.RESULT_OK, new Intent().setData(picked));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void imageScalerNarrowsAWideImageAndFailsOnANonImage() throws IOException {
        File out = File.createTempFile("scaled", ".jpg");
        // 400x100 held to width 200 keeps the 4:1 ratio, so the file decodes at 200x50.
        ImageScaler.scaleToFile(photo(400, 100).getPath(), out.getPath(), 200);
        Bitmap scaled = BitmapFactory.decodeFile(out.getPath());
        assertEquals(200, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        // A path that does not exist must end in IOException; reaching the AssertionError means
        // nothing was thrown.
        try {
            ImageScaler.scaleToFile(out.getPath() + ".missing", out.getPath(), 200);
            throw new AssertionError("no exception");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aCroppedPhotoIsAddedAsAHalfTransparentLayer() throws IOException {
        // A stale scaled file is planted first, and tapping camgal must delete it before the
        // picker opens.
        File old = new File(Environment.getExternalStorageDirectory(), FileNames.scaledImageName);
        assertTrue(old.createNewFile());
        activity.findViewById(R.id.camgal).performClick();
        assertTrue(!old.exists());
        // A cancelled camgal pick adds no holder.
        shadowOf(activity).receiveResult(nextRequest(1), Activity.RESULT_CANCELED, null);
        assertEquals(0, rel1.getChildCount());

        RelativeLayout holder = addLayer();
        assertEquals(1, rel1.getChildCount());
        // Each holder has two children: the invisible copy keeping the source bitmap, and the
        // shown layer at image alpha 125.
        assertEquals(2, holder.getChildCount());
        assertEquals(View.INVISIBLE, holder.getChildAt(0).getVisibility());
        assertEquals(125, ((ImageView) holder.getChildAt(1)).getImageAlpha());
        // The new layer is the sliders' before any touch.
        assertSame(bitmapOf(holder.getChildAt(0)), Blend_Activity.sourceBitmap);
        ((SeekBar) activity.findViewById(R.id.sideblur_seek)).setProgress(10);
    }

    @Test
    public void touchingALayerMakesItCurrentAndTheSlidersActOnIt() throws IOException {
        RelativeLayout first = addLayer();
        addLayer();
        View panel = activity.findViewById(R.id.seek_rel);

        // A tap selects first, even though the second layer was added last, and opens the slider
        // panel.
        touch(first, 10, 10);
        assertSame(first.getChildAt(1), Blend_Activity.blendLayer);
        assertSame(bitmapOf(first.getChildAt(0)), Blend_Activity.sourceBitmap);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());

        // A 100-pixel drag moves the holder to x 100 and, being a drag, leaves the panel open; the
        // next tap then closes it.
        touch(first, 10, 110, 110);
        assertEquals(100f, first.getX(), 0.5f);
        assertEquals(View.VISIBLE, panel.getVisibility());
        touch(first, 10, 10);
        assertEquals(View.GONE, panel.getVisibility());

        ((SeekBar) activity.findViewById(R.id.seek)).setProgress(200);
        // The opacity slider acted on first, the layer selected by the last touch, not the one
        // added last.
        assertEquals(55, Blend_Activity.blendLayer.getImageAlpha());
        // The blur slider must replace the layer's bitmap rather than draw into the shown one, so
        // object identity is compared.
        Bitmap before = bitmapOf(Blend_Activity.blendLayer);
        ((SeekBar) activity.findViewById(R.id.sideblur_seek)).setProgress(10);
        assertNotSame(before, bitmapOf(Blend_Activity.blendLayer));
    }

    @Test
    public void deleteRemovesTheCurrentLayerAndStartOverClearsAllOnYesOnly() throws IOException {
        RelativeLayout first = addLayer();
        RelativeLayout second = addLayer();
        // Delete acts on the current layer, which is the second one after two adds. Its holder
        // loses both children while first keeps its two, and no layer stays current.
        activity.findViewById(R.id.delete).performClick();
        assertEquals(0, second.getChildCount());
        assertEquals(2, first.getChildCount());
        assertNull(Blend_Activity.blendLayer);

        activity.findViewById(R.id.startover).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the looper lets the messages the dialog posted run before the check. Negative
        // must leave both holders, since delete emptied the second without removing it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rel1.getChildCount());
        activity.findViewById(R.id.startover).performClick();
        // Positive clears every holder from rel1 and clears the background picture.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rel1.getChildCount());
        assertNull(picture());
    }

    @Test
    public void doneWithNoLayerStaysWithTheToast() {
        activity.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.selectim), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneShowsTheBlendAndSaveWritesItAsAPng() throws IOException {
        touch(addLayer(), 10, 10);
        activity.findViewById(R.id.done).performClick();
        // Done finishes the blend screen and clears sourceBitmap. The next screen is built from
        // the intent done started, and the bitmap it shows is rel's size.
        assertTrue(activity.isFinishing());
        assertNull(Blend_Activity.sourceBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity_Editingimage editing = Robolectric.buildActivity(Activity_Editingimage.class, next).setup().get();
        Bitmap shown = bitmapOf(editing.findViewById(R.id.finalimage));
        assertEquals(rel.getWidth(), shown.getWidth());
        assertEquals(rel.getHeight(), shown.getHeight());

        editing.findViewById(R.id.save).performClick();
        // The save folder must sit directly under the external storage root and hold exactly one
        // PNG, whose path is in the toast and which decodes at rel's size.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Multiple Photo Blender").listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(png);
        assertEquals(rel.getWidth(), png.getWidth());
        assertEquals(rel.getHeight(), png.getHeight());
    }
}
