/*
 * Runs a timed session screen where one button starts or pauses a bundled audio track together
 * with an elapsed-time counter shown as formatted text. A dialog sets an optional target in
 * minutes; when the elapsed count reaches it, audio and counting stop. Counting is driven by
 * TimerRunnable, which reposts itself on mHandler every second for as long as the activity lives
 * and only adds time while isStopCount is false. The click handler, the dialog and the runnable
 * share timer, time and the play flags on the main thread, and onDestroy removes the pending tick
 * before releasing the player.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.TimeUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 打坐
 *
 */
public class ZuochanActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.me_title_bar) MeTitleBar titleBar;//标题栏
    @BindView(R.id.zuochan_timetxv) TextView zuochan_timetxv;//记时视图
    @BindView(R.id.zuochan_dingshitxv) TextView zuochan_dingshitxv;//定时
    @BindView(R.id.zuochan_playtxv) TextView zuochan_playtxv;//开始或暂停
    @BindView(R.id.zuochan_abouttxv) TextView zuochan_abouttxv;//有关打坐

    /**
     * Icons for the play button: start is shown while paused or idle, stop while audio plays.
     */
    private Drawable stop,start;

    private MediaPlayer mediaPlayer;

    private int type = 1;//类型 1播放 2暂停

    private long timer = 0,time;//计算设置的时间,time是设置的时间（单位分钟）
    private String timeStr = "";//记时
    private Handler mHandler = new Handler();
    private boolean isStopCount = true;  //判断是否停止计时
    /**
     * True while audio plays and time is counted; onClick reads it to choose between starting and
     * pausing, and reaching the target sets it back to false.
     */
    private boolean isPause=false;


    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle(getResources().getString(R.string.item_zuochan));
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both icons are loaded once so onClick and the runnable can swap them without reloading.
        start = this.getResources().getDrawable(R.drawable.zuochan_play);
        stop = this.getResources().getDrawable(R.drawable.zuochan_stop);
        mediaPlayer=new MediaPlayer();
        // create returns a player that is already prepared, so start can be called on the first
        // tap without a prepare step.
        mediaPlayer = MediaPlayer.create(this, R.raw.yscx);


        zuochan_dingshitxv.setOnClickListener(this);
        zuochan_playtxv.setOnClickListener(this);
        zuochan_abouttxv.setOnClickListener(this);
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_zuochan;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuochan_dingshitxv://定时
                showSetDiaglog();
                break;
            case R.id.zuochan_playtxv://开始或暂停
                // Starting turns the icon to stop, enables counting and has countTimer schedule
                // the next tick one second out.
                if(isPause==false){
                    zuochan_playtxv.setCompoundDrawablesWithIntrinsicBounds(null, stop, null, null);
                    type=2;
                    isPause=true;
                    isStopCount = false;
                    mediaPlayer.start();
                    countTimer();
                }else{
                    // Pausing leaves timer as it is, so the next start continues from the same
                    // elapsed value; the runnable keeps ticking but adds nothing.
                    zuochan_playtxv.setCompoundDrawablesWithIntrinsicBounds(null, start, null, null);
                    type=1;
                    isPause=false;
                    isStopCount = true;
                    mediaPlayer.pause();
                }

                break;
            case R.id.zuochan_abouttxv://有关打坐
                Intent intent = new Intent(this, ZuochanAboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示定时的dialog
     */
    AlertDialog dialog;
    /**
     * Each call builds a new dialog and stores it in the field, so the submit listener dismisses
     * the one currently shown.
     */
    private void showSetDiaglog() {
        AlertDialog.Builder dialogBuild = new AlertDialog.Builder(this);
        dialogBuild.setCancelable(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_settime, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editView);
        final TextView text1 = (TextView) dialogView.findViewById(R.id.text1);
        final TextView text2 = (TextView) dialogView.findViewById(R.id.text2);
        final TextView text3 = (TextView) dialogView.findViewById(R.id.text3);
        final TextView text4 = (TextView) dialogView.findViewById(R.id.text4);
        Button submitBtn = (Button) dialogView.findViewById(R.id.submitBtn);

        // Each preset tile resets the other three to the unselected background, highlights itself
        // and writes its minute count into the edit field, so submit reads preset and typed values
        // the same way.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextView(text2);
                clearTextView(text3);
                clearTextView(text4);
                text1.setBackgroundResource(R.drawable.corner_selected);
                editText.setText("30");
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextView(text4);
                clearTextView(text3);
                clearTextView(text1);
                text2.setBackgroundResource(R.drawable.corner_selected);
                editText.setText("60");
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextView(text4);
                clearTextView(text2);
                clearTextView(text1);
                text3.setBackgroundResource(R.drawable.corner_selected);
                editText.setText("120");
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTextView(text1);
                clearTextView(text2);
                clearTextView(text3);
                text4.setBackgroundResource(R.drawable.corner_selected);
                editText.setText("240");
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the previous target. Text that does not parse as an int makes
                // parseInt throw. A new target counts from zero.
                if (!TextUtils.isEmpty(editText.getText().toString())){
                    time=Integer.parseInt(editText.getText().toString());
                    timer=0;
                }
                if(null!=dialog){
                    dialog.dismiss();
                }
            }
        });
        dialogBuild.setView(dialogView);
        dialog = dialogBuild.create();
        dialog.show();
    }

    private  void clearTextView(TextView textView){
        textView.setBackgroundResource(R.drawable.corner_unselect);
    }


    /**
     * 记时
     */
    private Runnable TimerRunnable = new Runnable() {
        @Override
        public void run() {
            // When counting is off the tick only reschedules itself.
            if (!isStopCount) {
                timer += 1000;
                // timer is kept in milliseconds and TimeUtil turns it into the displayed text.
                timeStr = TimeUtil.getFormatTime(timer);
                zuochan_timetxv.setText(timeStr);
                if(time!=0){
                    // Exact equality works because timer moves in whole seconds from zero when the
                    // target is set. For example, time 30 ends at 1800000 ms.
                    if((60*1000*time)==timer){
                        // Clearing time makes the target fire once. Counting and audio then stop
                        // until play is tapped again.
                        time=0;
                        isPause=false;
                        isStopCount=true;
                        zuochan_playtxv.setCompoundDrawablesWithIntrinsicBounds(null, start, null, null);
                        type=1;
                        mediaPlayer.pause();
                    }
                }

            }
            // Rescheduling happens on every tick, counting or not, so the loop begun by the first
            // play tap runs until onDestroy removes it.
            countTimer();
        }
    };

    private void countTimer(){
        // keep only one pending tick so the timer never runs twice as fast
        mHandler.removeCallbacks(TimerRunnable);
        mHandler.postDelayed(TimerRunnable, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick before stopping the player keeps the runnable from calling
        // pause on a released player.
        mHandler.removeCallbacks(TimerRunnable);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

}
