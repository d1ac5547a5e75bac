/*
 * Fixed names of the temporary images; cachedImagePath is built once, when the class loads, from
 * the storage root at that moment.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Other;

import android.os.Environment;

/** Temporary image files, kept at the external storage root and cleared before each pick. */
public class FileNames {
    public static final String scaledImageName = "blender_scaled.jpg";
    public static final String cachedImageName = "blender_cached.jpg";
    public static final String cachedImagePath = Environment.getExternalStorageDirectory() + "/" + cachedImageName;
}
