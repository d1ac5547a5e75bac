/*
 * Shrinks an image file to a width limit: decode, scale when too wide, re-encode as JPEG, with
 * each failing step ending in an IOException.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageScaler {
    /**
     * Decodes src, scales it down to at most maxWidth wide keeping its aspect ratio, and writes it
     * to dst as a JPEG. Narrower images keep their size.
     */
    public static void scaleToFile(String src, String dst, int maxWidth) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(src)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // A null from decodeStream means unreadable data, and it becomes an IOException, as a
        // missing file does.
        if (bitmap == null) {
            throw new IOException("Cannot decode " + src);
        }
        if (bitmap.getWidth() > maxWidth) {
            // Height follows the same ratio, computed in float: 400x100 at maxWidth 200 gives
            // 100*200/400 = 50. Math.max keeps a very flat image at least 1 pixel high.
            int height = Math.round((float) bitmap.getHeight() * maxWidth / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(height, 1), true);
        }
        try (FileOutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("Cannot write " + dst);
            }
        }
    }
}
