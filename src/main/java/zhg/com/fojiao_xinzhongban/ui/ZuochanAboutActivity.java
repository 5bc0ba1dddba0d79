/*
 * Shows a fixed block of meditation guidance in one padded TextView built in code, with no layout
 * file; the text is a single hard-coded string.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About meditation: a plain page.
 */
public class ZuochanAboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(30, 30, 30, 30);
        text.setText("关于打坐\n\n打坐时身体端正，双腿盘坐，双手结印置于腹前；舌抵上颚，双目微闭，调匀呼吸，收摄心念。"
                + "\n\n初学者可先定时三十分钟，渐渐延长。");
        setContentView(text);
    }
}
