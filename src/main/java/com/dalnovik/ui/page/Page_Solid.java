package com.dalnovik.ui.page;

/** 
* 固定样式的页面总划规<p>
*/
public abstract class Page_Solid extends AbsPage {
	
	/**
	 * 路径的存放
	 */
	private static final String packet_path = "com.dalnovik.ui.page.";
	
	/**
	 * 定死了样式<br />
	 * 页面样式ID与页面类名的对应表
	 */
	public static final String[][] sureStyle = 	{
//		页面样式ID		页面类名
		{Page_ProductInfo.id,Page_ProductInfo.class.getName()},
		{Page_ProductBigPicInfo.id,Page_ProductBigPicInfo.class.getName()},
		{Page_NewsInfo.id,Page_NewsInfo.class.getName()},
		{Page_More.id,Page_More.class.getName()},
		{Page_ShoppingList.id,Page_ShoppingList.class.getName()},
		{Page_PayResult.id,Page_PayResult.class.getName()},
		{Page_ShoppingInfo.id,Page_ShoppingInfo.class.getName()},
		
		{Page_WeiboInfo.id,Page_WeiboInfo.class.getName()},
		{Page_AtlasInfo.id,Page_AtlasInfo.class.getName()},
		{Page_CouponInfo.id,Page_CouponInfo.class.getName()},
		{Page_PayOrder.id,Page_PayOrder.class.getName()},
		{Page_WeiboManage.id,Page_WeiboManage.class.getName()},
		{Page_CollectionTab.id,Page_CollectionTab.class.getName()},
		{Page_Browser.id,Page_Browser.class.getName()},
		
		{Page_Interaction.id,Page_Interaction.class.getName()},
		{Page_Browser_NoSubmitComment.id,Page_Browser_NoSubmitComment.class.getName()},
		{Page_Browser_SubmitComment.id,Page_Browser_SubmitComment.class.getName()},
		{Page_Register.id,Page_Register.class.getName()},
		{Page_Login.id,Page_Login.class.getName()},
		{Page_MyAddesssList.id,Page_MyAddesssList.class.getName()},
		{Page_InfoAddress.id,Page_InfoAddress.class.getName()},
		
		{Page_AddressChoice.id,Page_AddressChoice.class.getName()},
		{Page_ShopInfo.id,Page_ShopInfo.class.getName()},
	
	
	};
	
}
