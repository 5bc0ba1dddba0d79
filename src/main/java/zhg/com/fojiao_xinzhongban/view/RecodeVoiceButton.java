/*
 * A press-and-hold voice recorder: pressing down starts a MediaRecorder writing AMR_NB audio to a
 * file path from FileUtils and shows a RecodeDialog, and releasing either hands the file to the
 * listener or discards it when the dialog is in its cancel state. A Timer waits 49 s, then ticks
 * each second on the UI thread, counting RECLEN down and calling stop() at zero, which caps a
 * recording near 60 s. reset() is the shared teardown for stop, cancel and failure paths, and it
 * is where the listener gets onFinish.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.utils.FileUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import zhg.com.fojiao_xinzhongban.R;

public class RecodeVoiceButton extends ImageButton {

    /**
     * Seconds-left counter shown in the dialog; starting at 11, the tick at 49 s shows 10 and the
     * tick at 60 s, finding 0, stops the recording.
     */
    private int RECLEN = 11;

    private static final int COUNT_DOWN_BEGIN = 49000;

    private Activity mContext;
    private MediaRecorder recorder;
    private RecodeVoiceListener listener;
    private Date startTime;
    private Date endTime;
    private RecodeDialog dialog;
    private RecodeTimerTask timerTask;
    private Timer costTimer;
    private String tempFilePath;

    public RecodeVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast needs an Activity context (another Context throws ClassCastException);
        // runOnUiThread and the permission check rely on it.
        mContext = (Activity) context;
    }

    public RecodeVoiceButton(Context context) {
        this(context, null);
    }

    public void setListener(RecodeVoiceListener listener) {
        this.listener = listener;
    }

    /**
     * onStart is sent before any check, so each failure branch calls reset() to send the matching
     * onFinish.
     */
    public void start() {
        if (listener != null) {
            listener.onStart();
        }
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            tempFilePath = FileUtils.getOutputMediaFileUri(mContext, 4);
            // Cancels a task left from an earlier press before a new one replaces it.
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new RecodeTimerTask();
            costTimer = new Timer();
            startTime = new Date();
            costTimer.schedule(timerTask, COUNT_DOWN_BEGIN, 1000);

            String permName = "android.permission.RECORD_AUDIO";
            int reslut = mContext.getPackageManager().checkPermission(permName,
                    mContext.getPackageName());
            // The timer is already scheduled here, so reset() must cancel it when the permission
            // is missing.
            if (reslut != PackageManager.PERMISSION_GRANTED) {
                reset();
                Toast.makeText(mContext.getApplicationContext(),
                        R.string.init_mediarecorder, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // MediaRecorder requires this order (source, format, encoder, file, prepare,
                    // start); calling out of order throws IllegalStateException, which the catch
                    // below turns into a reset.
                    recorder = null;
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(tempFilePath);
                    recorder.prepare();
                    recorder.start();
                    // The dialog is only created after recording has actually started.
                    dialog = new RecodeDialog(mContext);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    reset();
                    Toast.makeText(mContext.getApplicationContext(),
                            R.string.init_mediarecorder, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Pairs the onStart already sent with onFinish.
            reset();
            Toast.makeText(mContext.getApplicationContext(), R.string.sd_available,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only while a recorder is live; reset() runs first so the recorder is released before
     * the length is measured and the path sent.
     */
    public void stop() {
        if (recorder != null) {
            reset();
            endTime = new Date();
            // Kept as float so the division below rounds instead of truncating; 2600 ms gives
            // round(2.6) = 3 s, and anything under 900 ms is dropped with a tip.
            float totalRecLength = (endTime.getTime() - startTime.getTime());
            if (totalRecLength < 900) {
                showShortTimeToast(mContext);
            } else {
                if (listener != null) {
                    int recTime = Math.round(totalRecLength / 1000);
                    listener.onSend(tempFilePath, recTime);
                }
            }
        }

    }

    /**
     * Always returns true so this view keeps receiving MOVE and UP for the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LZL.i("ACTION_DOWN");
                // A press within 800 ms of the last accepted one starts nothing.
                if (!isFastDoubleClick()) {
                    start();
                }
                break;
            case MotionEvent.ACTION_UP:
                LZL.i("ACTION_UP");
                // Releasing while the cancel state shows discards through reset() with no onSend.
                if (dialog != null && dialog.isCancel()) {
                    reset();
                } else {
                    stop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LZL.i("ACTION_MOVE");
                if (dialog != null) {
                    // Y is relative to the button's top; dragging more than 100 px above it shows
                    // the cancel state, moving back restores normal.
                    if (event.getY() < -100) {
                        dialog.showCancel();
                    } else {
                        dialog.showNormal();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LZL.i("ACTION_CANCEL");
                reset();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each null check lets this run when nothing is recording, but onFinish is still sent on every
     * call.
     */
    public void reset() {
        if (listener != null) {
            listener.onFinish();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (costTimer != null) {
            costTimer.cancel();
        }
        if (recorder != null) {
            try {
                // reset() then release() returns the recorder to idle and frees the microphone.
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the countdown for the next recording.
        RECLEN = 11;
    }


    /**
     * makeToast's duration is given as 1000, and a one-shot Timer cancels the toast after 1 s.
     */
    private void showShortTimeToast(Context context) {
        Toast toast = TopTipToast.makeToast(BeemApplication.getContext(), R.string.press_shortly, 1000);
        toast.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    public interface RecodeVoiceListener {
        void onStart();

        void onSend(String filePath, int recordTime);

        void onFinish();

        void onError();
    }

    /**
     * Runs on the Timer's background thread, so the work hops to the UI thread where the dialog
     * and recorder are touched.
     */
    private class RecodeTimerTask extends TimerTask {

        @Override
        public void run() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (RECLEN > 0) {
                        RECLEN--;
                        String toastString = getContext().getString(
                                R.string.rectime_leave, RECLEN);
                        dialog.showText(toastString);
                    } else {
                        // At zero, stop() ends the recording and reset() cancels this timer.
                        stop();
                    }
                }
            });
        }
    }


    private long lastClickTime;

    /**
     * lastClickTime only moves on accepted presses: accepted at 1000 ms, 1500 is rejected, 1900 is
     * accepted (900 ms after 1000); a non-positive gap counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
