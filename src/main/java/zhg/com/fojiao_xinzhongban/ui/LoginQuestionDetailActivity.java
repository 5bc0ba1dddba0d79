/*
 * Creates a bare WebView as the whole screen and loads the address from the intent's url extra,
 * with no other setup.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help page given in the "url" extra.
 */
public class LoginQuestionDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
