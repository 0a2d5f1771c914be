/*
 * Live wallpaper service whose engine animates falling particles over a background on a
 * WallpaperThread. Screen size comes from the display in onCreate and then from each
 * onSurfaceChanged, which also rebuilds the Background. Both write the engine fields and the
 * static SCREEN_WIDTH and SCREEN_HEIGHT that animate reads. animate spawns, moves and prunes
 * FrameOne particles, and doDraw paints the background and then the particles; both hold the
 * snowflakes lock while using the list. The thread starts in onSurfaceCreated, is resumed or
 * paused as visibility changes, and is stopped and joined in onSurfaceDestroyed.
 */
package com.fenvoria.maadurgalivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;

public class ServicesOfWallpaper extends WallpaperService {
	public static float _snowFactor = 1f;// factor by which snows will be multiplied
	public static int _ORIENTATION;
	public static int noofSnow;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	public class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		SurfaceHolder _mHolder;

		WallpaperThread wallpaperThread;
		public int mOrientation;
		public int mWidth;
		public int mHeight;
		WindowManager mWindowManager;
		Background mBackground = null;
		private ArrayList<FrameOne> snowflakes = new ArrayList<FrameOne>();
		private SharedPreferences mPreferences;
		private Bitmap particle1;
		private Bitmap particle2;


		WallpaperEngine() {

			mPreferences = ServicesOfWallpaper.this.getSharedPreferences(
					"wallpapersettings", MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPreferences, null);

		}
		
		public void createParticleBitmaps() {
			// particle1 is built only when the width is 480 px or less, the same test animate uses
			// before adding particle1 flakes. For example, width 480 gives 33 px square flakes
			// (480 × 0.07 = 33.6, truncated).
			if(mWidth <= 480)
			   particle1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
   					getResources(), R.drawable.snow1), (int) (mWidth * 0.07), (int) (mWidth * 0.07),
   					false);
			
			particle2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
   					getResources(), R.drawable.snow1), (int) (mWidth * 0.07), (int) (mWidth * 0.07),
   					false);
			
		}
		
		void init() {
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			mHeight = mWindowManager.getDefaultDisplay().getHeight();
			mWidth = mWindowManager.getDefaultDisplay().getWidth();
			SCREEN_WIDTH = mWidth;
			SCREEN_HEIGHT = mHeight;
		}

		
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			wallpaperThread = new WallpaperThread(this, surfaceHolder);

			// init must run before createParticleBitmaps because particle size is taken from mWidth.
			init();
			createParticleBitmaps();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			wallpaperThread.setRunning(false);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			

			// Bitmaps are rebuilt on every visibility change, so their size follows the mWidth set
			// by the latest onSurfaceChanged.
			createParticleBitmaps();
			if (visible) {
				wallpaperThread.resumeThread();
			} else {
				wallpaperThread.pauseThread();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {

			super.onSurfaceCreated(holder);

			// A thread starts only once: a surface created again after onSurfaceDestroyed gets a
			// new one, drawing at once if the wallpaper is still visible.
			if (wallpaperThread.getState() != Thread.State.NEW) {
				wallpaperThread = new WallpaperThread(this, holder);
			}
			wallpaperThread.setRunning(true);
			wallpaperThread.start();
			if (isVisible()) {
				wallpaperThread.resumeThread();
			}

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// Orientation comes from the surface's own aspect, not from the device configuration;
			// a square surface counts as portrait.
			if (width > height) {
				// 0 marks landscape
				mOrientation = 0;
				mWidth = width;
				mHeight = height;
				SCREEN_HEIGHT = height;
				SCREEN_WIDTH = width;
				_ORIENTATION = 0;

			} else {
				mOrientation = Configuration.ORIENTATION_PORTRAIT;
				mWidth = width;
				mHeight = height;
				SCREEN_HEIGHT = height;
				SCREEN_WIDTH = width;
				_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
			}
			// Rebuilt on each size change so the background bitmap matches the current mWidth and
			// mHeight.
			mBackground = new Background(getResources(), this);
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			boolean retry = true;
			wallpaperThread.stopThread();
			// join is retried after an interrupt so this method does not return while the thread
			// may still be drawing on the surface being destroyed.
			while (retry) {
				try {
					wallpaperThread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {

		}

		public void animate(long elapsedTime, SurfaceHolder _sur) {
           // Example: height 1280 with factor 1 gives (int)(1280 × 0.06 × 0.5) = 38, so one or two
           // flakes are added per call while the list holds 38 or fewer.
           noofSnow=(int)(SCREEN_HEIGHT*0.06*_snowFactor*0.5);
           synchronized (snowflakes) {
			if(snowflakes.size() <= noofSnow) {
                if(SCREEN_WIDTH <= 480) {
    				   // Flakes start on the top edge at a random x; sX is the drift per frame and
    				   // sY the extra fall speed added in FrameOne.animate.
    				   snowflakes.add(new FrameOne(particle1,
    								this,
    								(float) getRandom(0, SCREEN_WIDTH), 
    								0,
    								(float) getRandom(-0.3, 0.3), 
    								(float) getRandom(0, 0.5), 
    								(int) (getRandom(-1, 1)),getApplicationContext()));
       			}

				snowflakes.add(new FrameOne(particle2, 
						this,
						(float) getRandom(0, SCREEN_WIDTH),
						0, 
						(float) getRandom(-0.5, .3),
						(float) getRandom(0, .5), 
						(int)(getRandom(-1, 1)),getApplicationContext()));
				
			}
			
			for (int i = 0; i < snowflakes.size(); i++) {
				FrameOne snowflake = snowflakes.get(i);
				if (!snowflake.isOutOfScreen()) {
					snowflake.animate(elapsedTime);
				}
				else
				{
					// Decrementing i after a removal makes the next pass read the element that
					// slid into this slot, so no flake is skipped.
					snowflakes.remove(i--);
				}
			}
			}
		}

		public void doDraw(long elapsedTime, Canvas canvas, SurfaceHolder _sur) {
			synchronized (mBackground) {
				mBackground.doDraw(canvas, _sur);
			}
			synchronized (snowflakes) {
				for (int i = 0; i < snowflakes.size(); i++) {
					FrameOne snowflake = snowflakes.get(i);
					snowflake.doDraw(canvas);
				}
			}
		}

		double getRandom(double min, double max) {
			// Uniform in [min, max) because Math.random returns values in [0, 1).
			return (Math.random() * (max - min)) + min;
		}

		
		/**
		 * Integer percent of the screen width: scaleX(25) on a 720 px screen gives 180.
		 * Multiplying before dividing keeps small percentages from truncating to zero.
		 */
		public int scaleX(int proportion) {
			return (SCREEN_WIDTH * proportion) / 100;
		}

		public int scaleY(int proportion) {
			return (SCREEN_HEIGHT * proportion) / 100;
		}

	}

}
