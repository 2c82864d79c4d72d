/*
 * Holds app-wide settings: preference and intent keys, fixed web URLs, and relative server paths
 * under /v011/. Loading the class runs the static block that loads the native library "hello-jni",
 * which backs the six native methods. The constructor calls two of those methods to fill HTTP and
 * HOST. Most paths are instance fields, so reading them means creating an AppConfig and therefore
 * calling native code; the static fields need no instance.
 */
package com.elrovo.supertruck.app;

import android.os.Environment;

public class AppConfig {

	public final static String WECHAT_TYPE ="wechat_type";
	/**
	 * These are implemented in the native library loaded below. Only stringFromJNIHttpsonline and
	 * mqttJNIonline are called in this class.
	 */
	public native String stringFromJNI();
	public native String stringFromJNIonline();
	public native String stringFromJNIHttps();
	public native String stringFromJNIHttpsonline();
	public native String mqttJNI();
	public native String mqttJNIonline();

	static {
		// Runs once when the class is initialized, before any native method can be called. If the
		// library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
		// fails to initialize.
		System.loadLibrary("hello-jni");
	};

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信平台

	public static final String ZERO="0";
	public static final String ONE="1";
	public static final String TWO="2";
	public static final String THREE="3";
	public static final String FOUR="4";

	/**
	 * Mutable static with no initial value, so it is null until assigned.
	 */
	public static String AUTHSTATUS;
	public static final String WXMONEY = "wxmoney";

	/**
	 * Not assigned by the constructor, unlike HTTP and HOST.
	 */
	public  String HTTPS;
	public static final String WEBURL = "http://portal-one.example/";

	/**
	 * Evaluated once at class load from the external storage root plus "/supertruck/".
	 */
	public static final String PATHEST = Environment.getExternalStorageDirectory()+ "/supertruck/";

	/**
	 * TOKEN, TABINDEX, ACCOUNTID and INVITATION_CODE are mutable statics that keep these starting
	 * values until other code assigns them.
	 */
	public static  String TOKEN = "123";
	public static String TABINDEX = "1";
	public static String ACCOUNTID = "";
	public static String INVITATION_CODE = "";//邀请码

	/**
	 * Filled by the constructor from native calls; they are per instance, so each AppConfig holds
	 * its own results.
	 */
	public String HTTP;
	public String HOST;

	 public static final String INVITE_EXPLAIN_TEST = "http://t.portal-one.example/struck/index.php?a=struck.mmine.inviteinfo.html";
	public static final String POINTS_RULE = "http://api.shop-host.example:8800/e/IntegrationRule.html";
	 public  String CHANGEPWD = "/v011/changepassword";
	 public String LOGIN = "/v011/login/default";
	 public String DYNAMIC = "/v011/login/dynamic";
	 /**
	  * These URLs end with an open token= parameter, so the parameter gets a value only when a
	  * token string is appended.
	  */
	 public static final String POINTS_MALL_INDEX = "https://api.shop-host.example:8800/linksStore?token=";
	 public static final String POINTS_MALL_LOG = "https://api.shop-host.example:8800/linksStore/integration?token=";
	 // 排行榜
	 public static final String SUPER_RANK_URL = "https://api.shop-host.example:1680/rank/index.html?token=";
	 public String CITY = "/v011/pcdlist";
	 public String FEEDBACK = "/v011/feedback";
	 /**
	  * Some paths are final and most are not; the non-final ones can be reassigned on an instance.
	  */
	 public final String VERSION_CHECK = "/v011/version/check";
	 public String GETCODE = "/v011/vcode";
	 public String REGISTER = "/v011/register";//注册
	 public String FORGET = "/v011/forgetpassword";
	 public String SHIPERDETAIL = "/v011/goods/info";
	 public String USERDETAIL = "/v011/driver/userinfo";
	 public String AUTH = "/v011/driver/auth";
	 public String AUTH_V3 = "/v011/driver/auth/v2";//认证接口
	 public String HEADIMG = "/v011/driver/headimg/change";
	 public final String DICTIONARY_DATA = "/v011/baseinfo/get";
	 public final String DICTIONARY_CHECK = "/v011/baseinfo/version";
	 public final String BANNER = "/v011/banner/trucker";

	 public String SUPPLY = "/v011/waybill/list";

	 public String ROUTESUPPLY = "/v011/router/mark/info";
	 public final String SUBSCRIBEROUTE = "/v011/router/mark/list";
	 public final String ROUTELIST = "/v011/router/usual/list";
	 public String ROUTEADD = "/v011/router/usual/new";
	 public String ROUTEUPTE = "/v011/router/usual/edit";
	 public String ROUTEDETELE = "/v011/router/usual/remove";

	 public String WAYBILL = "/v011/waybill/now";     // 我正在运行的订单
	 public String LOADFINISH = "/v011/waybill/status/loadfinish";
	 public String UNLOADFINISH = "/v011/waybill/status/unloadfinish";
	 public String DEAL = "/v011/waybill/true";
	 public String NODEAL = "/v011/waybill/false";
	 public String APPRAISE = "/v011/shipper/evaluation";     // 货主评价
	 public String CANCELWAYVILL = "/v011/waybill/cancel";

	 public String MYWAIBILL = "/v011/waybill/list/mine";      // 我的订单
	 public String WAYBILLDETAIL = "/v011/waybill/info";         // 订单详情
	 /**
	  * Same path as WAYBILLDETAIL, but a separate field, so changing one leaves the other as it
	  * is.
	  */
	 public String WAYBILLDETAIL_V3= "/v011/waybill/info";
	 public String CONTACT = "/v011/contact/shipper";
	 public String ROUTELINE = "/v011/oftenrun/set";
	 public String MESSAGE = "/v011/message/list";
     public String MESSAGEREAD = "/v011/message/read";
	 public String UPLOADGPS = "/v011/submit/gps";

	// 奖励金 奖励金明细
    public String REWARDLIST = "/v011/reward/list";

	// 转出 兑出授权
    public String REWARDAUTH = "/v011/reward/out/auth";
	 /**
	  * Same path as REWARDLIST, kept in a separate field.
	  */
	 public String REWARDAUTHLOG = "/v011/reward/list";

	// 银行卡相关
	 public String BANKLIST = "/v011/base/bank/list";
	 public String MYBANKLIST = "/v011/bank/list";
	 public String BANKUPDATE = "/v011/bank/card/fix";
	 public String BANKADD = "/v011/bank/card/info";
	 public String BANKDEL = "/v011/bank/card/remove";

	// 货主评论
	 public String SHIPEAPPRAISE = "/v011/trucker/getshipper/evaluate";

	// 查询奖励金兑出费率
	 public String GET_CHARGE_FEE = "/v011/reward/out/charge";

    // 邀请得超币 列表
	 public String INVITED_FRIEND_LIST = "/v011/invited/list";

    // 领取红包
	 public String GET_REDPACKET = "/v011/redpacket/get";


	public String GUIDE = "/v011/guide/trucker";
	public String ROUTEOPEN = "/v011/router/usual/io";
	public static final String TRANSACTIONID = "transactionid";

	 public String REGISTER_V2 = "/v011/register/v2";
	 public String LOGIN_V2 = "/v011/login/vcode";
	 public String REWARDAUTHLOG_V2 = "/v011/reward/list/v2";
	 public String REWARDAUTHLOG_V3 = "/v011/reward/list/v3";
	 public String EVALUATE_V2 = "/v011/evaluate/mine";
	 public String SIGNIN_V2 = "/v011/sign_in/do";
	 public String REWARDAUTH_V2 = "/v011/reward/out/auth/v2";
	 public String SUPPLY_V2 = "/v011/waybill/list/v2";



	public static final String USER_TOKEN = "token";

	// 版本号
	public static int VERSION = 3;
	public static String DBNAME = "links.db";

	//提交客户端信息
	 public String VERSION_V2 = "/v011/version";
	 public String DeviceId_V3 = "/v011/auth/callback";

	// 是否第一次进入
	public static final String USER_FIRST = "userFirst";
	// 微信支付相关
	public String WX_RECHARGE = "/v011/payment/wechat/recharge";
	public String WX_RECHARGE_CANCEL = "/v011/payment/recharge/cancel";
	public String WX_RECHARGE_RESULT = "/v011/payment/wechat/result";

	public String WX_TRANS = "/v011/payment/wechat/trans";
	public String WX_TRANS_CANCEL = "/v011/payment/trans/cancel";
	/**
	 * WX_TRANS_RESULT has the same path as WX_RECHARGE_RESULT.
	 */
	public String WX_TRANS_RESULT = "/v011/payment/wechat/result";

	// 支付宝支付相关
	public String ALI_RECHARGE = "/v011/payment/alipay/recharge";
	/**
	 * The cancel paths match the WeChat ones, so recharge cancel and trans cancel use one path per
	 * operation whatever the payment channel. The result paths here also match each other.
	 */
	public String ALI_RECHARGE_CANCEL = "/v011/payment/recharge/cancel";
	public String ALI_RECHARGE_RESULT = "/v011/payment/alipay/result";

	public String ALI_TRANS = "/v011/payment/alipay/trans";
	public String ALI_TRANS_CANCEL = "/v011/payment/trans/cancel";
	public String ALI_TRANS_RESULT = "/v011/payment/alipay/result";

	// 余额提现(账户内提现)
	public String TRANS_BY_ACCOUNT = "/v011/payment/base/trans";


	// 车货友的接口
	public String CAR_GO_FRIENDS = "/v011/shipperFriend/list/all";
	public String SEARCH_CARGO_FRIENDS = "/v011/shipperFriend/mobileSearch";
	public String ADD_FRIENDS = "/v011/shipperFriend/add";
	public String REMOVE_FRIENDS ="/v011/shipperFriend/remove";

	/**
	 * 1883 is the standard port for unencrypted MQTT.
	 */
	public static final int MQTT_PORT = 1883;
	public static final String TRUCKFRIENDBEAN = "truckfriendbean";

	// 交易密码相关
	public String DEAL_PWD = "/v011/payment/transactionPassword/apply";
	public String MODIFY_PWD = "/v011/payment/transactionPassword/change";
	public String DEAL_AUTHCODE = "/v011/payment/vcode/apply";

	// 交易相关

	public String ACCOUNT_DETAIL_LIST ="/v011/reward/list/v4";

	public String BILL_ALL_LIST ="/v011/payment/base/list/v2";

	public String MY_KILO_LIST = "/v011/routes/count";

	/**
	 * USER_ROLE, ROLE and CHANNEL are mutable statics that all start as "2".
	 */
	public  static  String USER_ROLE = "2";

	public  static  String ROLE = "2";

	public  static String CHANNEL = "2";

	// 客服电话
	public  static String  PHONENUMBER = "02155501234";

	// 验证码获取方式: 短信 / 语音
	public static String AUTHCODE_SMS = "1";
	public static String AUTHCODE_AUDIO = "2";

		/**
		 * These repeat the paths of WAYBILL, LOADFINISH and UNLOADFINISH in separate fields.
		 */
		public String WAYBILL_V3 = "/v011/waybill/now";
		public String LOADFINISH_V3 ="/v011/waybill/status/loadfinish";
		public String UNLOADFINISH_V3 ="/v011/waybill/status/unloadfinish";
		/**
		 * Unlike every other /v011/ path here, this one is static, so it can be read without
		 * constructing AppConfig.
		 */
		public final static String INFORMBILL = "/v011/goods/accusation";  //举报接口


	/**
	 * Each construction calls native code twice, and this instance keeps both results.
	 */
	public AppConfig() {
		HTTP = stringFromJNIHttpsonline();
		HOST = mqttJNIonline();
	}
}
