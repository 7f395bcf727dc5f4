/*
 * Shows product items from a GridThreeList in a grid, loads each item's image on a background
 * thread, fetches further pages when the grid is scrolled to its end, and opens a detail page when
 * an item is tapped. vecBitmap and the adapter's item vector grow together, so an item's position
 * also indexes its image. The worker thread and the image-download callback take turns on objLock.
 * isLoadNext tells NetResultInterface whether a response holds the next page for this grid or data
 * for the page opened by a tap.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.style_parser_1_1.gridthree_product.GridThreeItem;
import com.dalnovik.parser.style_parser_1_1.gridthree_product.GridThreeList;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.DownLoadImageBackInterface;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.util.FileManager;

public class Body_GridThree_Product extends AbsBodyView implements
		DownLoadImageBackInterface, AdapterView.OnItemClickListener, NetResultInterface,AbsListView.OnScrollListener {

	private GridView gridView = null;
	
	private GridAdapter gridAdapter;
	/**
	 * Holds one bitmap slot per adapter item, in the same order; a null slot shows the
	 * placeholder.
	 */
	private Vector<Bitmap> vecBitmap;

	/**
	 * Tag sent with each image download so DownImageBackInterface can recognise this grid's
	 * images.
	 */
	private final String GridIcon = "GridIcon";
	/**
	 * Image cache, created on the first downImg call and dropped by backMethod.
	 */
	private FileManager file;
	private String dirName="2017";
	
	/**
	 * Page opened by the last item tap; NetResultInterface passes responses to it when no
	 * next-page load is pending.
	 */
	private AbsPage page_other;
	/**
	 * Each download request makes the worker thread wait on this lock until DownImageBackInterface
	 * notifies it.
	 */
	private Object objLock =new Object();
	private boolean isRefreshFoot;//判断是否滚动到底部
	/**
	 * False only from sending a next-page request until its response arrives, so at most one such
	 * request is pending at a time.
	 */
	private boolean isLoadNext=true;
	/**
	 * pageFlag, pid and styleId come from the last handled list and build the next-page request.
	 */
	private String pageFlag=null;
	private String pid,styleId;

	public Body_GridThree_Product() {
		file = null;
		gridAdapter = null;
		vecBitmap = null;
		page_other=null;
	}

	/**
	 * Used when no page can be built for a tapped item: the body views are removed and the head
	 * becomes a plain text header showing the item title.
	 */
	private void noOtherPageStyle(String title){
		super.removeAllView_Map();
		View head = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		TextView text = (TextView) head.findViewById(R.id.textview);
		text.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(head);
	}
	
	private void createOtherPage(String style_id, String id, String title) {
		if (Factory_Page.isSolid(style_id)) {//判断是否是实体样式
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		// The page is shown and its style data requested only when it has a body view. The
		// response arrives in NetResultInterface with isLoadNext true, so it reaches page_other.
		if (page_other != null&&page_other.getAbsBodyView()!=null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,this, id, style_id, activity, "", p);
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
		// Runs in both branches, so tagGroup receives page_other even when the fallback was taken.
		tagGroup.addPage(page_other);
	}

	/**
	 * downImg runs before addGridThreeItem, so image slots line up with adapter positions.
	 * Example: a first page of 6 items uses slots and positions 0–5, and a next page of 4 items
	 * uses 6–9.
	 */
	private void handleGridThreeList(GridThreeList list) {
		if (!list.getGridThreeItem().isEmpty()) {
			downImg(list);
			if (gridAdapter == null) {
				gridAdapter =  new GridAdapter();
			}
			if (gridAdapter != null) {
				gridAdapter.addGridThreeItem(list);
			}
			if (gridView != null) {
				gridView.setAdapter(gridAdapter);
			}
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
			if (gridView != null) {
				gridView.setOnItemClickListener(this);
				gridView.setOnScrollListener(this);
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Paging values are stored even when the list is empty.
		pageFlag=list.getPageFlag();
		pid=list.getPid();
		styleId=list.getStyleId();
		
	}

	/**
	 * Only GridThreeList entities are processed; other entity types are ignored, and null shows
	 * the unknown-style dialog.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof GridThreeList) {
				handleGridThreeList((GridThreeList) baseEntity);
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	private void downImg(final GridThreeList list) {
		if (file == null) {
			file = new FileManager(".BizTwitter_package295" + File.separator+dirName);
			file.createDir(".BizTwitter_package295" + File.separator+dirName);
		}
		if (vecBitmap == null) {
			vecBitmap = new Vector<Bitmap>();
		}
		// Each item is handled in turn: a cached image is loaded at once, otherwise a download is
		// requested and the thread waits on objLock until DownImageBackInterface notifies it.
		// This page's items get their slots in vecBitmap after those of the pages before it, and
		// each image goes into its item's slot, so the order holds while two pages load.
		final int first = vecBitmap.size();
		// setSize pads the new slots with null until each image is loaded.
		vecBitmap.setSize(first + list.getGridThreeItem().size());
		if (objLock != null) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					for (int i = 0; list != null && i < list.getGridThreeItem().size(); i++) {
						String url = list.getGridThreeItem().get(i).getImg();
						if (!Tool.isNull(url)) {
							synchronized (objLock) {
								try {
									String fileName = file.getFileName(url);
									// A cached file is decoded straight into its slot, with no
									// wait.
									if (file != null && file.isFileExist(fileName)) {
										vecBitmap.set(first + i, file.loadFile(fileName, false));
									} else {
										SendXml.sendDownLoadImg(GridIcon, url,Body_GridThree_Product.this, activity,first + i);
										// wait releases objLock, so the callback can take the lock
										// and notify; only then does the loop move on to the next
										// item.
										objLock.wait();
									}
								} catch (Exception e) {
								}
							}

						}
					}
					// Once every item is handled, the grid is refreshed on the UI thread through
					// post.
					if (gridView != null) {
						gridView.post(new Runnable() {
							@Override
							public void run() {
								if (gridAdapter != null) {
									gridAdapter.notifyDataSetChanged();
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
	 * Detaches and drops the grid, adapter, cache and page, and recycles each loaded bitmap; a
	 * later show() inflates a fresh grid.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(gridView);
		gridView = null;
		if (gridAdapter != null) {
			gridAdapter.vec.clear();
		}
		gridAdapter = null;
		page_other=null;
		file = null;
		
		if (vecBitmap != null) {
			for (int i = 0; i < vecBitmap.size(); i++) {
				if (vecBitmap.get(i) != null) {
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
	}

	/**
	 * The grid is inflated only once and re-added to the body after the other views are removed.
	 */
	@Override
	public void show() {
		if (gridView == null) {
			gridView = (GridView) activity.getLayoutInflater().inflate(R.layout.body_gridthree, null);
			
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(gridView);
	}

	@Override
	public View getView() {
		return gridView;
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,String picPath) {
		// The worker is notified before the bitmap is stored, so it can send its next request at
		// once.
		if (objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
		if (stype.equals(GridIcon)) {
			// After backMethod has cleared the cache or the adapter, the downloaded image is
			// discarded.
			if (file != null && gridAdapter != null) {
				Bitmap b = null;
				if (bitmap != null) {
					// Images are scaled to 130×130 before they are saved under the file name taken
					// from picPath.
					b = Tool.ResizeImage(bitmap, 130, 130);
					file.SaveFile(file.getFileName(picPath), b);
				}
				// The image goes into its item's slot; a failed download leaves null there, and
				// getView shows the placeholder for it.
				if(vecBitmap!=null){
					vecBitmap.set(id, b);
				}
				gridAdapter.notifyDataSetChanged(); 
			}
		}
	}

	/**
	 * Items are appended page by page. getItem and getItemId return null and 0, so the click
	 * handler reads vec directly.
	 */
	private class GridAdapter extends BaseAdapter {

		private Vector<GridThreeItem> vec;

		public GridAdapter() {
			vec = new Vector<GridThreeItem>();
		}

		public void addGridThreeItem(GridThreeList list) {
			for (int i = 0; i < list.getGridThreeItem().size(); i++) {
				vec.add(list.getGridThreeItem().get(i));
			}
		}

		@Override
		public int getCount() {
			return vec.size();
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
				convertView = activity.getLayoutInflater().inflate(R.layout.body_gridthree_item_product, null);
			}
			TextView name= (TextView) convertView.findViewById(R.id.name);
			TextView originalPrice=(TextView) convertView.findViewById(R.id.originalPrice);
			
			// Product type "1" hides both the original price and the discount label; every other
			// type shows them.
			if(vec.get(position).getProduct_type().equals("1")){
				originalPrice.setVisibility(View.INVISIBLE);
			}else{
				originalPrice.setVisibility(View.VISIBLE);
			}
			
			TextView price=(TextView) convertView.findViewById(R.id.price);
			ImageView img= (ImageView) convertView.findViewById(R.id.img);
			
			name.setText(vec.get(position).getName());
			String originalPriceStr=vec.get(position).getOriginalPrice();
			originalPrice.setText(activity.getString(R.string.original_price)+activity.getString(R.string.shit)+originalPriceStr);
			String priceStr=vec.get(position).getPrice();
			price.setText(activity.getString(R.string.shit)+priceStr);
			// The size check covers a vecBitmap shorter than vec; until its slot is filled, an
			// item shows the placeholder image.
			if (vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.pic_wait2);
			}
			
			TextView onSale= (TextView) convertView.findViewById(R.id.text_view_onSale);
			if(vec.get(position).getProduct_type().equals("1")){
				onSale.setVisibility(View.INVISIBLE);
			}else{
				onSale.setVisibility(View.VISIBLE);
			}
			// The discount text is built from the two price strings even when the label is hidden.
			onSale.setText(Tool.calculate_OnSale(originalPriceStr, priceStr)+activity.getString(R.string.zhe));
			
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position is used directly as an index into vec, which matches the grid order.
		GridThreeItem item = gridAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
			Object obj=netTask.getResult();
			if(obj!=null){
				if(!(obj instanceof ErrorCode)){
					if(!isLoadNext){
						handle((BaseEntity) obj);
						isLoadNext=true;
					}else if(page_other!=null){
						page_other.setBaseEntity((BaseEntity)obj);
					}
				}
				
			}
			// A next-page request that failed may be sent again for the same page.
			if(!isLoadNext){
				pagNum--;
				isLoadNext=true;
			}
			MyProgressDialog.closeProgressDialog();
		}

		
		/**
		 * 判断是否滚动到底部。
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This is also true when every item fits on screen, since the first and last items are
			// both visible.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				isRefreshFoot = true;
			} else {
				isRefreshFoot = false;
			}
		}

		/**
		 * Page 1 is the list first handled; each next-page request sends the incremented value as
		 * a string.
		 */
		private int pagNum=1;//页数
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A request is sent only when scrolling has stopped at the end, a style id is known,
			// pageFlag reports a further page, and no next-page request is pending.
			if (scrollState == SCROLL_STATE_IDLE && isRefreshFoot&&!Tool.isNull(styleId)&&Tool.isExistNextPage(pageFlag)&&isLoadNext) {
				pagNum++;
				MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
				SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,this, pid, styleId, activity, pagNum+"", p);
				isLoadNext=false;
			}
		}
}
