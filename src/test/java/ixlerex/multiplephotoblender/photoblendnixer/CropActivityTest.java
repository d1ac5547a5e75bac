/*
 * Checks CropActivity end to end on a 200x100 PNG. A drag goes through the view's touch dispatch,
 * and done must return RESULT_OK with croppedImage matching the dragged part in picture pixels.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void doneReturnsTheMarkedPartAtItsSize() throws IOException {
        Intent intent = new Intent().putExtra("uri", BlendActivityTest.photo(200, 100).getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.crop_image);
        // The finger goes from the picture's point (50, 25) to (150, 75), in view coordinates.
        float[] points = {50, 25, 150, 75};
        // mapPoints turns picture points into view points with the same image matrix that done
        // inverts, so the expected size holds whatever scaling the layout applies.
        image.getImageMatrix().mapPoints(points);
        long time = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        // Move and up go to the same point, so the rectangle runs from (50,25) to (150,75) in
        // picture pixels, 100 by 50.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[2], points[3], 0));
        activity.findViewById(R.id.crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(100, CropActivity.croppedImage.getWidth());
        assertEquals(50, CropActivity.croppedImage.getHeight());
    }
}
