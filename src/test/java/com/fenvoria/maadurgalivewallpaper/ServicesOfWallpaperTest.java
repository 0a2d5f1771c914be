/*
 * Tests the wallpaper service and its engine under Robolectric with native graphics, so frames are
 * real pixels that can be compared with decoded drawables. Lifecycle calls are made in Android's
 * order: show() ends with a running drawing thread, while changed() skips onSurfaceCreated and
 * leaves step() to drive single 30 ms frames. CountingHolder counts posted frames for the threaded
 * tests, and RecordingCanvas records where each particle is drawn for the stepped ones. The checks
 * cover the manifest entry, drawing, pausing and restarting the thread, the background chosen by
 * surface shape, particle counts and falling speed by width band.
 */
package com.fenvoria.maadurgalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import device.BitmapSurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesOfWallpaperTest {

	/** The device's screen, counting the frames that are drawn on it. */
	static class CountingHolder extends BitmapSurfaceHolder {
		/**
		 * Written by the drawing thread and polled by the test thread; volatile makes each new
		 * count visible to the waiting loops.
		 */
		volatile int frames;

		CountingHolder(int width, int height) {
			super(width, height);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Counts every post without drawing anything further; the bitmap already holds the
			// frame, because the canvas draws straight into it.
			frames++;
		}
	}

	/** Records the position of each bitmap drawn after the background. */
	static class RecordingCanvas extends Canvas {
		final List<float[]> particles = new ArrayList<>();
		/**
		 * The first bitmap drawn on each new canvas is taken as the background, so only the later
		 * ones are recorded as particles.
		 */
		private boolean background = true;

		RecordingCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			if (!background) {
				particles.add(new float[] {left, top});
			}
			background = false;
			super.drawBitmap(bitmap, left, top, paint);
		}
	}

	private static ServicesOfWallpaper.WallpaperEngine engine() {
		return (ServicesOfWallpaper.WallpaperEngine) Robolectric
				.buildService(ServicesOfWallpaper.class).create().get().onCreateEngine();
	}

	/** Android's order up to a visible wallpaper, with the drawing thread running. */
	private static ServicesOfWallpaper.WallpaperEngine show(BitmapSurfaceHolder holder) {
		ServicesOfWallpaper.WallpaperEngine engine = engine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, holder.bitmap.getWidth(),
				holder.bitmap.getHeight());
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** The same order without the thread: frames are stepped by the test. */
	private static ServicesOfWallpaper.WallpaperEngine changed(BitmapSurfaceHolder holder) {
		ServicesOfWallpaper.WallpaperEngine engine = engine();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, holder.bitmap.getWidth(),
				holder.bitmap.getHeight());
		// Loads the particle bitmaps directly because onSurfaceCreated, which show() uses to get a
		// drawing thread, is not called here.
		engine.createParticleBitmaps();
		return engine;
	}

	private static List<float[]> step(ServicesOfWallpaper.WallpaperEngine engine,
			BitmapSurfaceHolder holder) {
		RecordingCanvas canvas = new RecordingCanvas(holder.bitmap);
		// A fixed 30 ms per frame, the same as the thread's sleep, makes the results independent
		// of the wall clock.
		engine.animate(30, holder);
		engine.doDraw(30, canvas, holder);
		return canvas.particles;
	}

	/** The colour at the centre of a drawable. */
	private static int colourOf(int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(
				RuntimeEnvironment.getApplication().getResources(), drawable);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void waitForFrames(CountingHolder holder, int frames) throws InterruptedException {
		// Polls for up to five seconds and then fails, reporting how many frames were drawn.
		long end = System.currentTimeMillis() + 5000;
		while (holder.frames < frames && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue("frames drawn: " + holder.frames, holder.frames >= frames);
	}

	@Test
	public void androidFindsTheWallpaperServiceAndItsMetadata() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		assertEquals(ServicesOfWallpaper.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);

		WallpaperInfo info = new WallpaperInfo(app, found.get(0));
		assertEquals(LiveWallpaperSetting.class.getName(), info.getSettingsActivity());
		assertEquals(app.getString(R.string.description), info.loadDescription(pm));
		assertNotNull(info.loadThumbnail(pm));
	}

	@Test
	public void drawingThreadPaintsBackgroundAndFallingSnow() throws Exception {
		CountingHolder holder = new CountingHolder(320, 480);
		ServicesOfWallpaper.WallpaperEngine engine = show(holder);
		waitForFrames(holder, 10);
		// Hiding and then destroying the surface ends the thread before the bitmap is read, so the
		// pixels cannot change during the checks.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);

		Bitmap frame = holder.bitmap;
		int background = colourOf(R.drawable.background);
		assertEquals(background, frame.getPixel(0, 479));
		assertEquals(background, frame.getPixel(319, 479));
		int snow = colourOf(R.drawable.snow1);
		boolean snowAtTop = false;
		// Only the top 100 rows are searched, since after about ten frames the snow is expected
		// near where it starts.
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 320; x++) {
				snowAtTop |= frame.getPixel(x, y) == snow;
			}
		}
		assertTrue(snowAtTop);
	}

	@Test
	public void hiddenWallpaperWaitsAndDestroyedSurfaceEndsTheThreadUntilCreatedAgain() throws Exception {
		CountingHolder holder = new CountingHolder(320, 480);
		ServicesOfWallpaper.WallpaperEngine engine = show(holder);
		waitForFrames(holder, 3);

		engine.onVisibilityChanged(false);
		// The first pause lets a frame already in progress finish; over the next 200 ms a running
		// thread would post about six frames at 30 ms each, so an unchanged count shows it is
		// waiting.
		Thread.sleep(100);
		int hidden = holder.frames;
		Thread.sleep(200);
		assertEquals(hidden, holder.frames);

		engine.onVisibilityChanged(true);
		waitForFrames(holder, hidden + 3);

		// Destroyed while hidden: the waiting thread must be woken to end.
		engine.onVisibilityChanged(false);
		Thread.sleep(100);
		// Run on its own daemon thread so that a hang inside onSurfaceDestroyed fails the
		// assertion after join's five seconds instead of blocking the test run.
		Thread destroying = new Thread(() -> engine.onSurfaceDestroyed(holder));
		destroying.setDaemon(true);
		destroying.start();
		destroying.join(5000);
		assertFalse("onSurfaceDestroyed returned", destroying.isAlive());
		assertFalse(engine.wallpaperThread.isAlive());

		// The surface comes back while the engine lives: a new thread draws on it.
		int before = holder.frames;
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 480);
		engine.onVisibilityChanged(true);
		waitForFrames(holder, before + 3);
		engine.onSurfaceDestroyed(holder);
	}

	@Test
	public void backgroundFollowsTheSurfaceShape() {
		// A 300×300 surface keeps the portrait background and a 301×300 one switches to the
		// landscape one, so the choice flips as soon as the width exceeds the height; the
		// bottom-right pixel is sampled.
		BitmapSurfaceHolder square = new BitmapSurfaceHolder(300, 300);
		step(changed(square), square);
		assertEquals(colourOf(R.drawable.background), square.bitmap.getPixel(299, 299));

		BitmapSurfaceHolder wide = new BitmapSurfaceHolder(301, 300);
		step(changed(wide), wide);
		assertEquals(colourOf(R.drawable.bglandscape), wide.bitmap.getPixel(300, 299));
	}

	@Test
	public void screensUpTo480WideGetTheSecondParticleAtTheTop() {
		BitmapSurfaceHolder narrow = new BitmapSurfaceHolder(480, 800);
		// At width 480 the first frame draws two particles, both near the top edge; at 481 it
		// draws only one.
		List<float[]> particles = step(changed(narrow), narrow);
		assertEquals(2, particles.size());
		for (float[] particle : particles) {
			assertTrue(particle[1] < 4);
		}

		BitmapSurfaceHolder wide = new BitmapSurfaceHolder(481, 800);
		assertEquals(1, step(changed(wide), wide).size());
	}

	@Test
	public void snowIsCappedByNoofSnowAndRemovedOnceOffScreen() {
		// On a 500×100 surface, 300 frames of 30 ms give particles time to fall out; no drawn
		// particle may lie more than 3 pixels past the right or bottom edge, and new ones must
		// still start at the top after frame 200.
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(500, 100);
		ServicesOfWallpaper.WallpaperEngine engine = changed(holder);
		int most = 0;
		boolean newAtTopLate = false;
		for (int i = 0; i < 300; i++) {
			List<float[]> particles = step(engine, holder);
			most = Math.max(most, particles.size());
			for (float[] particle : particles) {
				assertTrue(particle[0] <= 500 + 3 && particle[1] <= 100 + 3);
				newAtTopLate |= i >= 200 && particle[1] < 4;
			}
		}
		// noofSnow is 3 on a 100-high screen; one particle is added while the list holds 3.
		assertEquals(3, ServicesOfWallpaper.noofSnow);
		assertEquals(4, most);
		assertTrue(newAtTopLate);
	}

	@Test
	public void fallingSpeedFollowsTheScreenWidthBand() {
		// Steps for a particle starting at the top to leave a 10-high screen: 21 below width 320,
		// 9 from 320 to 799, and 6 from 800; each boundary is tried on both sides.
		int[][] widthAndSteps = {{319, 21}, {320, 9}, {799, 9}, {800, 6}};
		for (int[] band : widthAndSteps) {
			ServicesOfWallpaper.WallpaperEngine engine = engine();
			engine.mWidth = band[0];
			engine.mHeight = 10;
			FrameOne snow = new FrameOne(null, engine, 0, 0, 0, 0, 0, null);
			int steps = 0;
			while (!snow.isOutOfScreen()) {
				snow.animate(30);
				steps++;
			}
			assertEquals("width " + band[0], band[1], steps);
		}

		ServicesOfWallpaper.WallpaperEngine engine = engine();
		engine.mWidth = 500;
		engine.mHeight = 800;
		// This particle starts half a pixel inside the right edge at mid-height; one step takes it
		// out, so isOutOfScreen also tests the side edge.
		FrameOne drifting = new FrameOne(null, engine, 499.5f, 400, 1, 0, 0, null);
		drifting.animate(30);
		assertTrue(drifting.isOutOfScreen());
	}
}
