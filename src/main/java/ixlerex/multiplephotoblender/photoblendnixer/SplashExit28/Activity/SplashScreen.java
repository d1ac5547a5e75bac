package ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixlerex.multiplephotoblender.photoblendnixer.R;
import ixlerex.multiplephotoblender.photoblendnixer.SplashExit28.TokanData.SendAppToken;

public class SplashScreen extends AppCompatActivity {

	private SharedPreferences sp;
	private String gm;
	static SharedPreferences.Editor editor;
	int initCount = 0;
	private final Handler handler = new Handler();

	/**
	 * Static so showAdmobInterstitial can be called without an instance. It holds the ad built in
	 * onCreate until this screen is destroyed.
	 */
	public static InterstitialAd mInterstitialAdMob;

	private InterstitialAd createAdmobInterstitial() {
		InterstitialAd interstitialAdMob = new InterstitialAd(SplashScreen.this);
		interstitialAdMob.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
		interstitialAdMob.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
				// While the splash is up, reloads as soon as the ad closes, so the same object has a
				// fresh ad for the next show call.
				if (!isFinishing())
					loadAdmobAd();
			}

			@Override
			public void onAdLoaded() {
			}
		});

		return interstitialAdMob;
	}

	private void loadAdmobAd() {
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		mInterstitialAdMob.loadAd(interstitialRequest);
	}

	public static void showAdmobInterstitial() {

		// Does nothing unless an ad has finished loading. If it hasn't loaded within the splash
		// delay, navigation goes on without an ad.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}

	private void openNextScreen() {

		Intent i = new Intent(SplashScreen.this, SplashActivity2.class);
		startActivity(i);

		showAdmobInterstitial();

		finish();

	}

	private void setView() {

		setContentView(R.layout.activity_splash);
		setStoreToken(getString(R.string.app_name));

		// Fixed 3000 ms splash before moving on, whether or not the ad or token send has finished.
		handler.postDelayed(new Runnable() {
			public void run() {
				openNextScreen();
			}

		}, 3000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be assigned before loadAdmobAd, which reads the static field.
		mInterstitialAdMob = createAdmobInterstitial();
		loadAdmobAd();

		setView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early cancels the move on, and no static field keeps this screen.
		handler.removeCallbacksAndMessages(null);
		mInterstitialAdMob = null;
	}

	// "gm" is "0" until the app token has been sent once, then "1"
	private void setStoreToken(String appName) {

		sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		gm = sp.getString("gm", "");

		// First run: seed "0" with a synchronous commit so the send branch below fires on this
		// launch.
		if (initCount == 0 && gm.equals("")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("gm", "0");
			editor.commit();
			gm = sp.getString("gm", "");
		}
		if (isOnline()) {
			try {

				// The flag flips to "1" once the task is started, not when it succeeds. Offline
				// launches leave "0", so a later online launch sends it.
				if (gm.equals("0")) {
					new SendAppToken(getApplicationContext()).execute(appName);
					editor = sp.edit();
					editor.putString("gm", "1");
					editor.commit();
				}
			} catch (Exception io) {
			}
		}
	}

	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
}
