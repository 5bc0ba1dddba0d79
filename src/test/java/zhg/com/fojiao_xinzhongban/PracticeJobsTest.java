package zhg.com.fojiao_xinzhongban;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import zhg.com.fojiao_xinzhongban.fragment.DownedFragement;
import zhg.com.fojiao_xinzhongban.fragment.DowningFragment;
import zhg.com.fojiao_xinzhongban.ui.DownManagerActivity;
import zhg.com.fojiao_xinzhongban.ui.ZuochanAboutActivity;
import zhg.com.fojiao_xinzhongban.ui.ZuochanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27–J32: the temple practice screens. */
public class PracticeJobsTest extends AppTest {

    private static MediaPlayer player(ZuochanActivity zuochan) throws Exception {
        Field field = ZuochanActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(zuochan);
    }

    @Test
    public void meditationTimerCountsPausesAndStopsAtTarget() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ZuochanActivity zuochan = launch(ZuochanActivity.class);
        assertEquals("打坐", ((android.widget.TextView) ((android.view.ViewGroup) zuochan.findViewById(R.id.me_title_bar)).getChildAt(2)).getText().toString());
        click(zuochan, R.id.zuochan_playtxv);
        assertTrue(player(zuochan).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(zuochan, R.id.zuochan_timetxv));
        click(zuochan, R.id.zuochan_playtxv);
        assertFalse(player(zuochan).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:03", text(zuochan, R.id.zuochan_timetxv));

        click(zuochan, R.id.zuochan_dingshitxv);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text1).performClick();
        assertEquals("30", ((android.widget.TextView) dialog.findViewById(R.id.editView)).getText().toString());
        dialog.findViewById(R.id.submitBtn).performClick();
        click(zuochan, R.id.zuochan_playtxv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:30:00", text(zuochan, R.id.zuochan_timetxv));

        click(zuochan, R.id.zuochan_abouttxv);
        assertEquals(ZuochanAboutActivity.class.getName(), shadowOf(zuochan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsShowDownloadedTabFirstAndSwitchTabs() throws Exception {
        DownManagerActivity downloads = launch(DownManagerActivity.class);
        assertTrue(downloads.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof DownedFragement);
        assertTrue(text(downloads, R.id.tv_content2).startsWith("可用空间"));
        ((RadioButton) downloads.findViewById(R.id.rb_downing)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloads.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof DowningFragment);
    }
}
