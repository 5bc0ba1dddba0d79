package zhg.com.fojiao_xinzhongban.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a received location: its address and coordinates (the app has no map SDK).
 */
public class PointMapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = (Location) getIntent().getSerializableExtra("pointInfo");
        TextView text = new TextView(this);
        text.setText(location.getAddress() + "\n" + location.getLatitude() + ", " + location.getLongitude());
        setContentView(text);
    }
}
