/*
 * An ImageView with only the inflater's constructor; it adds no behaviour of its own.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
