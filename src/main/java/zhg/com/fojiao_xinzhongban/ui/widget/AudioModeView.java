/*
 * Switches audio output between loudspeaker and earpiece by setting the AudioManager mode.
 * MODE_NORMAL counts as handsfree; any other mode counts as earpiece. The current state is read
 * back from AudioManager each time rather than stored in the view. A tap flips the mode, shows a
 * toast, updates label and icon, makes the view visible, and saves the new mode to preferences.
 */
package zhg.com.fojiao_xinzhongban.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.PreferencesManager;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.TopTipToast;

/**
 * 扬声器和听筒切换的视图类
 */
public class AudioModeView extends LinearLayout {
    private Context mContext;
    private AudioManager audioManager;

    private TextView tv_audiomode;

    private ImageView iv_audiomode;
    private Toast toast;
    /**
     * Time in milliseconds of the last accepted click; starts at 0, so the first click is always
     * accepted.
     */
    private long lastClickTime;

    public AudioModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.aio_speaker_switch, null);
        tv_audiomode = (TextView) rootView.findViewById(R.id.tv_audiomode);
        iv_audiomode = (ImageView) rootView.findViewById(R.id.iv_audiomode);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within one second of the last accepted one, or while the view is GONE,
                // are ignored.
                if (!isFastDoubleClick() && getVisibility() != View.GONE)
                    toggleMode();
            }
        });
        addView(rootView);
        init();
    }


    private void init() {
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void show() {
        showToast();
        showView();
    }

    public void hidden() {
        setVisibility(View.GONE);
    }

    private void toggleMode() {
        LZL.i("toggleModel");
        if (isHandsfreeMode()) {
            closeSpeaker();
        } else {
            openSpeaker();
        }
        show();
        // Saved after the toggle, so preferences hold the new mode.
        PreferencesManager.getInstance().setAudioMode(audioManager.getMode());
    }

    private void openSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        LZL.i("audioManager.setMode()==0");
    }

    @SuppressLint("InlinedApi")
    private void closeSpeaker() {
        // MODE_IN_COMMUNICATION is used from API 11 on, MODE_IN_CALL before it; both count as
        // earpiece mode.
        if (Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.HONEYCOMB) {
            LZL.i("audioManager.setMode()==3");
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            LZL.i("audioManager.setMode()==2");
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(false);
    }


    public void showToast() {
        String text;
        if (isHandsfreeMode()) {
            text = mContext.getString(R.string.playmode_loudspeaker);
        } else {
            text = mContext.getString(R.string.playmode_littlespeaker);
        }
        if (!TextUtils.isEmpty(text)) {
            toast = TopTipToast.makeToast(BeemApplication.getContext(), text, 1000);
            toast.show();

        }
    }

    public void showView() {
        if (isHandsfreeMode()) {
            tv_audiomode.setText(R.string.handsfree);
            iv_audiomode.setImageResource(R.drawable.aio_speaker_phone_over);
        } else {
            tv_audiomode.setText(R.string.earphone);
            iv_audiomode.setImageResource(R.drawable.aio_speaker_phone_nor);

        }
        setVisibility(View.VISIBLE);
        // Raises the view above its siblings so it is not hidden behind them.
        bringToFront();
    }

    private boolean isHandsfreeMode() {
        LZL.i("audioManager.getMode()=="+audioManager.getMode());
        return audioManager.getMode() == AudioManager.MODE_NORMAL;
    }


    /**
     * E.g. last accepted click at 5000, click at 5600: a 600 ms gap is ignored and lastClickTime
     * stays 5000, so a click at 6100 (1100 ms) is accepted. A zero or negative gap, such as after
     * a clock change, is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
