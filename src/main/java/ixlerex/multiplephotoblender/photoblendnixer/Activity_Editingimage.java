/*
 * Shows the bitmap that Blend_Activity left in its static finalimage field. On every tap of save,
 * it writes that bitmap as a new PNG inside the Glob.Edit_Folder_name folder at the external
 * storage root, then reports the saved path or the exception's message in a long toast.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Glob;

/** Shows the blended picture (Blend_Activity.finalimage) and saves it as a PNG. */
public class Activity_Editingimage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editingimage);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(Blend_Activity.finalimage);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
                // The millisecond timestamp gives each save its own file name, so earlier saves
                // are kept.
                File file = new File(folder, "blend_" + System.currentTimeMillis() + ".png");
                // The folder has to exist before the stream opens; mkdirs returns false when it
                // already exists, and that result is ignored.
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 does not change the output.
                    Blend_Activity.finalimage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Toast.makeText(Activity_Editingimage.this, getString(R.string.saved, file.getPath()), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(Activity_Editingimage.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
