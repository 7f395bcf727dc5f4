/*
 * Adapter that feeds a gallery with bitmaps held in a Vector, where each slot holds either a
 * loaded bitmap or null. The constructor takes the slot count from the initial list, and addImg
 * then fills the slots in order. getView wraps each slot in a fixed-size container, with a
 * placeholder background for empty slots. clearAll recycles the bitmaps and empties the adapter.
 */
package com.dalnovik.ui.view.galleryflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalnovik.R;
import com.dalnovik.tool.Tool;

import java.util.Vector;

public class GalleryFlowImageAdapter extends BaseAdapter {
	int mGalleryItemBackground;
	private Context mContext;
	private ImageView[] mImages;
	/**
	 * Slots shown by the gallery; a null entry is an image not yet supplied.
	 */
	private Vector<Bitmap> vec=null;
	
	private int width=0;
	private int height=0;
	
	/**
	 * Slot count taken from the constructor list; addImg uses it to size a fresh Vector after
	 * clearAll.
	 */
	int size=0;
	/**
	 * Index of the next slot addImg writes to.
	 */
	private int location=0;

	public GalleryFlowImageAdapter(Context c,Vector<Bitmap> list) {
		this.mContext = c;
		width=Tool.CoverFlowScale()[0];
		height=Tool.CoverFlowScale()[1];
		if(list!=null){
			mImages = new ImageView[list.size()];
			size=mImages.length;
		}
		this.vec=list;
	}

	/**
	 * Writes the bitmap into the next slot: with size 3, three calls fill slots 0, 1 and 2, and a
	 * fourth makes Vector.set throw ArrayIndexOutOfBoundsException.
	 */
	public void addImg(Bitmap bitmap){
		if(vec==null){
			vec=new Vector<Bitmap>();
			vec.setSize(size);
		}
		vec.set(location, bitmap);		
		location++;
		
	}
	/**
	 * Recycles every bitmap still held. getCount then returns 0 until addImg fills slots again
	 * from index 0.
	 */
	public void clearAll(){
		for(int i=0;mImages!=null&&i<mImages.length;i++){			
			mImages[i]=null;
		}
		if(vec!=null){
			for(int i=0;i<vec.size();i++){
				if(vec.get(i)!=null)
					vec.get(i).recycle();
			}
			vec.clear();
		}
		vec=null;
		location=0;
	}
	public int getCount() {
		// Counts slots, not loaded bitmaps: after clearAll with size 5, one addImg gives a count
		// of 5, and four of those items are shown with the placeholder.
		return vec==null?0:vec.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Content is built only for a fresh view; a recycled convertView is returned unchanged.
		if (convertView == null) {			
			convertView=new RelativeLayout(mContext);
			ReflectionImageView imageView = new ReflectionImageView(mContext);
			if(vec.get(position)!=null){
				imageView.setImageBitmap(vec.get(position), position);
				((RelativeLayout) convertView).setBackgroundDrawable(null);
			}else{
				// placeholder background while the image is not loaded yet
				((RelativeLayout) convertView).setBackgroundResource(R.drawable.vancel_wait);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The size comes from Tool.CoverFlowScale, read once in the constructor, and the same
			// params object goes to both the container and the image.
			Gallery.LayoutParams layout = new Gallery.LayoutParams(
					width,height);
			((RelativeLayout) convertView).setLayoutParams(layout);
			imageView.setLayoutParams(layout);
			((RelativeLayout) convertView).addView(imageView);
			
		}
		return convertView;
	}
	
	
	public float getScale(int offset)
	{
	    // Halves with each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2 gives
	    // 0.25.
	    return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}	

}
