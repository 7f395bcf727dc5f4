/*
 * Shows a horizontally scrolling gallery of images built from a parsed item list, with a caption
 * for the selected item and a point indicator below it. show must run first, because handle needs
 * the gallery and point view it inflates. handle then sizes imgVec to the item count, binds the
 * adapter and starts a background loader. The loader walks the items in order and fills each slot
 * from the disk cache, or requests a download and waits on objLock until DownImageBackInterface
 * stores the resized bitmap and notifies. Clicking an item builds another page and requests its
 * data, which NetResultInterface passes on to that page.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalItem;
import com.dalnovik.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalList;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_Text;
import com.dalnovik.ui.view.pointview.PointView;

import java.io.File;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.DownLoadImageBackInterface;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.util.FileManager;

public class Body_GalleryImg_Vertical extends AbsBodyView implements
		AdapterView.OnItemSelectedListener,DownLoadImageBackInterface,
		AdapterView.OnItemClickListener, NetResultInterface {

	/**
	 * Index i of this list matches slot i of imgVec and gallery position i.
	 */
	private GalleryImg_VerticalList list = null;
	private View view = null;
	private TextView name = null;
	private PointView pointView = null;
	private Gallery gallery = null;
	/**
	 * One slot per item, null until its image arrives. The loader thread and the download callback
	 * write it, and the adapter reads it.
	 */
	private Vector<Bitmap> imgVec = new Vector<Bitmap>();

	private GalleryAdapter adapter = null;
	private AbsPage page_other = null;
	
	/**
	 * The loader waits on this monitor for each download, and DownImageBackInterface notifies it.
	 */
	private Object objLock = new Object();
	
	/**
	 * Tag sent with every download request; the callback handles only results that carry this tag.
	 */
	private final String img = "img";
	
	private final String dirName = "1006";

	/**
	 * Disk cache of resized images keyed by file.getFileName(url). downImg creates it on its first
	 * call.
	 */
	private FileManager file = null;

	/**
	 * Example: a list of 3 items gives imgVec three null slots and three indicator points, and the
	 * gallery shows three wait images until loading fills them. A non-null entity of another type
	 * is ignored without a dialog.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {

		if (baseEntity != null) {
			if (baseEntity instanceof GalleryImg_VerticalList) {
				list = (GalleryImg_VerticalList) baseEntity;
				if (imgVec != null && pointView != null && gallery != null) {
					
					if(!list.getGalleryImg_VerticalItem().isEmpty()){
						
						// Padding with nulls gives every item a slot; getView shows the wait
						// drawable for slots whose image has not arrived yet. The loader sets these
						// slots, so they exist before it starts.
						imgVec.setSize(list.getGalleryImg_VerticalItem().size());
						downImg();
						pointView.setPointNum(imgVec.size());
						adapter = new GalleryAdapter();
						gallery.setAdapter(adapter);
						gallery.setOnItemSelectedListener(this);
						gallery.setOnItemClickListener(this);
						
					}else{
						CommonDialog.UnknowStyleDialog(activity, tagGroup);
					}
					
				} else {
					CommonDialog.UnknowStyleDialog(activity, tagGroup);
				}
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Each call starts a new loader thread.
	 */
	private void downImg(){
		
		if(file == null){
			
			file = new FileManager(".BizTwitter_package295" + File.separator + dirName);
			file.createDir(".BizTwitter_package295" + File.separator + dirName);
			
		}
			
		

		if(objLock!=null){
				Thread t=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						
						try {
							// The list is rechecked on every pass, so the loop ends once
							// backMethod sets it to null.
							for(int i=0;list !=null && i<list.getGalleryImg_VerticalItem().size();i++){
							
							
							
								// The lock is held across the download request so that wait()
								// releases it; the callback can then enter its synchronized block
								// and notify, and only after that does the loader move to the next
								// item.
								synchronized(objLock){
								
									String url=list.getGalleryImg_VerticalItem().get(i).getImg();
								
									// An item without a URL keeps its null slot and keeps showing
									// the wait drawable.
									if(!Tool.isNull(url)){
									
										String fileName = file.getFileName(url);
									
										try {
										
											// A cached file fills the slot directly, without a
											// network request or a notify.
											if(file != null && file.isFileExist(fileName)){
											
												imgVec.set(i, file.loadFile(fileName, false));
											
											}else{
											
												SendXml.sendDownLoadImg(img, url, Body_GalleryImg_Vertical.this, activity, i);
											
												// released by DownImageBackInterface once the download finishes
												objLock.wait();
											
											}
										
										
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									}
							
								}
							
							
							}
						} catch (Exception e) {
							// backMethod cleared the list while an item was being read: the page was left,
							// so the loader stops.
						}
						
						// Cache hits do not refresh the adapter, so one refresh is posted to the
						// gallery's UI thread after the loop.
						if(gallery != null){
							
							gallery.post(new Runnable() {
								
								@Override
								public void run() {
									
									if(adapter != null){
										adapter.notifyDataSetChanged();
									}
									
								}
							});
							
						}
						
					}
				});
				t.start();
				
			}
		
	}
		
	

	/**
	 * Recycles every loaded bitmap and drops all references. With the list set to null, the loader
	 * thread ends its loop.
	 */
	@Override
	public void backMethod() {
		
		((RelativeLayout) bodyParentView).removeView(view);
		if (imgVec != null) {
			for (int i = 0; i < imgVec.size(); i++) {
				if (imgVec.get(i) != null) {
					imgVec.get(i).recycle();
				}
			}
			imgVec.clear();
		}
		imgVec = null;
		if(list!=null){
			list.getGalleryImg_VerticalItem().clear();
		}
		list = null;
		name = null;
		pointView = null;
		view = null;
		gallery = null;
		adapter = null;
		page_other = null;
	}

	@Override
	public void show() {
		// The layout is inflated only once, so later calls to show re-add the same view.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_galleryimg_vertical, null);
			gallery = (Gallery) view.findViewById(R.id.gallery);
			name = (TextView) view.findViewById(R.id.name);
			pointView = (PointView) view.findViewById(R.id.pointView);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Adapter over imgVec; gallery positions are imgVec indices.
	 */
	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgVec == null ? 0 : imgVec.size();
		}

		@Override
		public Object getItem(int position) {

			return null;

		}

		@Override
		public long getItemId(int position) {

			return 0;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				// New cells are sized from Tool.CoverFlowScale(), width at index 0 and height at
				// index 1; reused cells keep their size.
				convertView = new ImageView(activity);

				convertView.setLayoutParams(new Gallery.LayoutParams(Tool
						.CoverFlowScale()[0], Tool.CoverFlowScale()[1]));

			}

			if (imgVec != null && !imgVec.isEmpty()) {
				
				Bitmap b = imgVec.get(position);

				if (b != null) {

					((ImageView) convertView).setImageBitmap(b);

				} else {

					((ImageView) convertView)
							.setImageResource(R.drawable.vancel_wait);

				}

			}

			return convertView;

		}

	}

	/**
	 * An item with an empty name leaves the previous caption in place. The indicator is updated
	 * 500 ms later through the handler; for example, selecting position 2 calls
	 * pointView.updatePoint(2).
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (list != null) {
			GalleryImg_VerticalItem item = list.getGalleryImg_VerticalItem()
					.get(position);
			if (!Tool.isNull(item.getName())) {
				name.setText(item.getName());
			}
		}
		
		//延迟加载点选动画效果
		handler.postDelayed(new Runnable() {
				
			@Override
			public void run() {
				
				handler.sendMessage(Message.obtain(handler, position));
				
			}
		}, 500);
		

	}

	/**
	 * msg.what carries the selected position. pointView is checked because backMethod may clear it
	 * during the delay.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if(pointView != null){
				
				pointView.updatePoint(msg.what);
				
			}
			
		}
		
	};
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * Replaces the head area with a plain text header that shows the title.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View v = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		TextView name = (TextView) v.findViewById(R.id.textview);
		name.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(v);
	}

	/**
	 * Solid style ids get a page straight from the factory; any other id gets a page with a
	 * Head_Text header built from the title. A page with a body is attached to the same parent
	 * views and tag group, shown, and its data requested behind a progress dialog, with the reply
	 * arriving in NetResultInterface. page_other is added to tagGroup in both branches.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		
		if(Factory_Page.isSolid(style_id)){

		page_other = Factory_Page
				.createPage_Solid(style_id);
			
	}else{
		
		AbsHeadView headView=new Head_Text(title);
		
		page_other = Factory_Page.createPage_UnSolid(headView,style_id);
			
	}
		
		if (page_other != null
				&& page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView,
					bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog
					.showProgressDialog(activity,
							R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					id, style_id, activity, "", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (list != null) {
			GalleryImg_VerticalItem item = list.getGalleryImg_VerticalItem()
					.get(position);
			createOtherPage(item.getItem_style_id(), item.getId(),
					item.getName());
		}
	}

	/**
	 * ErrorCode and null results are not passed to the page, but the progress dialog is closed in
	 * every case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			page_other.setBaseEntity((BaseEntity) obj);
		}
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * Notifying first lets the loader move on even when the bitmap is null or the tag differs.
	 */
	@Override
	public void DownImageBackInterface(int id,Bitmap bitmap, String stype,String picPath) {
		if(objLock!=null){
			synchronized (objLock) {
				objLock.notify();
			}
		}
		
		if(stype.equals(img)){
			
			if(file != null){
				
				if(adapter != null){

				if(bitmap !=null){
					
					// Images are resized to the gallery cell size before saving, so cached files
					// load at display size.
					Bitmap b = Tool.ResizeImage(bitmap, Tool.CoverFlowScale()[0],Tool.CoverFlowScale()[1]);
					file.SaveFile(file.getFileName(picPath), b);
					// id is the loop index the loader passed to sendDownLoadImg, so the bitmap
					// lands in its item's slot.
					imgVec.set(id, b);
					adapter.notifyDataSetChanged();
					
				}
				
			}
				
				
			}
			
		}
		
	}
	
	
	

}
