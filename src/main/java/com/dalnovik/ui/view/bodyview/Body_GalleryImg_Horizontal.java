/*
 * Shows a server-supplied item list as a vertical list in which each row has a name and a wide
 * image, and opens a follow-on page when a row is tapped. show() inflates the ListView. handle()
 * sizes imgVec to one slot per item, starts a background loader and binds ListAdapter over the
 * item vector. The loader fills slots from the disk cache, or requests each missing image and
 * waits on objLock until DownImageBackInterface wakes it. The callback stores the resized bitmap
 * at the item's index. NetResultInterface passes the fetched data to the page opened by a tap.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalItem;
import com.dalnovik.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalList;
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

public class Body_GalleryImg_Horizontal extends AbsBodyView implements
	DownLoadImageBackInterface, AdapterView.OnItemClickListener, NetResultInterface
{
	/**
	 * One bitmap per item, at the same index as the item vector. ListAdapter reads it by row
	 * position, so both must have the same length.
	 */
	private Vector<Bitmap> imgVec = new Vector<Bitmap>();  
	private AbsPage page_other = null; 
	
	private ListView listView = null; 
	private ListAdapter adapter = null;
	
	/**
	 * Monitor shared by the loader thread and the download callback. The loader holds it from
	 * reading an item until it calls wait(), so a callback on another thread blocks until the
	 * loader is waiting.
	 */
	private Object objLock = new Object();	
	private final String img = "img";
	/**
	 * Name of this page's image cache subfolder under the package folder.
	 */
	private final String dirName = "1008";
	private FileManager file = null;

	public Body_GalleryImg_Horizontal(){}
	
	/**
	 * The list is passed in and captured as final because this class keeps no list field.
	 */
	private void downImg(final GalleryImg_HorizontalList list)
	{
		if (file == null)
		{
			file = new FileManager(".BizTwitter_package295" + File.separator + dirName);
			file.createDir(".BizTwitter_package295" + File.separator + dirName);
		}

		if (objLock != null)
		{
			Thread t = new Thread(new Runnable(){
				@Override
				public void run()
				{	 
					try
					{
						for (int i = 0; list != null 
						&& i < list.getGalleryImg_HorizontalItem().size(); i++)
						{
							synchronized (objLock)
							{   
								String url = list.getGalleryImg_HorizontalItem().get(i).getImg();
							
								if(!Tool.isNull(url))
								{
									String fileName = file.getFileName(url);
									try
									{
										// A cached image fills slot i directly. No callback
										// follows, so only the refresh after the loop shows it.
										if (file != null && file.isFileExist(fileName))
										{  
											imgVec.set(i, file.loadFile(fileName, false));
										}
										else
										{
											SendXml.sendDownLoadImg(img, url, Body_GalleryImg_Horizontal.this,
													activity, i);
											// Waits for DownImageBackInterface to notify, so
											// images download one at a time in item order.
											objLock.wait();
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								} 
							}
						} 
					}
					catch (Exception e)
					{
						// backMethod cleared the items or the cache while an item was being read: the page
						// was left, so the loader stops.
					}

					if (listView != null)
					{
						listView.post(new Runnable(){
							@Override
							public void run()
							{
								if (adapter != null)
								{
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
	
	@Override
	public void handle(BaseEntity baseEntity)
	{  
		if (baseEntity != null)
		{
			if (baseEntity instanceof GalleryImg_HorizontalList)
			{
				GalleryImg_HorizontalList list = (GalleryImg_HorizontalList) baseEntity;
				
				// An empty list shows the unknown-style dialog. A non-empty one is skipped if
				// imgVec or the ListView is gone, that is, before show() or after backMethod.
				if(!list.getGalleryImg_HorizontalItem().isEmpty())
				{  
					if(imgVec != null && listView != null)
					{
						imgVec.setSize(list.getGalleryImg_HorizontalItem().size()); 
						
						// The loader starts before the adapter is set; its final refresh checks
						// the adapter for null.
						downImg(list);
						
						adapter = new ListAdapter(list.getGalleryImg_HorizontalItem());
						listView.setAdapter(adapter);
						
						listView.setOnItemClickListener(this); 
					} 
				}
				else
				{
					CommonDialog.UnknowStyleDialog(activity, tagGroup);
				}
			}
		}
		else
		{
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void backMethod()
	{  
		((RelativeLayout)bodyParentView).removeView(listView);  

		if (imgVec != null)
		{  
			for (int i = 0; i < imgVec.size(); i++)
			{
				if (imgVec.get(i) != null)
				{
					imgVec.get(i).recycle();
				}
			}
			imgVec.clear();
		}
		imgVec = null;   
		
		page_other = null;
		
		listView = null;
		
		if(adapter != null)
		{
			adapter.vec.clear();
		}
		adapter = null; 
		
		file = null; 	  
	}

	@Override
	public void show()
	{
		// The ListView is inflated only on the first call and re-added afterwards.
		if(listView == null)
		{
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
		}
		
		tagGroup.setVisibility(View.VISIBLE);   
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(listView); 
	}

	@Override
	public View getView()
	{
		return listView;
	} 
	
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath)
	{  
		// The loader is woken first, whatever the tag or result, so a failed download does not
		// leave it waiting.
		if (objLock != null)
		{
			synchronized (objLock)
			{
				objLock.notify();
			}
		}
		
		// Skipped after backMethod, when file and adapter are null.
		if (stype.equals("img")
		 && file != null && adapter != null)
		{

			// A failed download stores null, so that row keeps the waiting placeholder.
			Bitmap b = null;

			if(bitmap != null)
			{
				// Scaled to GlobalAttribute.ScreenWidth by 135, then cached under a name derived
				// from picPath for later visits.
				b = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth, 135);
				file.SaveFile(file.getFileName(picPath), b);
			}  

			// id is the item index the loader sent with the request.
			imgVec.set(id, b);
			adapter.notifyDataSetChanged(); 
		}
	}   
 
	/**
	 * Builds rows from the item vector and pairs each position with the bitmap slot of the same
	 * index in imgVec.
	 */
	private class ListAdapter extends BaseAdapter
	{
		private Vector<GalleryImg_HorizontalItem> vec = null;
		
		public ListAdapter(Vector<GalleryImg_HorizontalItem> vec)
		{
			this.vec = vec;
		}
		
		@Override
		public int getCount()
		{ 
			return vec == null ? 0 : vec.size();
		}

		@Override
		public Object getItem(int position)
		{  
			return vec.get(position);
		}

		@Override
		public long getItemId(int position)
		{ 
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GalleryImg_HorizontalItem item = vec.get(position);
			
			// A recycled row view is reused, with only its text and image reset.
			if(convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_body_galleryimg_horizontal, null);
			} 
			TextView name = (TextView)convertView.findViewById(R.id.name);
			name.setText(item.getName()); 
			
			ImageView img = (ImageView) convertView.findViewById(R.id.imgView);  
			// A null slot, whether not yet loaded or failed, shows the waiting drawable. For
			// example, with 3 items and only slot 1 downloaded, rows 0 and 2 show the placeholder.
			Bitmap b = imgVec.get(position);  
			
			if(b != null)
			{  
				img.setImageBitmap(b);
			}
			else
			{  
				img.setImageResource(R.drawable.galleryimg_horizontal_itemwait);
			}
			
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{   
		// The adapter and its items are gone after backMethod, so a late tap does nothing.
		if(adapter != null && adapter.vec != null
				&& !adapter.vec.isEmpty())
		{
			GalleryImg_HorizontalItem item = adapter.vec.get(position);   
			
			createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
		}
	} 
	
	/**
	 * 没有相应的页面时，只显示一个带标题的页头
	 * @param title 标题
	 */
	private void noOtherPageStyle(String title)
	{  
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,null);
		TextView tv = (TextView)view.findViewById(R.id.textview);
		tv.setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * 根据唯一的"页面样式id" 创建其他页面
	 * @param style_id "页面样式id"
	 * @param id 用于发XML命令时传递给服务器的唯一参数
	 * @param title 标题
	 */
	private void createOtherPage(String style_id, String id, String title)
	{  

		if(Factory_Page.isSolid(style_id))	//如果有对应的样式文件
		{ 
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else
		{  
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);  
		}

		if(page_other != null
				&& page_other.getAbsBodyView() != null)
		{
			//其他页面的页头的"上一页"按钮的父布局是当前页的页头的父布局,
			//其他页面的页面的父布局是当前页的页体的父布局
			page_other.setActivity(activity); 
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();   
			
			// The reply arrives in NetResultInterface, which fills page_other and closes this
			// dialog.
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);//显示等待框
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id,
					activity,"",p);
		}
		else
		{  
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);  
		}
		
		// The page is registered with the tag group in both branches, even when it is null.
		tagGroup.addPage(page_other);
	}

	@Override
	public void NetResultInterface(NetTask netTask)
	{
		Object obj = netTask.getResult(); 

		// A null or ErrorCode result leaves the new page without data; the progress dialog closes
		// either way.
		if (obj != null && !(obj instanceof ErrorCode))
		{    
			page_other.setBaseEntity((BaseEntity) obj);  
		}

		MyProgressDialog.closeProgressDialog();
	} 
}
