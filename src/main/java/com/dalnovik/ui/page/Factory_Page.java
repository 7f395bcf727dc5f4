package com.dalnovik.ui.page;

import com.dalnovik.ui.view.headview.AbsHeadView;

/** 
* 页面生产工厂
*/
public class Factory_Page {

	//Page_Solid.sureStyle[][] 中查找到的类名
	private static String packetName = null;

	/**
	 *  在Page_Solid.sureStyle[][]中查找对应的类名，找不到返回null
	 * @param body_style_id
	 */
	private static String findSolidClassName(String body_style_id) {
		// The first matching row wins; an unknown or null id returns null.
		String className = null;
		
		for (int i = 0; i < Page_Solid.sureStyle.length; i++) {
			if (Page_Solid.sureStyle[i][0].equals(body_style_id)) {
				className = Page_Solid.sureStyle[i][1];
				break;
			}
		}
		
		return className;
	}

	/**
	 *  UnSolid页面的简便方法<p>
	 * @see Page_UnSolid#setBody(String)
	 * @param headView
	 * @param style_id
	 * @return
	 */
	public static AbsPage createPage_UnSolid(AbsHeadView headView, String style_id) {
		Page_UnSolid page = new Page_UnSolid();
		page.setHead(headView);
		page.setBody(style_id);
		return page;
	}
	
	/**
	 * 
	 * @param style_id 该ID是写在Page_Solid.sureStyle[][]中的第0列
	 * @see Page_Solid#sureStyle
	 * @return 创建失败时返回null
	 */
	public static AbsPage createPage_Solid(String style_id){
		try {
			// Looked up for this style_id, whatever an earlier isSolid call left behind.
			packetName = findSolidClassName(style_id);
			// A null name, a non-Page_Solid class or no no-argument constructor all end in null.
			Class<?> classObj = Class.forName(packetName);
			Object obj = classObj.newInstance();
			return (Page_Solid)obj;
		} catch (Exception e) {
			return null;
		}finally{
			// Cleared so that no name outlives the call that looked it up.
			packetName = null;
		}
	}

	/**
	 *  确认父类是Solid还是UnSolid
	 * @param style_id
	 * @return
	 */
	public static boolean isSolid(String style_id) {
		packetName = null;
		packetName = findSolidClassName(style_id);
		return packetName != null;
	}
}
