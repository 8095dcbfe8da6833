/*
 * Drawable that paints one bitmap stretched over a full-screen rectangle. setBitmap records the
 * bitmap's own bounds as the source rectangle and the screen size as the destination. draw scales
 * source to destination in SRC mode, so the bitmap's pixels replace what lies beneath instead of
 * blending with it.
 */
package com.app.free.studio.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.app.free.studio.lockscreen.LockerUtils;

public class WallpaperDrawable extends Drawable {

	Bitmap bitmap;
	int screenHeight;
	int screenWidth;
	private Rect srcRect;
	private Rect dstRect;
	private final Paint paint;

	WallpaperDrawable() {
		super();
		paint = new Paint();
	}

	public WallpaperDrawable(Bitmap bitmap, Context context) {
		this();
		setBitmap(bitmap, context);
	}

	public void setBitmap(Bitmap bitmap, Context context) {
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			// The screen size is fetched only while a dimension is still zero, so later bitmaps
			// reuse the first destination rectangle; a null bitmap skips all of this.
			if ((this.screenWidth == 0) || (this.screenHeight == 0)) {

				this.screenWidth = LockerUtils.getScreenWidth(context);
				this.screenHeight = LockerUtils.getScreenHeight(context);

				this.dstRect = new Rect(
						0, 0, this.screenWidth, this.screenHeight);
			}

			this.srcRect = new Rect(0, 0, this.bitmap.getWidth(),
					this.bitmap.getHeight());

			this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// With no bitmap set, nothing is drawn.
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect,
					this.paint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Alpha and color filter requests are ignored, and the paint keeps its own settings.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
