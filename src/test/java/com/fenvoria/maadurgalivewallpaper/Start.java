package com.fenvoria.maadurgalivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;

import device.BitmapSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: Robolectric is the device. Runs the wallpaper for two seconds and saves its
 * last frame as target/wallpaper.png, then opens the settings screen and saves it as
 * target/settings.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ServicesOfWallpaper service = Robolectric.buildService(ServicesOfWallpaper.class).create().get();
		ServicesOfWallpaper.WallpaperEngine engine = (ServicesOfWallpaper.WallpaperEngine) service.onCreateEngine();
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(720, 1280);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
		engine.onVisibilityChanged(true);
		Thread.sleep(2000);
		engine.onVisibilityChanged(false);
		// Surface destroyed before saving, so the thread stops writing the bitmap and the file
		// holds its last frame.
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		save(holder.bitmap, "target/wallpaper.png");

		LiveWallpaperSetting activity = Robolectric.buildActivity(LiveWallpaperSetting.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// The decor has a size only after setup() has laid it out; a zero size makes createBitmap
		// throw.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		save(screen, "target/settings.png");
	}

	private static void save(Bitmap bitmap, String path) throws Exception {
		// Relative to the working directory; target must already exist or this throws.
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
