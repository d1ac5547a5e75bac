/*
 * Inflates the home layout and wires its blend button to start Blend_Activity.
 */
package ixlerex.multiplephotoblender.photoblendnixer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The app's home: it opens the blend screen, whose back returns here. */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.blend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home screen is not finished, so it stays on the back stack beneath the blend
                // screen.
                startActivity(new Intent(HomeActivity.this, Blend_Activity.class));
            }
        });
    }
}
