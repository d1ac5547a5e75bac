/*
 * Passes its backgrounds straight to ThemeAdapter; each list item is a FrameModel, whose thumb id
 * is what a strip row shows.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Other;

import android.content.Context;

import java.util.ArrayList;

import ixlerex.multiplephotoblender.photoblendnixer.adapter.ThemeAdapter;

/** The background strip's adapter: a row of thumbs, as ThemeAdapter shows them. */
public class ImageGalleryAdapter extends ThemeAdapter {
    public ImageGalleryAdapter(Context context, ArrayList<list> images) {
        super(context, images);
    }
}
