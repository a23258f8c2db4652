/*
 * Sets up process-wide state at start-up: an HttpUtils client with a 30-second timeout, two
 * SharedPreferences files, the version name, shared image-loading defaults, and the stored user's
 * fields. Those fields are public statics so any screen can read them. GetUserInfo fills them from
 * the "UserInfo" file, SetUserInfo rewrites both the file and the statics from a login response,
 * and logout turns the login flag off. Activities register through addActivity so that exit can
 * finish them all before ending the process.
 */
package com.solranex.master.ceramicsbusinesslisting.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.master.ceramicsbusinesslisting.R;
import com.solranex.master.ceramicsbusinesslisting.beans.UserInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
	
	//配置工具类
	public static BitmapDisplayConfig config;
	public static BitmapUtils imageUtils;
	public static HttpUtils utils;
	//版本号
	public static String VersionName = "";
	
	//本类实例
	public static BaseApplication instance;
	public static boolean isLogin = false;
	public static SharedPreferences sp;
	public static SharedPreferences.Editor editer;
	public static SharedPreferences sp_jizhumima;//登录界面记住用户名和密码
	public static SharedPreferences.Editor editer_jizhumima;
	
	/**
	 * These mirror the same-named keys in the "UserInfo" file. They keep Java defaults, 0 or null,
	 * until GetUserInfo finds islogin true or SetUserInfo runs.
	 */
	public static int i_bu_identifier;
	public static String nvc_password_md5;
	public static int userType;
	public static String name;
	public static String compName;
	public static int i_cti_identifier;
	public static int i_mm_identifier;
	public static int i_p_identifier;
	public static int i_c_identifier;
	public static int i_co_identifier;
	public static String nvc_postcode;
	public static String nvc_address;
	public static String nvc_company_logo;
	public static int is_bind;
	
	
	
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		utils = new HttpUtils(30000);//超时时间30秒
		
		//赋值给本应用的静态实例
		instance = BaseApplication.this;
		
		/**
		 * 记住登录用户名密码  in
		 */
		//创建一个本地xml文件
		sp_jizhumima = getSharedPreferences("LoginInfo",
						Context.MODE_PRIVATE);
		//获取文件编辑器
		editer_jizhumima = sp_jizhumima.edit();
		
		//记住登录信息
				sp=getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
				// sp has to be opened before the GetUserInfo call below, which reads it; swapping
				// the order would leave sp null there.
				editer=sp.edit();
		
		
		//获取版本号
		VersionName=getVersionName();
		GetUserInfo();

		//全局图片显示配置
		imageUtils = new BitmapUtils(instance);
		//加载正在获取的图片
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(getResources().getDrawable(R.mipmap.loading));
		//加载失败的图片加载
		config.setLoadFailedDrawable(getResources().getDrawable(R.mipmap.nopic));
		
		
		//启用磁盘缓存
		imageUtils.configDiskCacheEnabled(true);
		
	
	
		
	}
	public  void GetUserInfo(){
		
		// Loads nothing unless islogin was committed as true. Missing keys fall back to 0 or "",
		// so a partly written file still yields values.
		if(sp.getBoolean("islogin",false)){
			
			isLogin = true;
			i_bu_identifier=sp.getInt("i_bu_identifier", 0);
			
			nvc_password_md5=sp.getString("nvc_password_md5", "");
			
			userType=sp.getInt("userType", 0);
			name=sp.getString("name", "");
			compName=sp.getString("compName", "");
			i_cti_identifier=sp.getInt("i_cti_identifier", 0);
			
			i_mm_identifier=sp.getInt("i_mm_identifier", 0);
			
			i_p_identifier=sp.getInt("i_p_identifier", 0);
			i_c_identifier=sp.getInt("i_c_identifier", 0);
			i_co_identifier=sp.getInt("i_co_identifier", 0);
			nvc_postcode=sp.getString("nvc_postcode", "");
			
			nvc_address=sp.getString("nvc_address", "");
			nvc_company_logo=sp.getString("nvc_company_logo", "");
			is_bind=sp.getInt("is_bind", 0);
			
		}
		
	}
	
	
	public void SetUserInfo(String userinfo){
		// Only the first element of the JSON array is used; an empty array makes get(0) throw
		// before anything is written.
		UserInfo user = parseData(userinfo).get(0);
		editer.putBoolean("islogin", true);
		editer.putInt("i_bu_identifier", user.getI_bu_identifier());
		
		editer.putString("nvc_password_md5", user.getNvc_password_md5());
		
		editer.putInt("userType", user.getUserType());
		editer.putString("name", user.getName());
		editer.putString("compName", user.getCompName());
		editer.putInt("i_cti_identifier", user.getI_cti_identifier());
		
		editer.putInt("i_mm_identifier", user.getI_mm_identifier());
		
		editer.putInt("i_p_identifier", user.getI_p_identifier());
		editer.putInt("i_c_identifier", user.getI_c_identifier());
		editer.putInt("i_co_identifier", user.getI_co_identifier());
		editer.putString("nvc_postcode", user.getNvc_postcode());
		
		editer.putString("nvc_address", user.getNvc_address());
		editer.putString("nvc_company_logo", user.getNvc_company_logo());
		editer.putInt("is_bind", user.getIs_bind());
		
		// commit writes synchronously, so the file is saved before the statics change. The statics
		// are then set from the same bean, which keeps memory and file equal.
		editer.commit();
		isLogin = true;
		i_bu_identifier=user.getI_bu_identifier();
		
		nvc_password_md5=user.getNvc_password_md5();
		
		userType=user.getUserType();
		name=user.getName();
		compName=user.getCompName();
		i_cti_identifier=user.getI_cti_identifier();
		
		i_mm_identifier=user.getI_mm_identifier();
		
		i_p_identifier=user.getI_p_identifier();
		i_c_identifier=user.getI_c_identifier();
		i_co_identifier=user.getI_co_identifier();
		nvc_postcode=user.getNvc_postcode();
		
		nvc_address=user.getNvc_address();
		nvc_company_logo=user.getNvc_company_logo();
		is_bind=user.getIs_bind();
		
	}
	
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			// Flag 0 requests no extra package data; only versionName is read from the result.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;
	}





	//退出登录
	public void logout(boolean isAllremove){
		//退出成功
		isLogin = false;
		// Only islogin is cleared. The other user keys stay in the file and in the statics, but
		// GetUserInfo will skip them on the next start.
		editer.putBoolean("islogin",false);
		editer.commit();
		// With isAllremove set, the remembered userName and passWord are also removed from the
		// "LoginInfo" file; otherwise they stay.
		if(isAllremove){
			//当记住密码时点击确认清除username
			editer_jizhumima.remove("userName");
			//当记住密码时点击确认清除passWord
			editer_jizhumima.remove("passWord");
			editer_jizhumima.commit();
		}
		
	}
	/**
	 * 添加到容器
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	/**
	 * 做个退出的方法
	 * 遍历所有activity并finish
	 */
	public void exit() {

		// Finishes each registered activity in the order it was added, then System.exit(0) ends
		// the process, so nothing after a call to exit runs.
		for (Activity activity : activityList) {
			activity.finish();
		}
		//关闭当前应用使用的虚拟机
		System.exit(0);
	}
	
	/**
	 * Parses result into a fastjson JSONArray, serializes it back to text, then binds each element
	 * to UserInfo; malformed JSON makes parseArray throw.
	 */
	public static List<UserInfo> parseData(String result) {
		JSONArray ja = JSONArray.parseArray(result);
		//toJSONString:将JSONArray数组转换成字符串
		String jn = ja.toJSONString();
		//parseArray
		List<UserInfo> list = JSON.parseArray(jn, UserInfo.class);
		return list;
	}
	
}
