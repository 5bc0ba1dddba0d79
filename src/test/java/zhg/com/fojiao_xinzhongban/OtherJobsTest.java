package zhg.com.fojiao_xinzhongban;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

import zhg.com.fojiao_xinzhongban.pay.weixin.Constants;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36–J38: votes, components without a host, the payment app registration. */
public class OtherJobsTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void paymentAppRefreshRegistersTheAppId() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        Field registered = WXAPIFactory.class.getDeclaredField("registered");
        registered.setAccessible(true);
        assertTrue(((Set<String>) registered.get(null)).contains(Constants.APP_ID));
    }
}
