/*
 * Builds one bitmap holding the image with a mirrored copy of its bottom quarter below it, fading
 * out, and shows that bitmap instead of the original. The reflection height is taken from the
 * source height, and the fade is painted over the reflection strip only.
 */
package com.dalnovik.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;

/**
 * 显示图片及其下方渐隐的倒影
 */
public class ReflectionImageView extends ImageView {

	/** 倒影高度占原图的比例 */
	private static final float REFLECTION = 0.25f;

	public ReflectionImageView(Context context) {
		super(context);
	}

	/** position为该图片在列表中的位置 */
	public void setImageBitmap(Bitmap bitmap, int position) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A height of 200 gives a 50-pixel strip. The floor of 1 keeps createBitmap from getting a
		// zero height on images shorter than 4 pixels.
		int reflectionHeight = Math.max(1, (int) (height * REFLECTION));

		Matrix matrix = new Matrix();
		// A y scale of -1 flips the cut strip upside down, so its bottom row becomes the
		// reflection's first row.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height - reflectionHeight, width,
				reflectionHeight, matrix, false);

		Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);

		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's alpha, so
		// the reflection starts partly visible and fades to nothing at the bottom edge.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, height + reflectionHeight, paint);
		// The flipped strip has been copied into result, so it is no longer needed and can be
		// released here.
		reflection.recycle();
		super.setImageBitmap(result);
	}
}
