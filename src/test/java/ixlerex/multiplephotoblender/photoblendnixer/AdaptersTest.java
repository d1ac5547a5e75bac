/*
 * Robolectric tests for the two list adapters, with a set-up HomeActivity as their Context. One
 * checks that the splash app list shows each row's name at once and later swaps the launcher
 * placeholder for an icon read from a file. The other checks that a theme row shows its
 * FrameModel's thumb.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ixlerex.multiplephotoblender.photoblendnixer.Models.FrameModel;
import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Adapter.AppList_Adapter_splash;
import ixlerex.multiplephotoblender.photoblendnixer.adapter.ThemeAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    @Test
    public void appListRowsShowTheNameAndThePlaceholderUntilTheIconArrives() throws Exception {
        // The icon is a real 30x20 PNG on disk, so the adapter has a file to decode.
        String icon = BlendActivityTest.photo(30, 20).getPath();
        AppList_Adapter_splash adapter = new AppList_Adapter_splash(activity, new ArrayList<>(Arrays.asList("link1", "link2")),
                new ArrayList<>(Arrays.asList(icon, icon)), new ArrayList<>(Arrays.asList("First", "Second")));
        assertEquals(2, adapter.getCount());

        // Position 1 with no view to recycle makes the adapter inflate a fresh row.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("Second", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        ImageView logo = row.findViewById(R.id.imglogo);
        assertEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // The icon arrives later: the loop idles the main looper and sleeps up to 100 times, about
        // 5 seconds in all, stopping once the drawable is no longer the placeholder.
        for (int i = 0; i < 100 && shadowOf(logo.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotEquals(R.mipmap.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void themeRowsShowTheirFramesThumb() {
        ThemeAdapter adapter = new ThemeAdapter(activity, new ArrayList<>(Arrays.asList(new FrameModel(R.drawable.bg2), new FrameModel(R.drawable.bg5))));
        assertEquals(2, adapter.getCount());
        Bitmap thumb = BlendActivityTest.bitmapOf(adapter.getView(1, null, null).findViewById(R.id.img_theme));
        // Only pixel (0,0) of the thumb is compared with the decoded bg5, so a resized thumb still
        // passes when that corner matches.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg5).getPixel(0, 0), thumb.getPixel(0, 0));
    }
}
