/*
 * Turns a module id string into a newly built body view. createBodyView asks getClassNameFromId
 * for the class name, and that method looks the id up in a fixed table of id and class-name pairs.
 * createBodyView then loads the class by reflection and calls its no-argument constructor. The
 * public id constants are the keys callers pass in, and the private table is the only place that
 * ties a key to a view class, so a new screen needs both a constant and a row. Several ids share
 * one class, and a failed lookup or a failed construction comes back as null.
 */
package com.dalnovik.ui.view.bodyview;

/**
 * Holds only static members, and nothing here is written after class initialization, so the lookup
 * needs no setup call first.
 */
public class Factory_Body {

	/**
	 * Ids are decimal strings compared with String.equals, so a caller must pass exactly "1", not
	 * "01" or a padded value. Each of these seven ids has its own row in the table.
	 */
	public static final String id_BodyInfo_Register = "1"; // 注册
	public static final String id_BodyInfo_MyCenter = "2"; // 我的中心
	public static final String id_Body_ListView_SysSetting = "3"; // 系统设置
	public static final String id_Body_AboutApp = "4"; // 关于
	public static final String id_Body_Tab_Collection = "5"; // 收藏
	public static final String id_Body_Interaction = "6"; // 优惠互动
	public static final String id_Body_Tab_Search = "7";

	/**
	 * 2005, 2013 and 2014 all resolve to Body_Grid, so three ids yield instances of one class.
	 * 2004 and 2015 each have a class of their own.
	 */
	public static final String id_Body_Grid_Text1 = "2004";
	public static final String id_Body_Grid = "2005";
	public static final String id_Body_Grid2 = "2013";
	public static final String id_Body_Grid1 = "2014";
	public static final String id_Body_Grid_Multiple = "2015";
	public static final String id_Body_ListView_productAndcommon = "2008";
	public static final String id_Body_ListView_seckillAndspecial = "2009"; // 秒杀特卖
	public static final String id_Body_ListView_newsAndatlas = "2011"; // 新闻和图集公用

	/**
	 * Each list or gallery style below has a base id plus four Category variants that step by 8.
	 * For example, TitleContent has 1002, then 2022, 2030, 2038 and 2046, and all five rows name
	 * the same class.
	 */
	public static final String id_Body_ImgListView_TitleContent = "1002";
	public static final String id_Body_ImgListView_TitleContent_Category0 = "2022";
	public static final String id_Body_ImgListView_TitleContent_Category1 = "2030";
	public static final String id_Body_ImgListView_TitleContent_Category2 = "2038";
	public static final String id_Body_ImgListView_TitleContent_Category3 = "2046";

	/**
	 * Same pattern: 1001, then 2021, then 2021 + 8 = 2029, then 2037 and 2045, all resolving to
	 * Body_ImgListView_Title. A new category id resolves only once it has its own table row;
	 * following the step is not enough.
	 */
	public static final String id_Body_ImgListView_Title = "1001";
	public static final String id_Body_ImgListView_Title_Category0 = "2021";
	public static final String id_Body_ImgListView_Title_Category1 = "2029";
	public static final String id_Body_ImgListView_Title_Category2 = "2037";
	public static final String id_Body_ImgListView_Title_Category3 = "2045";
	/**
	 * TextListView follows the pattern with 1003, then 2023 to 2047 in steps of 8. Vancel below
	 * uses 1007 with 2026, 2034, 2042 and 2050.
	 */
	public static final String id_Body_TextListView = "1003";
	public static final String id_Body_TextListView_Category0 = "2023";
	public static final String id_Body_TextListView_Category1 = "2031";
	public static final String id_Body_TextListView_Category2 = "2039";
	public static final String id_Body_TextListView_Category3 = "2047";
	public static final String id_Body_Vancel = "1007";
	public static final String id_Body_Vancel_Category0 = "2026";
	public static final String id_Body_Vancel_Category1 = "2034";
	public static final String id_Body_Vancel_Category2 = "2042";
	public static final String id_Body_Vancel_Category3 = "2050";

	/**
	 * GalleryList keeps the base-plus-four scheme. The two RadioGroup ids, 2100 and 2101, each map
	 * to a separate class.
	 */
	public static final String id_Body_GalleryList = "1004";
	public static final String id_Body_GalleryList_Category0 = "2024";
	public static final String id_Body_GalleryList_Category1 = "2032";
	public static final String id_Body_GalleryList_Category2 = "2040";
	public static final String id_Body_GalleryList_Category3 = "2048";
	public static final String id_Body_GalleryList_RadioGroup_Product = "2100";
	public static final String id_Body_GalleryList_RadioGroup_Common = "2101";

	/**
	 * The vertical gallery (1006, 2025 to 2049) and the horizontal one (1008, 2027 to 2051)
	 * interleave with the other styles. Category ids of different styles can sit one apart, as
	 * 2025 vertical and 2026 Vancel do.
	 */
	public static final String id_Body_GalleryImg_Vertical = "1006";
	public static final String id_Body_GalleryImg_Vertical_Category0 = "2025";
	public static final String id_Body_GalleryImg_Vertical_Category1 = "2033";
	public static final String id_Body_GalleryImg_Vertical_Category2 = "2041";
	public static final String id_Body_GalleryImg_Vertical_Category3 = "2049";

	public static final String id_Body_GalleryImg_Horizontal = "1008";
	public static final String id_Body_GalleryImg_Horizontal_Category0 = "2027";
	public static final String id_Body_GalleryImg_Horizontal_Category1 = "2035";
	public static final String id_Body_GalleryImg_Horizontal_Category2 = "2043";
	public static final String id_Body_GalleryImg_Horizontal_Category3 = "2051";

	/**
	 * Detail-page ids lie in the 3000s. The coupon one below is named Counpon as a constant but
	 * maps to class BodyInfo_Coupon, so a search by name must try both spellings.
	 */
	public static final String id_BodyInfo_Product = "3001"; // 产品信息页面
	public static final String id_BodyInfo_News = "3003";
	public static final String id_BodyInfo_Atlas = "3004";
	public static final String id_BodyInfo_Order = "3005";
	public static final String id_Body_Pay = "3006";
	public static final String id_BodyInfo_ProductBigPic = "3000"; // 产品大图显示

	/**
	 * CoverFlow follows the same scheme: base 1010 plus 2028, 2036, 2044 and 2052.
	 */
	public static final String id_Body_CoverFlow = "1010"; // 封面模式
	public static final String id_Body_CoverFlow_Category0 = "2028";
	public static final String id_Body_CoverFlow_Category1 = "2036";
	public static final String id_Body_CoverFlow_Category2 = "2044";
	public static final String id_Body_CoverFlow_Category3 = "2052";

	/**
	 * 9 and 16 resolve to two separate classes, Body_Map_Baidu_SingleFlag and Body_Map_Baidu_Shop.
	 */
	public static final String id_Body_Map_Baidu_SingleFlag = "9";
	public static final String id_Body_Map_Baidu_Shop = "16"; // 地图上显示商铺

	public static final String id_Body_Browser = "57"; // 应用的浏览器加载界面
	/**
	 * 14 here, like 12 and 13 below, has no row in the table, so createBodyView returns null for
	 * it, the same result as an unknown id.
	 */
	public static final String id_BodyInfo_ExitApp = "14";// 退出应用
	/**
	 * 18 maps to Body_Browser_NoSubmitComment, the same class as id 59.
	 */
	public static final String id_BodyInfo_WebSite = "18";

	public static final String id_BodyInfo_Share = "12"; // 分享

	public static final String id_BodyInfo_UpdateApp = "13";// 升级应用

	public static final String id_BodyInfo_Sign = "15";

	public static final String id_BodyInfo_Counpon = "3002"; // 优惠卷信息内容页面
	/**
	 * 8 maps to a class named Body_ListView_shopping. The table row decides the class, not the
	 * constant's name.
	 */
	public static final String id_Body_Shopping = "8";
	public static final String id_BodyInfo_Weibo = "100001";// 微博信息
	public static final String id_Body_CompanyIntro="10";
	public static final String id_Body_ContactUs = "11";
	public static final String id_Body_Tab_Order = "52";
	public static final String id_Body_More = "100000"; // 更多功能
	public static final String id_BodyInfo_Message = "51"; // 消息中心
	public static final String id_BodyInfo_WeiboManage = "54";
	public static final String id_BodyInfo_PayOrder = "53"; // 支付
	public static final String id_BodyInfo_Login = "49"; // 登录
	public static final String id_BodyInfo_LoginOut = "56"; // 登出

	public static final String id_Body_ListView_Multiple = "2016";

	public static final String id_Body_ListView_Ask = "58";
	public static final String id_Body_Browser_SubmitComment = "60";// 带意见提交
	public static final String id_Body_Browser_NoSubmitComment = "59";// 不带提交意见的外站连接

	/**
	 * 2017 has its own class, while 2018, 2019 and 2020 share Body_GridThree_Coupon_Atlas_News.
	 */
	public static final String id_Body_GridThree_Product = "2017";
	public static final String id_Body_GridThree_Coupon = "2018";
	public static final String id_Body_GridThree_Atlas = "2019";// 图片集
	public static final String id_Body_GridThree_News = "2020";// 新闻

	public static final String id_BodyInfo_FindPassword_Phone = "46";
	public static final String id_BodyInfo_FindPassword_Email = "47";
	public static final String id_Body_ListView_FindPassword = "48"; // 忘记密码的列表
	public static final String id_BodyInfo_Address = "62"; // 地址管理

	public static final String id_Body_ListView_coupon = "2010";
	public static final String id_Body_GridTwelve = "1011";

	public static final String id_Body_ListView_ShopList = "64"; // 商店列表
	/**
	 * Each of the shop-filter ids 65 to 68 maps to its own class. 66 maps to Body_ShopChoice_City
	 * while the others use the ShopChioce spelling, so class names here cannot be derived from
	 * constant names.
	 */
	public static final String id_Body_ShopChioce = "65";// 商店筛选
	public static final String id_Body_ShopChioce_City = "66";// 城市筛选
	public static final String id_Body_ShopChioce_Category = "67";// 商店筛选内容的分类
	public static final String id_Body_ShopChioce_Distance = "68";

	public static final String id_BodyInfo_Shop = "69"; // 商店详情信息

	public static final String id_Body_ListView_SearchResult = "55"; // 搜索功能的查询结果展示
	public static final String id_Body_ListView_Message = "50"; // 消息列表
	public static final String id_Body_ListView_MyAddress = "61"; // 我的地址
	public static final String id_Body_ListView_AddressChoice = "63"; // 选择我的收获地址

	public static final String id_Body_ListView_Vote = "17"; // 投票列表

	/**
	 * This package prefix is joined to each simple class name in the table, because Class.forName
	 * needs the fully qualified name. A view class moved to another package needs its row edited.
	 * A misspelled name shows up only at runtime, as a null view.
	 */
	private static final String packet_path_category = "com.dalnovik.ui.view.bodyview.";

	// 模块id与对应视图类名的映射
	private static final String[][] id_className = {
			{ Factory_Body.id_Body_GalleryList,packet_path_category + "Body_GalleryList" },
			{ Factory_Body.id_Body_GalleryList_Category0,packet_path_category + "Body_GalleryList" },
			{ Factory_Body.id_Body_GalleryList_Category1,packet_path_category + "Body_GalleryList" },
			{ Factory_Body.id_Body_GalleryList_Category2,packet_path_category + "Body_GalleryList" },
			{ Factory_Body.id_Body_GalleryList_Category3,packet_path_category + "Body_GalleryList" },
			{ Factory_Body.id_Body_Grid_Text1,packet_path_category + "Body_Grid_Text1" },
			{ Factory_Body.id_Body_Grid_Multiple,packet_path_category + "Body_Grid_Multiple" },
			{ Factory_Body.id_Body_Grid,packet_path_category + "Body_Grid" },
			{ Factory_Body.id_Body_ImgListView_Title,packet_path_category + "Body_ImgListView_Title" },
			{ Factory_Body.id_Body_ImgListView_Title_Category0,packet_path_category + "Body_ImgListView_Title" },
			{ Factory_Body.id_Body_ImgListView_Title_Category1,packet_path_category + "Body_ImgListView_Title" },
			{ Factory_Body.id_Body_ImgListView_Title_Category2,packet_path_category + "Body_ImgListView_Title" },
			{ Factory_Body.id_Body_ImgListView_Title_Category3,packet_path_category + "Body_ImgListView_Title" },
			{ Factory_Body.id_Body_ImgListView_TitleContent,packet_path_category + "Body_ImgListView_TitleContent" },
			{ Factory_Body.id_Body_ImgListView_TitleContent_Category0,packet_path_category + "Body_ImgListView_TitleContent" },
			{ Factory_Body.id_Body_ImgListView_TitleContent_Category1,packet_path_category + "Body_ImgListView_TitleContent" },
			{ Factory_Body.id_Body_ImgListView_TitleContent_Category2,packet_path_category + "Body_ImgListView_TitleContent" },
			{ Factory_Body.id_Body_ImgListView_TitleContent_Category3,packet_path_category + "Body_ImgListView_TitleContent" },
			{ Factory_Body.id_Body_ListView_coupon,packet_path_category + "Body_ListView_coupon" },
			{ Factory_Body.id_Body_ListView_newsAndatlas,packet_path_category + "Body_ListView_newsAndatlas" },
			{ Factory_Body.id_Body_ListView_productAndcommon,packet_path_category + "Body_ListView_productAndcommon" },
			{ Factory_Body.id_Body_ListView_seckillAndspecial,packet_path_category + "Body_ListView_seckillAndspecial" },
			{ Factory_Body.id_Body_Shopping,packet_path_category + "Body_ListView_shopping" },
			{ Factory_Body.id_Body_TextListView,packet_path_category + "Body_TextListView" },
			{ Factory_Body.id_Body_TextListView_Category0,packet_path_category + "Body_TextListView" },
			{ Factory_Body.id_Body_TextListView_Category1,packet_path_category + "Body_TextListView" },
			{ Factory_Body.id_Body_TextListView_Category2,packet_path_category + "Body_TextListView" },
			{ Factory_Body.id_Body_TextListView_Category3,packet_path_category + "Body_TextListView" },
			{ Factory_Body.id_Body_Vancel,packet_path_category + "Body_Vancel" },
			{ Factory_Body.id_Body_Vancel_Category0,packet_path_category + "Body_Vancel" },
			{ Factory_Body.id_Body_Vancel_Category1,packet_path_category + "Body_Vancel" },
			{ Factory_Body.id_Body_Vancel_Category2,packet_path_category + "Body_Vancel" },
			{ Factory_Body.id_Body_Vancel_Category3,packet_path_category + "Body_Vancel" },
			{ Factory_Body.id_Body_Map_Baidu_SingleFlag,packet_path_category + "Body_Map_Baidu_SingleFlag" },
			{ Factory_Body.id_Body_AboutApp,packet_path_category + "Body_AboutApp" },// 关于
			{ Factory_Body.id_BodyInfo_Register,packet_path_category + "BodyInfo_Register" },// 注册
			{ Factory_Body.id_BodyInfo_Login,packet_path_category + "BodyInfo_Login" },// 登录
			{ Factory_Body.id_Body_More,packet_path_category + "Body_More" },
			{ Factory_Body.id_BodyInfo_Atlas,packet_path_category + "BodyInfo_Atlas" },
			{ Factory_Body.id_Body_Pay,packet_path_category + "Body_Pay" },
			{ Factory_Body.id_BodyInfo_News,packet_path_category + "BodyInfo_News" },
			{ Factory_Body.id_BodyInfo_Order,packet_path_category + "BodyInfo_Order" },
			{ Factory_Body.id_BodyInfo_Product,packet_path_category + "BodyInfo_Product" },// 产品信息
			{ Factory_Body.id_BodyInfo_ProductBigPic,packet_path_category + "BodyInfo_ProductBigPic" },// 产品大图信息
			{ Factory_Body.id_BodyInfo_Weibo,packet_path_category + "BodyInfo_Weibo" },
			{ Factory_Body.id_Body_Grid2,packet_path_category + "Body_Grid" },
			{ Factory_Body.id_Body_Grid1,packet_path_category + "Body_Grid" },
			{ Factory_Body.id_BodyInfo_Counpon,packet_path_category + "BodyInfo_Coupon" },// 优惠卷信息内容页面
			{ Factory_Body.id_Body_ListView_Multiple,packet_path_category + "Body_ListView_Multiple" },
			{ Factory_Body.id_BodyInfo_MyCenter,packet_path_category + "BodyInfo_MyCenter" },// 我的中心
			{ Factory_Body.id_Body_ListView_Message,packet_path_category + "Body_ListView_Message" },
			{ Factory_Body.id_BodyInfo_Message,packet_path_category + "BodyInfo_Message" }, // 具体消息
			{ Factory_Body.id_Body_Tab_Order,packet_path_category + "Body_Tab_Order" },
			{ Factory_Body.id_BodyInfo_PayOrder,packet_path_category + "BodyInfo_PayOrder" },
			{ Factory_Body.id_Body_ListView_SysSetting,packet_path_category + "Body_ListView_SysSetting" },
			{ Factory_Body.id_BodyInfo_WeiboManage,packet_path_category + "BodyInfo_WeiBoManage" },
			{ Factory_Body.id_Body_Tab_Search,packet_path_category + "Body_Tab_Search" },
			{ Factory_Body.id_Body_Tab_Collection,packet_path_category + "Body_Tab_Collection" },
			{ Factory_Body.id_Body_ListView_SearchResult,packet_path_category + "Body_ListView_SearchResult" },
			{ Factory_Body.id_Body_ContactUs,packet_path_category + "Body_ContactUs" },
			{ Factory_Body.id_BodyInfo_LoginOut,packet_path_category + "BodyInfo_LoginOut" },
			{ Factory_Body.id_Body_Browser,packet_path_category + "Body_Browser" },
			{ Factory_Body.id_Body_CoverFlow,packet_path_category + "Body_CoverFlow" },
			{ Factory_Body.id_Body_CoverFlow_Category0,packet_path_category + "Body_CoverFlow" },
			{ Factory_Body.id_Body_CoverFlow_Category1,packet_path_category + "Body_CoverFlow" },
			{ Factory_Body.id_Body_CoverFlow_Category2,packet_path_category + "Body_CoverFlow" },
			{ Factory_Body.id_Body_CoverFlow_Category3,packet_path_category + "Body_CoverFlow" },
			{ Factory_Body.id_Body_GalleryImg_Vertical,packet_path_category + "Body_GalleryImg_Vertical" },
			{ Factory_Body.id_Body_GalleryImg_Vertical_Category0,packet_path_category + "Body_GalleryImg_Vertical" },
			{ Factory_Body.id_Body_GalleryImg_Vertical_Category1,packet_path_category + "Body_GalleryImg_Vertical" },
			{ Factory_Body.id_Body_GalleryImg_Vertical_Category2,packet_path_category + "Body_GalleryImg_Vertical" },
			{ Factory_Body.id_Body_GalleryImg_Vertical_Category3,packet_path_category + "Body_GalleryImg_Vertical" },

			{ Factory_Body.id_Body_GalleryImg_Horizontal,packet_path_category + "Body_GalleryImg_Horizontal" },
			{ Factory_Body.id_Body_GalleryImg_Horizontal_Category0,packet_path_category + "Body_GalleryImg_Horizontal" },
			{ Factory_Body.id_Body_GalleryImg_Horizontal_Category1,packet_path_category + "Body_GalleryImg_Horizontal" },
			{ Factory_Body.id_Body_GalleryImg_Horizontal_Category2,packet_path_category + "Body_GalleryImg_Horizontal" },
			{ Factory_Body.id_Body_GalleryImg_Horizontal_Category3,packet_path_category + "Body_GalleryImg_Horizontal" },

			{ Factory_Body.id_Body_GridThree_Product,packet_path_category + "Body_GridThree_Product" },
			{ Factory_Body.id_Body_Interaction,packet_path_category + "Body_Interaction" },
			{ Factory_Body.id_Body_ListView_Ask,packet_path_category + "Body_ListView_Ask" },
			{ Factory_Body.id_Body_Browser_NoSubmitComment,packet_path_category + "Body_Browser_NoSubmitComment" },
			{ Factory_Body.id_Body_Browser_SubmitComment,packet_path_category + "Body_Browser_SubmitComment" },
			{ Factory_Body.id_Body_GridThree_Coupon,packet_path_category + "Body_GridThree_Coupon_Atlas_News" },
			{ Factory_Body.id_Body_GridThree_Atlas,packet_path_category + "Body_GridThree_Coupon_Atlas_News" },
			{ Factory_Body.id_Body_GridThree_News,packet_path_category + "Body_GridThree_Coupon_Atlas_News" },
			{ Factory_Body.id_Body_CompanyIntro,packet_path_category + "Body_ComIntro" },
			{ Factory_Body.id_Body_ListView_FindPassword,packet_path_category + "Body_ListView_FindPassword" },// 找回密码
			{ Factory_Body.id_BodyInfo_FindPassword_Phone,packet_path_category + "BodyInfo_FindPassword_Phone" },// 按手机号找回密码
			{ Factory_Body.id_BodyInfo_FindPassword_Email,packet_path_category + "BodyInfo_FindPassword_Email" },// 按邮箱号找回密码
			{ Factory_Body.id_BodyInfo_Sign,packet_path_category + "BodyInfo_Sign" },// 签到
			{ Factory_Body.id_Body_ListView_MyAddress,packet_path_category + "Body_ListView_MyAddress" },
			{ Factory_Body.id_BodyInfo_Address,packet_path_category + "BodyInfo_Address" },
			{ Factory_Body.id_Body_ListView_AddressChoice,packet_path_category + "Body_ListView_AddressChoice" },
			{ Factory_Body.id_Body_GridTwelve,packet_path_category + "Body_GridTwelve" },
			{ Factory_Body.id_Body_ListView_ShopList,packet_path_category + "Body_ListView_ShopList" },
			{ Factory_Body.id_Body_ShopChioce,packet_path_category + "Body_ShopChioce" },// 商店筛选
			{ Factory_Body.id_Body_ShopChioce_City,packet_path_category + "Body_ShopChoice_City" },// 商店筛选
			{ Factory_Body.id_Body_ShopChioce_Category,packet_path_category + "Body_ShopChioce_Category" },// 商店筛选
			{ Factory_Body.id_Body_ShopChioce_Distance,packet_path_category + "Body_ShopChioce_Distance" },// 商店筛选
			{ Factory_Body.id_BodyInfo_Shop,packet_path_category + "BodyInfo_Shop" },
			{ Factory_Body.id_Body_Map_Baidu_Shop,packet_path_category + "Body_Map_Baidu_Shop" },
			{ Factory_Body.id_Body_GalleryList_RadioGroup_Product,packet_path_category + "Body_GalleryList_RadioGroup_Product" },
			{ Factory_Body.id_Body_GalleryList_RadioGroup_Common,packet_path_category + "Body_GalleryList_RadioGroup_Common" },
			{ Factory_Body.id_Body_ListView_Vote,packet_path_category +"Body_ListView_Vote"},//投票列表
			{ Factory_Body.id_BodyInfo_WebSite,packet_path_category + "Body_Browser_NoSubmitComment" },
			
	};

	/**
	 * Scans the table in order and returns the class name from the first row whose id equals the
	 * argument, or null when no row matches. A null argument does not throw, because it is passed
	 * into equals, which returns false. The loop then ends and null comes back.
	 */
	private static String getClassNameFromId(String id) {
		// Stays null unless a row matches. createBodyView turns that null into a null view.
		String className = null;

		for (int i = 0; i < Factory_Body.id_className.length; i++) {
			// The table id is the receiver of equals, so every row must hold a non-null id, while
			// the argument may be null.
			if (Factory_Body.id_className[i][0].equals(id)) {
				className = Factory_Body.id_className[i][1];
				// Stops at the first match, so if two rows ever shared an id, the earlier row
				// would win.
				break;
			}
		}

		return className;
	}

	/**
	 * 根据模块id创建对应的视图，找不到或无法创建时返回null
	 * 
	 * @param id
	 *            模块id
	 * */
	public static AbsBodyView createBodyView(String id) {
		AbsBodyView view = null;
		// For an unknown id, className is null, and Class.forName throws NullPointerException. The
		// catch below turns that into a null return as well.
		String className = Factory_Body.getClassNameFromId(id);
		// Assigned only inside the try. Because the catch returns, the compiler knows the variable
		// is set at the cast below.
		Object instance;

		try {
			@SuppressWarnings("rawtypes")
			Class body = Class.forName(className);
			// Needs an accessible no-argument constructor. Each call builds a new object, and the
			// factory keeps no cache of views.
			instance = body.newInstance();
		} catch (Exception e) {
			// A missing class, an abstract class, a missing or inaccessible constructor, and any
			// exception thrown by the constructor all end here and give null. Errors, such as a
			// failing static initializer, are not caught and reach the caller.
			return view;
		}
		// The cast sits outside the try, so a mapped class that is not an AbsBodyView throws
		// ClassCastException to the caller instead of returning null. Every class named in the
		// table must therefore be an AbsBodyView.
		view = (AbsBodyView) instance;
		return view;
	}
}
