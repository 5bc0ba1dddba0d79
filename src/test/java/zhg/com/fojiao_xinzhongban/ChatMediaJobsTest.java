package zhg.com.fojiao_xinzhongban;

import com.google.gson.Gson;
import com.obtelor.android.project.readKids.model.gif.GsonCreate;
import com.obtelor.android.project.readKids.model.gif.StickerModelManager;
import com.obtelor.android.project.readKids.model.gif.StickersManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J19–J23: chat media. */
public class ChatMediaJobsTest extends AppTest {

    @Test
    public void stickerPackageIsWrittenWhereItIsReadAndStickersAreFound() throws Exception {
        File assets = Files.createTempDirectory("stickers").toFile();
        File pack = new File(assets, "pack");
        pack.mkdirs();
        Files.write(new File(pack, "a.gif").toPath(), new byte[]{1});
        Files.write(new File(pack, "thumb_a.gif").toPath(), new byte[]{1});
        GsonCreate.create(assets.getPath(), "pack", 60, 50, "pressed.gif", "icon.gif");
        StickerModelManager written = new Gson().fromJson(new String(Files.readAllBytes(new File(pack, "package.json").toPath()),
                StandardCharsets.UTF_8), StickerModelManager.class);
        assertEquals("pack", written.getDirectory());
        assertEquals(1, written.getItems().size());
        assertEquals("thumb_a.gif", written.getItems().get(0).getThumbFileName());
        assertEquals(50, written.getItems().get(0).getHeight());

        StickersManager stickers = StickersManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(120, stickers.getStickerModel("lianhua/zan.gif").getWidth());
        assertNull(stickers.getStickerModel("lianhua/none.gif"));
    }

    @Test
    public void speakerSwitchTogglesEarpieceAndLoudspeaker() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setMode(android.media.AudioManager.MODE_NORMAL);
        zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView view = new zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView(
                RuntimeEnvironment.getApplication(), org.robolectric.Robolectric.buildAttributeSet().build());
        view.getChildAt(0).performClick();
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals("听筒", ((android.widget.TextView) view.findViewById(R.id.tv_audiomode)).getText().toString());
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("audio_mode", -1));
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals("  已切换为听筒播放", ((android.widget.TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString());
    }
}
