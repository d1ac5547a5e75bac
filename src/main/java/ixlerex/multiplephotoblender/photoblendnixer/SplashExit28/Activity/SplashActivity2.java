/*
 * A pass-through screen with no layout: it starts the home screen and finishes itself, so back
 * from home does not come here.
 */
package ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ixlerex.multiplephotoblender.photoblendnixer.HomeActivity;

/** The screen that the splash hands over to: it goes on to the home screen. */
public class SplashActivity2 extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
