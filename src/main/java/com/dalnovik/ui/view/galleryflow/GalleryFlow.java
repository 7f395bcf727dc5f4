/*
 * Tilts each child of a Gallery around its vertical axis by an angle that grows with its distance
 * from the gallery's centre. The constructor turns on static transformations so that the framework
 * asks getChildStaticTransformation for a matrix for every child it draws.
 */
package com.dalnovik.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面模式的Gallery：离中心越远的图片转过的角度越大
 */
public class GalleryFlow extends Gallery {

	/**
	 * Largest tilt in degrees, which a child reaches once its centre is one child width or more
	 * from the middle.
	 */
	private static final int MAX_ROTATION = 60;
	private Camera camera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centerOfGallery = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int centerOfChild = child.getLeft() + child.getWidth() / 2;
		// At least 1, so a child not yet measured cannot cause a division by zero.
		int width = Math.max(child.getWidth(), 1);
		// The offset is measured in child widths. With a width of 100 and a child centre 50 right
		// of the middle: -50 * 60 / 100 = -30 degrees; at 150 right it gives -90, which the clamp
		// below cuts to -60.
		int rotation = (centerOfGallery - centerOfChild) * MAX_ROTATION / width;
		rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, rotation));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// save and restore keep the shared Camera at rest between children, so one child's
		// rotation does not add to the next.
		camera.save();
		camera.rotateY(rotation);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the child's centre to the origin before the rotation and back afterwards makes it
		// turn about its own middle, not its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		return true;
	}
}
