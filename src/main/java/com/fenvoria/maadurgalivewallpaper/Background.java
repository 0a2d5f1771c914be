/*
 * Holds a background bitmap decoded once and stretched to the engine's mWidth by mHeight, so each
 * draw only copies it to the canvas origin with no further scaling.
 */
package com.fenvoria.maadurgalivewallpaper;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class Background {

    private Bitmap mBitmap;

    public Background(Resources res, ServicesOfWallpaper.WallpaperEngine engine) {
		// Any value other than portrait, including the 0 that onSurfaceChanged sets for
		// wider-than-tall surfaces, picks the landscape image.
		if(engine.mOrientation==Configuration.ORIENTATION_PORTRAIT)
		{
	        mBitmap = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(res, R.drawable.background),engine.mWidth,engine.mHeight, false);
		}
		else{
			mBitmap = Bitmap.createScaledBitmap( BitmapFactory.decodeResource(res, R.drawable.bglandscape),engine.mWidth,engine.mHeight, false);
		}
        
    }

    /**
     * Draws the screen-sized background bitmap at the top-left corner.
     */
    public void doDraw(Canvas canvas,SurfaceHolder _holder) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
