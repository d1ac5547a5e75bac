/*
 * A Gallery with only the constructor a layout inflater calls, so it is built from a layout; all
 * of its behaviour is Gallery's.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A horizontal, scrolling row of an adapter's views that reports item clicks. */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
