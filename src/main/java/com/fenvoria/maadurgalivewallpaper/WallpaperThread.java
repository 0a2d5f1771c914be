package com.fenvoria.maadurgalivewallpaper;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws frames while running and not paused, sleeping between frames.
 */
public class WallpaperThread extends Thread {
	/**
	 * Pause in ms between frames; the elapsed time passed on is at least this.
	 */
	private static final long FRAME_TIME = 30;

	private ServicesOfWallpaper.WallpaperEngine engine;
	private SurfaceHolder surfaceHolder;
	/**
	 * Starts false: setRunning(true) must come before start(), or run() ends at once.
	 */
	private boolean running;
	// Starts paused: the engine builds its Background in onSurfaceChanged, after this thread
	// has been started, and reports itself visible only after that.
	private boolean paused = true;

	public WallpaperThread(ServicesOfWallpaper.WallpaperEngine engine,
			SurfaceHolder surfaceHolder) {
		this.engine = engine;
		this.surfaceHolder = surfaceHolder;
	}

	public synchronized void setRunning(boolean running) {
		this.running = running;
		notify();
	}

	/**
	 * No notify needed: a drawing thread is not waiting, and the loop sees the flag at its next
	 * check.
	 */
	public synchronized void pauseThread() {
		paused = true;
	}

	public synchronized void resumeThread() {
		paused = false;
		notify();
	}

	/**
	 * Ends run() and wakes a paused thread, so that a join() after this returns.
	 */
	public synchronized void stopThread() {
		running = false;
		notify();
	}

	/**
	 * Waits until the wallpaper is visible or stopped. Returns whether to draw on.
	 */
	private synchronized boolean waitUntilVisible() {
		while (running && paused) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt ends the thread as a stop does.
				return false;
			}
		}
		return running;
	}

	@Override
	public void run() {
		long previous = System.currentTimeMillis();
		while (waitUntilVisible()) {
			long now = System.currentTimeMillis();
			Canvas canvas = surfaceHolder.lockCanvas();
			// A null canvas means the surface is not ready: that frame is skipped.
			if (canvas != null) {
				try {
					// After a pause the first elapsed time includes the whole pause.
					engine.animate(now - previous, surfaceHolder);
					engine.doDraw(now - previous, canvas, surfaceHolder);
				} finally {
					// Posting in finally keeps the surface from staying locked if drawing throws.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			previous = now;
			try {
				sleep(FRAME_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
