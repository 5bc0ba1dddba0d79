/*
 * Has no layout of its own: it starts the system video capture once, limited to 60 seconds, and
 * finishes as soon as that returns. It passes on the file path only for a successful capture that
 * comes back with a data URI.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obtelor.android.project.readKids.utils.ZHGUtils;

/**
 * Records a video with the camera (at most a minute) and returns its path as "bigpaths".
 */
public class RecordMp4Activity extends Activity {
    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so that a second capture is not launched.
        if (savedInstanceState == null) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            startActivityForResult(record, REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra("bigpaths", ZHGUtils.getRealPathFromURI(data.getData(), this)));
        }
        finish();
    }
}
