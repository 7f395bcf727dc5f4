/*
 * Shows a server-supplied item list as a cover-flow gallery with a name label and a row of
 * position dots, and opens a follow-on page when an item is tapped. show() inflates the views.
 * handle() then receives the parsed list, sizes vecImg to one slot per item, binds it to the
 * gallery adapter and starts a background loader. The loader fills each slot from the disk cache,
 * or requests a download and waits on objLock until DownImageBackInterface wakes it. The callback
 * stores the resized bitmap at the item's index. backMethod tears the views and data down and
 * wakes any waiting loader.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.style_parser_1_1.coverflow.CoverFlowItem;
import com.dalnovik.parser.style_parser_1_1.coverflow.CoverFlowList;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.galleryflow.GalleryFlow;
import com.dalnovik.ui.view.galleryflow.GalleryFlowImageAdapter;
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

/**"CoverFlow"对应的页面 */
public class Body_CoverFlow extends AbsBodyView implements AdapterView.OnItemSelectedListener, DownLoadImageBackInterface, 
AdapterView.OnItemClickListener, NetResultInterface
{
	private View view = null; 
	private GalleryFlow flowView = null;		
	private TextView name = null;  
	private PointView pointView = null;  
	private GalleryFlowImageAdapter adapter = null;  
	/**
	 * Monitor shared by the loader thread and the download callback. The loader holds it from
	 * reading an item until it calls wait(), so a callback on another thread blocks until the
	 * loader is waiting. It is null after backMethod, and downImg then starts no loader.
	 */
	private Object objLock = new Object();	

	private final String img = "img";
	/**
	 * Name of this page's image cache subfolder under the package folder.
	 */
	private final String dirName = "1010";
	private FileManager file = null;
	/**
	 * One bitmap slot per item, at the same index as the item list; a null slot means that image
	 * is not loaded. It is handed to the gallery adapter in handle().
	 */
	private Vector<Bitmap> vecImg = new Vector<Bitmap>();
	private CoverFlowList list = null;   
	private AbsPage page_other = null; 

	public Body_CoverFlow(){}
	
	private void downImg()
	{
		// The cache folder is set up on the first call only; later calls reuse it.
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
						// list is re-read on each pass, so backMethod setting it to null ends the
						// loop at the next item.
						for (int i = 0; list != null && i < list.getCoverFlowItem().size(); i++)
						{
							synchronized (objLock)
							{ 
								String url = list.getCoverFlowItem().get(i).getImg();
								String fileName = file.getFileName(url);

								if (!Tool.isNull(url))
								{
									try
									{
										// A cached image goes straight into slot i with no request
										// and no callback.
										if (file != null && file.isFileExist(fileName))
										{ 
											vecImg.set(i, file.loadFile(fileName, false));
										}
										else
										{			
											// The tag "img" must match the stype that
											// DownImageBackInterface checks. The index i is sent as
											// the id, and the callback puts the image in that slot.
											SendXml.sendDownLoadImg(img, url, Body_CoverFlow.this, activity, i);
											// Blocks until DownImageBackInterface or backMethod
											// notifies, so only one download is pending at a time
											// and images arrive in item order.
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
						// backMethod cleared the list, the lock or the cache while an item was being
						// read: the page was left, so the loader stops.
					}

					// One refresh on the UI thread after the loop shows the slots filled from
					// cache, which nothing else announces; flowView is null if the page was left.
					if (flowView != null)
					{
						flowView.post(new Runnable()
						{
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
			if (baseEntity instanceof CoverFlowList)
			{
				list = (CoverFlowList) baseEntity;
				
				// Example: with 5 items, setSize(5) gives 5 null slots, the adapter is built over
				// them, the loader starts and the dot row gets 5 points. The views exist only
				// after show(), so handle() must come after it; otherwise, or for an empty list,
				// the unknown-style dialog appears.
				if(vecImg != null && flowView != null 
						&& !list.getCoverFlowItem().isEmpty())
				{   
					vecImg.setSize(list.getCoverFlowItem().size());
					adapter = new GalleryFlowImageAdapter(activity, vecImg);
					flowView.setAdapter(adapter);
					downImg();
					pointView.setPointNum(list.getCoverFlowItem().size());
					
					flowView.setOnItemSelectedListener(this);
					flowView.setOnItemClickListener(this);
					 
				}
				else
				{
					CommonDialog.UnknowStyleDialog(activity,tagGroup);
				}
			}
		}
		else
		{
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
	}

	@Override
	public void backMethod()
	{  
		// objLock is set to null below, but a waiting loader must still be woken on the same
		// object, so it is kept here first.
		Object lock = objLock;
		((RelativeLayout)bodyParentView).removeView(view);
		
		name = null;
		pointView = null;
		flowView = null;
		view = null; 
		if(adapter != null)
		{
			adapter.clearAll();
		}
		adapter = null;
		objLock = null;
		file = null;
		
		if(list != null)
		{
			list.getCoverFlowItem().clear();
		}
		list = null;
		 
		page_other = null; 
		if(vecImg != null)
		{
			// Every loaded bitmap is recycled, so none may be drawn after this.
			for (int i = 0; i < vecImg.size(); i++)
			{
				if(vecImg.get(i) != null)
					vecImg.get(i).recycle(); 
			}
			vecImg.clear();
		}
		vecImg = null; 
		// A loader still waiting for a download is woken here, because the callback no longer
		// reaches it; it then finds list null and stops.
		if (lock != null)
		{
			synchronized (lock)
			{
				lock.notify();
			}
		}
	}

	@Override
	public void show()
	{
		// Views are inflated only on the first call; a later show() re-adds the same view after
		// the body area is cleared.
		if(view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.body_coverflow, null); 
		
			flowView = (GalleryFlow) view.findViewById(R.id.coverflow);		
			name = (TextView) view.findViewById(R.id.name);   
			pointView = (PointView) view.findViewById(R.id.pointView); 
		}
		
		tagGroup.setVisibility(View.VISIBLE);  
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}

	@Override
	public View getView()
	{
		return view;
	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,  final int position, long id)
	{
		if (list != null && !list.getCoverFlowItem().isEmpty())
		{
			// position indexes the same item list; an item with no name leaves the previous label
			// in place.
			CoverFlowItem item = list.getCoverFlowItem().get(position);

			if(!Tool.isNull(item.getName()))
			{
				name.setText(item.getName());
			}
		}

		/*
		 * 滑动CoverFlow后，让点跟着变的小延迟500ms
		 */
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				handler.sendMessage(Message.obtain(handler, position));
			}

		}, 500);

	}

	/**
	 * Runs on the thread that created this page. pointView is checked because a delayed message
	 * can arrive after backMethod has cleared it.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{  
			if (pointView != null)
			{
				pointView.updatePoint(msg.what);
			}
		}
	};

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{ 

	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath)
	{ 
		// The loader is woken first, whatever the tag or result, so an empty or failed download
		// does not leave it waiting.
		if (objLock != null)
		{
			synchronized (objLock)
			{
				objLock.notify();
			}
		}
		
		// file and adapter are null after backMethod, so a late download is dropped; a null bitmap
		// leaves the slot empty.
		if (stype.equals("img")
				&& file != null && adapter != null)
		{
			if(bitmap != null)
			{
				// Scaled to the size from Tool.CoverFlowScale(), then cached under a name derived
				// from picPath so the next visit loads it from disk.
				Bitmap b = Tool.ResizeImage(bitmap, Tool.CoverFlowScale()[0], Tool.CoverFlowScale()[1]);
				
				file.SaveFile(file.getFileName(picPath), b);
				
				// id is the item index the loader sent with the request, so the bitmap lands in
				// that item's slot.
				vecImg.set(id, b);
				adapter.notifyDataSetChanged(); 
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{   
		if(list != null)
		{
			CoverFlowItem item = list.getCoverFlowItem().get(position);   
			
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
			// Without a solid style, a generic page is built around a plain text header that shows
			// the item's title.
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);  
		}

		// The new page takes over this page's head and body containers and tag group, and is shown
		// before its data is requested. The reply comes back to NetResultInterface.
		if(page_other != null
				&& page_other.getAbsBodyView() != null)
		{
			//其他页面的页头的"上一页"按钮的父布局是当前页的页头的父布局,
			//其他页面的页面的父布局是当前页的页体的父布局
			page_other.setActivity(activity); 
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();   
			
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
