/*
 * Shows one stored message with its time, text and optional picture. setMessageInfo must be called
 * before the first show, because show reads the fields on inflation. The picture loads
 * asynchronously: a placeholder shows first, and DownImageBackInterface later sets the downloaded
 * bitmap, scaled to the screen size.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.message.contact.MessageInfo;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.net.DownLoadImageBackInterface;

public class BodyInfo_Message extends AbsBodyView implements DownLoadImageBackInterface {

	private View view = null;

	private MessageInfo info = null;

	private ImageView img = null;

	/**
	 * Tag sent with the download request and checked in the callback, so only this request's
	 * bitmap is applied.
	 */
	private final String Img = "Img";

	
	@Override
	public void handle(BaseEntity baseEntity) {
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		info = null;
		img = null;
	}
	
	public void setMessageInfo(MessageInfo info) {
		this.info = info;
	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_info_message, null);

			TextView time = (TextView) view.findViewById(R.id.time);
			time.setText(info.getDatetime());

			TextView content = (TextView) view.findViewById(R.id.content);
			content.setText(info.getContent());

			img = (ImageView) view.findViewById(R.id.img);
			if(Tool.isNull(info.getImgUrl())) {
				img.setVisibility(View.GONE);
			} else {
				String url = info.getImgUrl();

				// 下载原图
				url = url.replaceAll("http", "http:");
				// Switches a URL that points at the small image to the original-size image.
				if (url.indexOf("small") != -1)
					url = url.replaceAll("small", "original");
				img.setImageResource(R.drawable.pic_wait3);
				SendXml.sendDownLoadImg(Img, url, this, activity, 0);
			}
		}
		// Hides the tag bar while a message is open.
		tagGroup.setVisibility(View.GONE);

		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
		// Drops callbacks that arrive after backMethod nulled img, that fail, or that carry
		// another tag.
		if (bitmap != null && stype.equals(Img) && img!=null) {
			img.setImageBitmap(Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth,GlobalAttribute.ScreenHeight));
		}
	}

	@Override
	public View getView() {
		return view;
	}
}
