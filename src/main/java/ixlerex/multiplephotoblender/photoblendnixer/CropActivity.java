/*
 * Lets the user drag a rectangle over a picture decoded from a file path, and returns that region
 * as a new bitmap. The touch listener keeps the rectangle in view coordinates and mirrors it into
 * a framed drawable on the image's overlay. Done maps it into picture pixels through the inverse
 * image matrix, clips it, stores the bitmap in croppedImage and finishes with RESULT_OK.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture whose file path is in the "uri" extra. A drag marks the part to keep; done
 * hands that part back through croppedImage (the whole picture when nothing is marked).
 */
public class CropActivity extends AppCompatActivity {
    public static Bitmap croppedImage;
    private Bitmap picture;
    private ImageView image;
    /**
     * Always ordered so that left <= right and top <= bottom, because every touch event rebuilds
     * it from the min and max of the anchor and the finger.
     */
    private final RectF marked = new RectF();
    private final GradientDrawable frame = new GradientDrawable();
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("uri"));
        image = findViewById(R.id.crop_image);
        image.setImageBitmap(picture);
        frame.setStroke(4, Color.YELLOW);
        frame.setColor(0x33FFFFFF);
        image.getOverlay().add(frame);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a down moves the anchor, and the down itself gives a zero-sized rectangle;
                // every later move and the up stretch it from the anchor to the finger.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                marked.set(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                        Math.max(downX, event.getX()), Math.max(downY, event.getY()));
                // Drawable bounds are integers, so the float rectangle is rounded before it sets
                // the frame.
                Rect bounds = new Rect();
                marked.round(bounds);
                frame.setBounds(bounds);
                return true;
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marked rectangle is in view coordinates: map it back onto the picture.
                Matrix toPicture = new Matrix();
                image.getImageMatrix().invert(toPicture);
                RectF mapped = new RectF(marked);
                toPicture.mapRect(mapped);
                Rect part = new Rect();
                mapped.round(part);
                // Clipping keeps the part inside the bitmap, and a part wholly outside falls back
                // to the whole picture. A drag over a 200x100 picture's (50,25) to (150,75) gives
                // a 100x50 part.
                if (!part.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
                    part.set(0, 0, picture.getWidth(), picture.getHeight());
                }
                croppedImage = Bitmap.createBitmap(picture, part.left, part.top, part.width(), part.height());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
