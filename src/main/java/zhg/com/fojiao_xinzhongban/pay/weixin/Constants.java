package zhg.com.fojiao_xinzhongban.pay.weixin;

/**
 * 常量类，微信支付相关。
 */
public class Constants {
	/**
	 * 微信注册应用的appId
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 商户Id
	 */
	public static final String MCH_ID = "YOUR_MCH_ID";

	/** 安全校验码 */
	public static final String API_KEY = "YOUR_API_KEY";
}
