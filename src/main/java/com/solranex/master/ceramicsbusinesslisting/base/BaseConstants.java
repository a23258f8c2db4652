/*
 * Holds the server base addresses and every endpoint URL the app calls. Each endpoint is built
 * once, by concatenating a path onto CommonUrl or CompanyUrl, when the class is first loaded. The
 * fields are static but not final, so reassigning CommonUrl or CompanyUrl later does not change
 * URLs already derived from them; those would have to be rebuilt as well. Interface endpoints hang
 * off CommonUrl, while web pages and the logo image hang off CompanyUrl.
 */
package com.solranex.master.ceramicsbusinesslisting.base;

public class BaseConstants {
	
	/**
	 * This is the base for all interface endpoints below. It must keep its trailing slash because
	 * concat adds no separator, so for example "Login" is joined directly after it.
	 */
	public static  String CommonUrl = "http://directories.example/Interface/";                //commonUrl
	
	public static  String CompanyUrl = "http://directories.example/"; 
	/**
	 * Holds the host name alone, without scheme or path, unlike the two base URLs around it.
	 */
	public static  String IP = "directories.example";
	
	/**
	 * The company-side pages and the logo image are built from CompanyUrl, not from the interface
	 * base.
	 */
	public static  String LOGO_URL = CompanyUrl.concat("Images/Logo_tcml.png"); 
	public static  String activehome_URL = CompanyUrl.concat("Web/activehome"); 
	public static  String activeaaddnew_URL = CompanyUrl.concat("Web/activeaaddnew"); 
	public static  String shareapp_URL = CompanyUrl.concat("Web/shareapp"); 
	
	public static  String Main_Share_Download_URL = CompanyUrl.concat("Web/AppDownload"); 
	/**
	 * Ends with the query parameter name and an empty value, so callers append the identifier; for
	 * example 12 gives "...Web/Index?i_ui_identifier=12".
	 */
	public static  String ComPanyHome = CompanyUrl.concat("Web/Index?i_ui_identifier="); 
	
	
	/**
	 * 验证手机号码是否注册
	 */
	public static  String CheckMobilehasRegister = CommonUrl.concat("CheckMobilehasRegister"); 
	
	/**
	 * 注册页面获取验证码
	 */
	public static  String GetPhoneVerificationCode = CommonUrl.concat("GetPhoneVerificationCode"); 
	/**
	 * 注册或找回密码验证手机和验证码是否正确
	 */
	public static  String CheckPhoneVerificationCode = CommonUrl.concat("CheckPhoneVerificationCode"); 
	
	/**
	 * 注册点击完成注册按钮
	 */
	public static  String Register = CommonUrl.concat("Register"); 
	
	/**
	 * 登录
	 */
	public static  String Login = CommonUrl.concat("Login"); 
	/**
	 * 修改密码
	 */
	public static  String ChangePassword = CommonUrl.concat("ChangePassword"); 
	
	/**
	 * 找回密码
	 */
	public static  String ResetPassword = CommonUrl.concat("ResetPassword"); 
	
	
	/**
	 * 编辑个人详细资料
	 */
	public static  String EditPersonInfo = CommonUrl.concat("EditPersonInfo"); 
	
	/**
	 * 编辑企业详细资料
	 */
	public static  String EditEnterpriseInfo = CommonUrl.concat("EditEnterpriseInfo"); 
	
	/**
	 * 修改手机号码
	 */
	public static  String EditPeisonMobile = CommonUrl.concat("EditPeisonMobile"); 
	/**
	 * 添加入驻申请
	 */
	public static  String AddAskJoin = CommonUrl.concat("AddAskJoin"); 
	
	/**
	 * 获取收藏数量
	 */
	public static  String GetCollectCount = CommonUrl.concat("GetCollectCount"); 
	/**
	 * 取消收藏
	 */
	public static  String CancelCollect = CommonUrl.concat("CancelCollect"); 
	/**
	 * 获取收藏列表
	 */
	public static  String GetCollectInfoList = CommonUrl.concat("GetCollectInfoList"); 
	/**
	 * 获取最新活动列表
	 */
	public static  String GetLatestActivityList = CommonUrl.concat("GetLatestActivityList"); 
	/**
	 * 获取反馈列表
	 */
	public static  String GetFeedBackList = CommonUrl.concat("GetFeedBackList"); 
	/**
	 * 创建反馈
	 */
	public static  String CreateFeedBack = CommonUrl.concat("CreateFeedBack"); 
	/**
	 * 获取招聘信息标题
	 */
	public static  String RecruitmentTitle = CommonUrl.concat("RecruitmentTitle"); 
	/**
	 * 获取动态信息标题
	 */
	public static  String DynamicTitle = CommonUrl.concat("DynamicTitle"); 
	
	
	/**
	 * Built from CommonUrl like the others. This path spells Recommend, while the company-list
	 * endpoints below use Recomend, and each path has to match the server's name exactly.
	 */
	public static  String GetTypeRecommendDataList = CommonUrl.concat("GetTypeRecommendDataList"); 
	
	/**
	 * 获取用户列表   
	 */
	public static  String GetUserInfoList = CommonUrl.concat("GetUserInfoList"); 
	
	/**
	 * 获取二级数据
	 */
	public static  String GetGoodsSecond_URL = CommonUrl.concat("GetGoodsSecond"); 
	
	/**
	 * 获取品牌列表
	 */
	public static  String GetBrandInfoList_URL = CommonUrl.concat("GetBrandInfoList"); 
	
	/**
	 * 获取陶瓷产区
	 */
	public static  String GetCeramicProductArea_URL = CommonUrl.concat("GetCeramicProductArea"); 
	
	/**
	 * 获取推荐企业列表
	 */
	public static  String GetRecomendCompanyList = CommonUrl.concat("GetRecomendCompanyList"); 
	/**
	 * 获取陶瓷产区
	 */
	public static  String GetCeramicProductArea = CommonUrl.concat("GetCeramicProductArea"); 
	/**
	 * 根据类型获取推荐的企业列表
	 */
	public static  String GetTypeRecomendCompanyList = CommonUrl.concat("GetTypeRecomendCompanyList"); 
	
	
	
}
