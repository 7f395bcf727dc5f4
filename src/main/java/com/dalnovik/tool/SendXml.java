/*
 * Builds XML request bodies and hands them, each with a parser, to the framework's NetConnection.
 * Image downloads take the same path, with a task that decodes bytes into a Bitmap. Each request
 * is a NetTask subclass: it supplies the body and turns the reply bytes into a result, which the
 * caller's NetResultInterface later reads through getResult. For style requests the parser is
 * chosen from the style id, and menu replies are also stored through TagButtonGroupManager.
 * Failures in XmlTask come back as ErrorCode results, not as exceptions.
 */
package com.dalnovik.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalnovik.db.TagButtonGroupManager;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.about_us.AboutUsParser;
import com.dalnovik.parser.address.AddressFlagParser;
import com.dalnovik.parser.address.OperationAddressParser;
import com.dalnovik.parser.sign.SignParser;
import com.dalnovik.parser.style_parser_1_1.coverflow.CoverFlowParser;
import com.dalnovik.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalParser;
import com.dalnovik.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalParser;
import com.dalnovik.parser.style_parser_1_1.gridthree_product.GridThreeParser;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Parser;
import com.dalnovik.parser.style_parser_1_1.web_info.WebInfoParser;
import com.dalnovik.ui.view.bodyview.Factory_Body;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.log.Debug;
import org.dns.framework.net.DownLoadImageBackInterface;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * 发送XML命令到服务器、下载图片
 */
public class SendXml {

	/**
	 * 请求某个样式的内容，返回内容由该样式的解析器解析；样式"0"为菜单，解析成功时保存原文供离线使用。
	 * 等待框p由调用者在NetResultInterface中关闭
	 */
	public static void sendStyleXmlCommand(Object tag, String url, NetResultInterface nri,
			String id, String styleId, Context context, String page, MyProgressDialog p) {
		// The element order is fixed, and null values become empty elements; for example, before
		// login tel is written as <tel></tel>.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><mode>1.1</mode>");
		append(sb, "company_id", GlobalAttribute.companyId);
		append(sb, "app_id", GlobalAttribute.appId);
		append(sb, "id", id);
		append(sb, "style_id", styleId);
		append(sb, "page", page);
		append(sb, "tel", GlobalAttribute.tel);
		// The int is concatenated into text, so a width of 480 is sent as "480".
		append(sb, "screen_width", GlobalAttribute.ScreenWidth + "");
		append(sb, "screen_height", GlobalAttribute.ScreenHeight + "");
		sb.append("</dns>");
		// Only style "0" passes the context to the task, so only menu replies are saved. A style
		// with no parser still sends the request, and its reply then ends as an ErrorCode.
		send(new XmlTask(tag, url, nri, sb.toString(), getParser(styleId),
				"0".equals(styleId) ? context : null), context);
	}

	/** 新增(add)或修改(mod)收货地址，isDefault为"0"时设为默认地址 */
	public static void sendAddressOperation(NetResultInterface nri, Context context,
			String operation, String person, String address, String post, String tel,
			String mail, String area, String addressId, String isDefault) {
		// The same envelope as a style request, but with mode address. The user's login tel goes
		// in user_tel and the address's own phone goes in tel.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns><mode>address</mode>");
		append(sb, "company_id", GlobalAttribute.companyId);
		append(sb, "operation", operation);
		append(sb, "user_tel", GlobalAttribute.tel);
		append(sb, "person", person);
		append(sb, "address", address);
		append(sb, "post", post);
		append(sb, "tel", tel);
		append(sb, "mail", mail);
		append(sb, "area", area);
		append(sb, "address_id", addressId);
		append(sb, "default_flag", isDefault);
		sb.append("</dns>");
		// Always posts to GlobalAttribute.url, and passes no context to the task, so the reply is
		// never saved.
		send(new XmlTask(null, GlobalAttribute.url, nri, sb.toString(),
				new OperationAddressParser(), null), context);
	}

	/** 下载图片，完成后在主线程回调，失败时bitmap为null */
	public static void sendDownLoadImg(final String type, final String url,
			final DownLoadImageBackInterface back, Context context, final int id) {
		// The callback passes the caller's id, type and url back through, so one listener can tell
		// which download finished.
		NetTask task = new NetTask(type, url, new NetResultInterface() {
			public void NetResultInterface(NetTask netTask) {
				back.DownImageBackInterface(id, (Bitmap) netTask.getResult(), type, url);
			}
		}) {
			// Holds the decoded image between resultProcess and getResult. It stays null when no
			// bytes arrived, and BitmapFactory also returns null for data it cannot decode.
			private Bitmap bitmap = null;

			public String getSendString() {
				return null;
			}

			public String getDownLoadImgUrl() {
				return url;
			}

			public Object resultProcess(byte[] bytes) {
				if (bytes != null) {
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				return bitmap;
			}

			public Object getResult() {
				return bitmap;
			}
		};
		send(task, context);
	}

	private static void send(NetTask task, Context context) {
		// Passes the task's own listener and url, so everything a request needs comes from its
		// NetTask.
		new NetConnection(task.getListener(), task, context).execute(task.getUrl());
	}

	private static void append(StringBuffer sb, String tag, String value) {
		// Only the value is escaped with TextUtils.htmlEncode, so &, < and quotes cannot break the
		// XML; "A&B" for person is written as <person>A&amp;B</person>.
		sb.append("<").append(tag).append(">");
		if (value != null) {
			sb.append(TextUtils.htmlEncode(value));
		}
		sb.append("</").append(tag).append(">");
	}

	/** 样式id对应的解析器，没有时返回null */
	private static AbstractBaseParser getParser(String styleId) {
		// Menu "0" is checked first and the branches run in order, so the first match wins.
		if ("0".equals(styleId)) {
			return new Menu_Parser();
		} else if (in(styleId, Factory_Body.id_Body_CoverFlow, Factory_Body.id_Body_CoverFlow_Category0,
				Factory_Body.id_Body_CoverFlow_Category1, Factory_Body.id_Body_CoverFlow_Category2,
				Factory_Body.id_Body_CoverFlow_Category3)) {
			return new CoverFlowParser();
		} else if (in(styleId, Factory_Body.id_Body_GalleryImg_Vertical,
				Factory_Body.id_Body_GalleryImg_Vertical_Category0,
				Factory_Body.id_Body_GalleryImg_Vertical_Category1,
				Factory_Body.id_Body_GalleryImg_Vertical_Category2,
				Factory_Body.id_Body_GalleryImg_Vertical_Category3)) {
			return new GalleryImg_VerticalParser();
		} else if (in(styleId, Factory_Body.id_Body_GalleryImg_Horizontal,
				Factory_Body.id_Body_GalleryImg_Horizontal_Category0,
				Factory_Body.id_Body_GalleryImg_Horizontal_Category1,
				Factory_Body.id_Body_GalleryImg_Horizontal_Category2,
				Factory_Body.id_Body_GalleryImg_Horizontal_Category3)) {
			return new GalleryImg_HorizontalParser();
		} else if (Factory_Body.id_Body_GridThree_Product.equals(styleId)) {
			return new GridThreeParser();
		} else if (Factory_Body.id_Body_AboutApp.equals(styleId)) {
			return new AboutUsParser();
		} else if (Factory_Body.id_Body_Browser.equals(styleId)) {
			return new WebInfoParser();
		} else if (Factory_Body.id_BodyInfo_Sign.equals(styleId)) {
			return new SignParser();
		} else if (Factory_Body.id_BodyInfo_Address.equals(styleId)) {
			return new AddressFlagParser();
		}
		return null;
	}

	private static boolean in(String id, String... ids) {
		// A linear scan that returns on the first equal entry.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 发送XML并解析返回内容的任务。menuContext不为null时，菜单解析成功后保存原文
	 */
	private static class XmlTask extends NetTask {

		private String sendString = null;
		private AbstractBaseParser parser = null;
		/**
		 * Non-null only for menu requests; when it is set, a successfully parsed menu reply is
		 * saved.
		 */
		private Context menuContext = null;
		/**
		 * Set by resultProcess and returned unchanged by getResult, so the result is meaningful
		 * only after the reply has been processed.
		 */
		private BaseEntity baseEntity = null;

		XmlTask(Object tag, String url, NetResultInterface nri, String sendString,
				AbstractBaseParser parser, Context menuContext) {
			super(tag, url, nri);
			this.sendString = sendString;
			this.parser = parser;
			this.menuContext = menuContext;
		}

		public String getSendString() {
			return sendString;
		}

		public String getDownLoadImgUrl() {
			return null;
		}

		public Object resultProcess(byte[] bytes) {
			// There are three outcomes, each stored in baseEntity: no bytes, no parser, or the
			// parsed entity.
			if (bytes == null) {
				baseEntity = new ErrorCode("no reply");
			} else if (parser == null) {
				baseEntity = new ErrorCode("no parser for this style");
			} else {
				try {
					// Decoded as UTF-8 to match the declared encoding, and trimmed because
					// whitespace before an XML declaration makes the XML malformed.
					String result = new String(bytes, "UTF-8").trim();
					Debug.out("style backstring = " + result);
					baseEntity = parser.parser(result);
					// Saves only when the parse produced a Menu_List, so an error reply never
					// overwrites the stored menu; the saved text is the trimmed reply.
					if (menuContext != null && baseEntity instanceof Menu_List) {
						new TagButtonGroupManager(menuContext).SaveContent(result);
					}
				} catch (Exception e) {
					// Any exception from decoding, parsing or saving becomes an ErrorCode carrying
					// the exception's class name and message.
					baseEntity = new ErrorCode(String.valueOf(e));
				}
			}
			return baseEntity;
		}

		public Object getResult() {
			return baseEntity;
		}
	}
}
