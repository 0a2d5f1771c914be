/*
 * A single falling particle that keeps a bitmap, a position and a per-frame drift. Each animate
 * call moves it down at a speed tied to the engine's screen width, then checkBorder sets a flag
 * once it leaves the screen so the engine can drop it. Nothing in this class clears that flag
 * again.
 */
package com.fenvoria.maadurgalivewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.prefs.Preferences;

public class FrameOne {
	Bitmap bitmap;
	
	private float pX;
	private float sX;
	private float sY;
	private float pY;
	private float _direction;
	boolean outOfScreen;
	Resources res;
	public ServicesOfWallpaper.WallpaperEngine engine;
	public Preferences pre;
	public FrameOne(Bitmap pic, ServicesOfWallpaper.WallpaperEngine engine, float pX, float pY,
			float sX, float sY, float _direction, Context con) {

		this.bitmap =pic;
		this.engine = engine;
		this.pX = pX;
		this.sX = sX;
		this.sY = sY;
		this.pY = pY;
		this._direction = _direction;
	
	}
	
	
	public void doDraw(Canvas canvas) {
    canvas.drawBitmap(bitmap, pX, pY, null);
	}

	
	

	public void animate(long elapsedTime) {
		if (_direction == 0) {
			_direction = -1;
		}
		
		// falling speed grows with the screen width
		if (engine.mWidth<320)
		{
			// With width 720 and sY 0.3 the middle branch applies, so pY grows by 1.5 each frame.
			pY += sY + .5;
		}else if (engine.mWidth>=320 && engine.mWidth<800 ){
			pY += sY + 1.2;
		}else if (engine.mWidth>=800 ){
			pY += sY + 2;
		}
		pX += sX ;
		checkBorder();
	}

	/**
	 * The bottom, right and top edges end a particle; a particle past the left edge stays until pY
	 * passes mHeight.
	 */
	void checkBorder() {
		if (pY>engine.mHeight) {
			outOfScreen = true;
		} 
		if (pX>engine.mWidth) {
			outOfScreen = true;
		} 
		if(pY<0)
		{
			outOfScreen = true;
		}
	}

	public boolean isOutOfScreen() {
		return outOfScreen;
	}

}
