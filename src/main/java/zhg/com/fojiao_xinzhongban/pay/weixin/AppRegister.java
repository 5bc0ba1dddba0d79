/*
 * Registers Constants.APP_ID with the WeChat SDK each time this receiver gets a broadcast, using a
 * fresh API instance per broadcast.
 */
package zhg.com.fojiao_xinzhongban.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 该类的作用作为微信的初始化使用（向微信注册支持微信支付）
 */

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// 将应用的appId注册到微信
		api.registerApp(Constants.APP_ID);

	}
}
