/*
 * Groups address constants: a base address, endpoint addresses built by appending paths to it, one
 * separate address, and two arrays of environment labels and hosts. The endpoint constants name
 * IpConfig.BASE_IP before its declaration; because BASE_IP is a compile-time constant, that
 * qualified reference yields its value rather than null.
 */
package org.cocos2dx.javascript.http;

public class IpConfig {
	public static final Boolean ISSHOW = false;

	/** 获取分类标签 */
 	public static final String FENLEI_SHUJI_LIST = IpConfig.BASE_IP + "/bb_book20_ff/index.php/Home/book/category?";
	public static final  String SHIANYUN = "http://a.tracker.example/wap/" ;

//----------------------------------- 亲友店铺 相关接口开始 ---------------------------------------------------------------//
	/** 查找店铺 */
    public static final String FIND_SHOP = IpConfig.BASE_IP + "/bb_book20_ff/index.php/Home/book/category?";

//    <---------------------------------商城自有地址-------------------------------------------------> //
	/** 接口根地址 */
	public static final String BASE_IP = "http://api.reader.example/";

	public static final String huanJingText [ ]= new String[]{
				//接口开发环境
                "开发",
			//    接口测试环境
			"测试",
			//    正式环境
			"正式",
			//    预发布
			"预发布",
			//    压力测试
			"压力测试"
				
		};
	public static final String resource[] = new String[] { "http://203.0.113.10",
			//开发环境
			"http://app.mall.example",
			//测试数据源  (日常)
			"http://m.mall.example",
			//正式环境
			"https://m.mall.example",
			//uatview的域名
			"http://uatview.mall.example",
			//压测的域名
			"http://loadtest.mall.example"
			
	};
}
