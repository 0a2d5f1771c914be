/*
 * Settings screen shown without a title bar. It inflates the settingofwallpaper layout, wires two
 * banner ad views to one shared listener whose callbacks all do nothing, and gives four buttons
 * their actions. Those actions open the system live-wallpaper chooser, the store page for this
 * package, a plain-text share chooser, and a store search. The two store actions show a toast
 * instead when no app can handle the market: link. A Prm object is built lazily from onCreate or
 * onBackPressed and kept in a field.
 */
package com.fenvoria.maadurgalivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.qvpgf.zgqkt161050.AdListener;
import com.qvpgf.zgqkt161050.AdView;
import com.qvpgf.zgqkt161050.Prm;

public class LiveWallpaperSetting extends Activity{



	/**
	 * Created lazily; the null checks in onCreate and onBackPressed make sure it is built at most
	 * once per activity instance.
	 */
	private Prm prm=null;



	/**
	 * Passed to the Prm constructor; every callback is empty, so ad events have no effect on this
	 * screen.
	 */
	AdListener adCallbackListener = new AdListener() {

		@Override
		public void onSDKIntegrationError(String message) {

		}

		@Override
		public void onSmartWallAdShowing() {

		}

		@Override
		public void onSmartWallAdClosed() {

		}

		@Override
		public void onAdError(String message) {

		}

		@Override
		public void onAdCached(AdListener.AdType adType) {

		}

		@Override
		public void noAdAvailableListener() {

		}
	};



	/**
	 * One listener instance serves both the top and the bottom banner, so its callbacks cannot
	 * tell which banner fired.
	 */
	AdListener.BannerAdListener adlistener = new AdListener.BannerAdListener() {

		@Override
		public void onAdClickListener() {

		}

		@Override
		public void onAdLoadedListener() {

		}

		@Override
		public void onAdLoadingListener() {

		}

		@Override
		public void onAdExpandedListner() {

		}

		@Override
		public void onCloseListener() {

		}

		@Override
		public void noAdAvailableListener() {

		}

		@Override
		public void onErrorListener(String message) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		
		
		setContentView(R.layout.settingofwallpaper);
		if (prm == null) {
			prm = new Prm(LiveWallpaperSetting.this, adCallbackListener, true);
		}
		
		AdView adViewTop = findViewById(R.id.myAdViewTop);        
		adViewTop.setAdListener(adlistener);
		
		AdView adViewBottom = findViewById(R.id.myAdViewbottom);        
		adViewBottom.setAdListener(adlistener);
		
		
		final Button mSetWallpaper = findViewById(R.id.setWall);
			final Button mRate = findViewById(R.id.rate);
			final Button mShare = findViewById(R.id.share);
			final Button mMoreApps = findViewById(R.id.moreapps);
		mSetWallpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					Intent liveWallpaperIntent = new Intent();
					liveWallpaperIntent
							.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(liveWallpaperIntent);

					// The toast is queued right after the chooser is started, not after the user
					// picks a wallpaper.
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.reflected_name),
							Toast.LENGTH_SHORT).show();

			}
			
		});
		
		mRate.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The market: scheme is handled only by an installed store app; without one the
				// user is told so.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.fenvoria.maadurgalivewallpaper")));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app store is installed",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		mShare.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);  
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "Download Free Maa Durga Live Wallpaper");
				i.putExtra(Intent.EXTRA_TEXT, "Download Free Maa Durga Live Wallpaper with the following link: https://play.google.com/store/apps/details?id=com.fenvoria.maadurgalivewallpaper");
				// createChooser makes the user pick the target app each time, even if a default
				// handler for text/plain exists.
				startActivity(Intent.createChooser(i, "Share via"));
			}		
		});
		
		
		mMoreApps.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=Sample+Studio+Apps")));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app store is installed",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		


		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onBackPressed() {
		if (prm == null) {
			prm = new Prm(LiveWallpaperSetting.this, adCallbackListener, true);
		}
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();

	}


}
