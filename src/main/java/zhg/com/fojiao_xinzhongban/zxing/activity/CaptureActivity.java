/*
 * Opens the camera as soon as the screen is created and reads a QR code from the small picture the
 * camera returns. If a code is found, it starts ContactDetailActivity with the code's text;
 * otherwise it shows a toast. onActivityResult finishes the screen on every path, so a cancelled
 * capture, an unreadable picture and a success all close it.
 */
package zhg.com.fojiao_xinzhongban.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import zhg.com.fojiao_xinzhongban.ui.ContactDetailActivity;

/**
 * Scans a user's QR code: the camera takes a picture, the code in it is read and the user's
 * profile opens.
 */
public class CaptureActivity extends Activity {
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing result skips both outcomes and goes straight to finish.
        if (resultCode == RESULT_OK && data != null) {
            String text = decode((Bitmap) data.getParcelableExtra("data"));
            if (text == null) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, ContactDetailActivity.class).putExtra(ContactDetailActivity.INTENT_EXTRA_KEY_QR_SCAN, text));
            }
        }
        finish();
    }

    /**
     * Copies the bitmap's ARGB pixels, with the stride equal to the width, into a luminance
     * source, binarizes it and lets ZXing try every format it knows. For example, a 30 by 30
     * picture gives 900 ints. Returns null for a null bitmap and for any exception, including the
     * one MultiFormatReader throws when no code is found.
     */
    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
