/*
 * Robolectric tests that drive the chat screen end to end against the in-process backend store,
 * while user B answers from a plain XMPP client. Each test connects A, then adds B, then opens the
 * chat, because openChat makes A follow B and needs B to exist. Media is faked on mounted external
 * storage by picture(), and recordVideo() also registers metadata with the shadow media retriever.
 * Results are checked on both sides: in the backend's stored messages and files, and in the rows
 * the chat list shows.
 */
package zhg.com.fojiao_xinzhongban;

import com.google.gson.Gson;
import com.obtelor.android.project.readKids.model.gif.GsonCreate;
import com.obtelor.android.project.readKids.model.gif.StickerModelManager;
import com.obtelor.android.project.readKids.model.gif.StickersManager;

import android.content.Intent;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity;

/** Chat media. */
public class ChatMediaJobsTest extends ChatTest {

    /** A picture on the device's mounted storage, as the gallery keeps it. */
    private static File picture(String name) throws Exception {
        // Marks external storage as mounted before the directory is looked up, so code that checks
        // the storage state accepts the file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        // Creates the folder part of names such as "DCIM/lotus.png". The result is ignored, so an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        // A real 120×160 bitmap filled with one colour, so the upload and thumbnail code gets a
        // decodable PNG rather than arbitrary bytes.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(120, 160, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF8F5A2B);
        java.io.OutputStream out = new java.io.FileOutputStream(file);
        // PNG is lossless, so Android ignores the quality argument of 100.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        // Closing flushes the bytes before the path is handed to the chat; later assertions
        // compare them byte for byte.
        out.close();
        return file;
    }

    @Test
    public void pickedPictureIsUploadedAndDeliveredAndAReceivedOneOpensFullScreen() throws Exception {
        Store.User a = connectedApp("14000000001");
        Store.User b = otherDevice("14000000002");
        // The collector is created before the picture is sent, so the packet delivered to B cannot
        // arrive before anyone listens for it.
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChat(a, b);
        // Attach item 3 is the picture picker, as the next assertion checks.
        attach(chat, 3);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(zhg.com.fojiao_xinzhongban.ui.ChooseMultiPhotoActivity.class.getName(), pick.getComponent().getClassName());
        File photo = picture("DCIM/lotus.png");
        // The chat reads picked files as a string list under "bigpaths"; a single path is enough
        // here.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("bigpaths", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        Message[] got = new Message[1];
        // A one-element array lets the lambda keep the polled packet; polling returns null until a
        // message reaches B.
        await(() -> (got[0] = (Message) inbox.pollResult()) != null);
        assertEquals("1", lastMessage().get("messagetype"));
        String url = lastMessage().get("filename");
        // The stored file name is the last URL segment; for ".../files/abc" the code gets "abc".
        String stored = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), backend.store.files.get(stored)));
        // A second file under the same name plus ".png" must also have been uploaded next to the
        // picture.
        assertTrue(backend.store.files.containsKey(stored + ".png"));
        // Sending must not move or delete the user's original picture.
        assertTrue(photo.exists());

        // B sends the same URL back as a type "1" message, so A receives a picture it has to
        // download.
        postFrom(b, a, "", "1", "client-3", "filename", url);
        // Waits until the received row has a local thumbnail path; tapping earlier would open the
        // viewer before anything was downloaded.
        await(() -> shownMessages(chat).size() == 2 && !shownMessages(chat).get(1).getLocalThumbnailFilePath().isEmpty());
        row(chat, 1).findViewById(R.id.chat_image).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(zhg.com.fojiao_xinzhongban.ui.ChatImageViewActivity.class.getName(), open.getComponent().getClassName());
        zhg.com.fojiao_xinzhongban.ui.ChatImageViewActivity viewer = launch(zhg.com.fojiao_xinzhongban.ui.ChatImageViewActivity.class, open);
        android.widget.ImageView full = (android.widget.ImageView) viewer.findViewById(R.id.image);
        // The full picture loads asynchronously, so the test polls for the drawable rather than
        // checking it once.
        await(() -> full.getDrawable() != null);
    }

    @Test
    public void failedUploadMarksThePictureFailedAndSendsNothing() throws Exception {
        Store.User a = connectedApp("14000000011");
        Store.User b = otherDevice("14000000012");
        ChatActivity chat = openChat(a, b);
        // Points uploads at an address the test expects to fail. The picture is picked only after
        // this, so the failing address is used.
        com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager.getInstance().setFileUploadUrl("http://server.example/files/none");
        attach(chat, 3);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("bigpaths", new java.util.ArrayList<>(java.util.Arrays.asList(picture("DCIM/lost.png").getPath()))));
        // Flags are strings: after failing, the row reads isError "true" and isSending "false".
        await(() -> shownMessages(chat).size() == 1 && "true".equals(shownMessages(chat).get(0).getIsError()));
        assertEquals("false", shownMessages(chat).get(0).getIsSending());
        // A video sent over the same failing address must also end marked as failed, as a second
        // row.
        recordVideo(chat, "DCIM/lost.mp4");
        await(() -> shownMessages(chat).size() == 2 && "true".equals(shownMessages(chat).get(1).getIsError()));
        // Passes when nothing was stored, or when the last stored message was not addressed to B.
        assertTrue(backend.store.messages.isEmpty() || !b.bytalkjid.equals(lastMessage().get("receiver")));
    }

    @Test
    public void recordedVoiceIsSentAndPlays() throws Exception {
        Store.User a = connectedApp("14000000003");
        Store.User b = otherDevice("14000000004");
        ChatActivity chat = openChat(a, b);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Without the RECORD_AUDIO grant the record button would not start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        attach(chat, 5);
        // Attach item 5 reveals the record button as the fifth child of the chat container.
        zhg.com.fojiao_xinzhongban.view.RecodeVoiceButton button = (zhg.com.fojiao_xinzhongban.view.RecodeVoiceButton)
                ((android.view.ViewGroup) chat.findViewById(R.id.chat_container)).getChildAt(4);
        assertTrue(button.isShown());
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The microphone: what it recorded into the recorder's file.
        java.lang.reflect.Field path = button.getClass().getDeclaredField("tempFilePath");
        path.setAccessible(true);
        File voice = new File((String) path.get(button));
        // Writes an AMR header line plus text, standing in for what the microphone would have
        // produced.
        Files.write(voice.toPath(), "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
        // The button is held for 1.6 s; for that hold the test expects "2" as the sent length.
        Thread.sleep(1600);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> !backend.store.messages.isEmpty() && "3".equals(lastMessage().get("messagetype")));
        assertEquals("2", lastMessage().get("length"));
        String url = lastMessage().get("filename");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(voice.toPath()), backend.store.files.get(url.substring(url.lastIndexOf('/') + 1))));

        // Registers a 3000 ms clip with no preparation delay for the voice file, so the shadow
        // player can prepare it when the bubble is tapped.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        await(() -> shownMessages(chat).size() == 1);
        row(chat, 0).findViewById(R.id.chat_text).performClick();
        // Playing shows the audio-mode view; that is what the test waits for.
        await(() -> shown(chat, R.id.view_audioModel));
    }

    /**
     * Records a video through attach item 2 and accepts the confirmation dialog, returning the
     * file that was sent.
     */
    private static File recordVideo(ChatActivity chat, String name) throws Exception {
        // The file holds PNG bytes; the shadow retriever's metadata below is what makes it
        // readable as a 60×85, 2000 ms video.
        File video = picture(name);
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(60, 85, android.graphics.Bitmap.Config.ARGB_8888);
        // The recorded video as the media framework reads it: 2 s long, its middle frame.
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(video.getPath());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "60");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "85");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds: 1,000,000 µs is 1 s, the middle of the 2000 ms clip.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(source, 1000000, frame);
        attach(chat, 2);
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(zhg.com.fojiao_xinzhongban.ui.RecordMp4Activity.class.getName(), record.getComponent().getClassName());
        // Unlike the picker, the recorder returns "bigpaths" as one string, not a list.
        shadowOf(chat).receiveResult(record, android.app.Activity.RESULT_OK, new Intent().putExtra("bigpaths", video.getPath()));
        // Accepts the confirmation dialog; the video is sent only after this.
        confirm(true);
        return video;
    }

    @Test
    public void recordedVideoIsSentWithItsThumbnailAndPlays() throws Exception {
        Store.User a = connectedApp("14000000009");
        Store.User b = otherDevice("14000000010");
        ChatActivity chat = openChat(a, b);
        File video = recordVideo(chat, "DCIM/fangsheng.mp4");
        // Type "2" marks a video in the stored message.
        await(() -> !backend.store.messages.isEmpty() && "2".equals(lastMessage().get("messagetype")));
        String url = lastMessage().get("filename");
        String stored = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), backend.store.files.get(stored)));
        // The thumbnail is uploaded beside the video under its name plus ".png".
        assertTrue(backend.store.files.containsKey(stored + ".png"));
        row(chat, 0).findViewById(R.id.chat_image).performClick();
        // Tapping the video row opens the player activity.
        assertEquals(zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // Left while the video downloads and shown again, the player downloads it anew and plays it.
        org.robolectric.android.util.concurrent.PausedExecutorService worker = new org.robolectric.android.util.concurrent.PausedExecutorService();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(worker);
        File saved = new File(Files.createTempDirectory("player").toFile(), "fangsheng.mp4");
        org.robolectric.android.controller.ActivityController<zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView> player = org.robolectric.Robolectric.buildActivity(
                zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView.class, zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView.createIntent(chat, url, saved.getPath())).setup();
        worker.runAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Leaves the player partway through: runAll then lets queued work finish while the
        // activity is stopped.
        player.pause().stop();
        worker.runAll();
        // Brings the player back; the following runs must produce a complete copy.
        player.restart().resume();
        worker.runAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The saved copy must equal the recorded file byte for byte, and the progress overlay must
        // be gone.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath())));
        assertEquals(android.view.View.GONE, player.get().findViewById(R.id.fl_progress_bar).getVisibility());
    }

    @Test
    public void stickerIsSentAndDrawn() throws Exception {
        Store.User a = connectedApp("14000000005");
        Store.User b = otherDevice("14000000006");
        ChatActivity chat = openChat(a, b);
        click(chat, R.id.chat_expression_btn);
        android.view.ViewGroup panel = (android.view.ViewGroup) chat.findViewById(R.id.chat_container);
        ((android.view.ViewGroup) panel.getChildAt(3)).getChildAt(1).performClick();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) panel.getChildAt(2);
        await(() -> pager.getChildCount() > 0);
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        // Builds the first cell straight from the adapter; its tag carries the StickerModel that a
        // click sends.
        android.view.View cell = page.getAdapter().getView(0, null, page);
        com.obtelor.android.project.readKids.model.gif.StickerModel sticker = (com.obtelor.android.project.readKids.model.gif.StickerModel) cell.getTag();
        cell.performClick();
        await(() -> !backend.store.messages.isEmpty() && "4".equals(lastMessage().get("messagetype")));
        // A sticker is sent as type "4", with "parentDir/fileName" as its filename.
        assertEquals(sticker.getParentDir() + "/" + sticker.getFileName(), lastMessage().get("filename"));
        android.widget.ImageView drawn = (android.widget.ImageView) row(chat, 0).findViewById(R.id.iv_sticker);
        assertEquals(android.view.View.VISIBLE, drawn.getVisibility());
        assertTrue(drawn.getDrawable() != null);
    }

    @Test
    public void receivedLocationOpensItsPoint() throws Exception {
        Store.User a = connectedApp("14000000007");
        Store.User b = otherDevice("14000000008");
        ChatActivity chat = openChat(a, b);
        // B sends type "99" with latitude, longitude and a place name as extra fields.
        postFrom(b, a, "", "99", "client-5", "latitude", "30.24", "longitude", "120.1", "location", "灵隐寺");
        await(() -> shownMessages(chat).size() == 1);
        android.widget.TextView text = (android.widget.TextView) row(chat, 0).findViewById(R.id.chat_text);
        // The row text ends with " [位置] " followed by the place name.
        assertTrue(text.getText().toString().endsWith(" [位置] 灵隐寺"));
        text.performClick();
        Intent map = shadowOf(chat).getNextStartedActivity();
        // The map activity receives the point as a serializable "pointInfo" extra; coordinates are
        // compared with zero tolerance.
        zhg.com.fojiao_xinzhongban.baidumap.Location point = (zhg.com.fojiao_xinzhongban.baidumap.Location) map.getSerializableExtra("pointInfo");
        assertEquals(30.24, point.getLatitude(), 0);
        assertEquals(120.1, point.getLongitude(), 0);
        android.app.Activity shownMap = launch(zhg.com.fojiao_xinzhongban.baidumap.PointMapActivity.class, map);
        // The map screen's first content child shows the name, a newline, then "30.24, 120.1".
        android.widget.TextView shownPoint = (android.widget.TextView) ((android.view.ViewGroup) shownMap.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shownPoint.getText().toString().startsWith("灵隐寺\n30.24, 120.1"));
    }

    @Test
    public void stickerPackageIsWrittenWhereItIsReadAndStickersAreFound() throws Exception {
        File assets = Files.createTempDirectory("stickers").toFile();
        File pack = new File(assets, "pack");
        pack.mkdirs();
        Files.write(new File(pack, "a.gif").toPath(), new byte[]{1});
        Files.write(new File(pack, "thumb_a.gif").toPath(), new byte[]{1});
        // Writes package.json into "pack" with width 60 and height 50, and the test reads it back
        // with Gson.
        GsonCreate.create(assets.getPath(), "pack", 60, 50, "pressed.gif", "icon.gif");
        StickerModelManager written = new Gson().fromJson(new String(Files.readAllBytes(new File(pack, "package.json").toPath()),
                StandardCharsets.UTF_8), StickerModelManager.class);
        assertEquals("pack", written.getDirectory());
        // Only a.gif becomes an item; thumb_a.gif appears as its thumbnail name, not as a second
        // item.
        assertEquals(1, written.getItems().size());
        assertEquals("thumb_a.gif", written.getItems().get(0).getThumbFileName());
        assertEquals(50, written.getItems().get(0).getHeight());

        StickersManager stickers = StickersManager.getInstance(RuntimeEnvironment.getApplication());
        // The app's own sticker set knows "lianhua/zan.gif" at width 120 and returns null for an
        // unknown name.
        assertEquals(120, stickers.getStickerModel("lianhua/zan.gif").getWidth());
        assertNull(stickers.getStickerModel("lianhua/none.gif"));
    }

    @Test
    public void speakerSwitchTogglesEarpieceAndLoudspeaker() {
        android.media.AudioManager audio = (android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starts from MODE_NORMAL, so a single click must switch to the earpiece.
        audio.setMode(android.media.AudioManager.MODE_NORMAL);
        zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView view = new zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView(
                RuntimeEnvironment.getApplication(), org.robolectric.Robolectric.buildAttributeSet().build());
        view.getChildAt(0).performClick();
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals("听筒", ((android.widget.TextView) view.findViewById(R.id.tv_audiomode)).getText().toString());
        // The mode is also persisted under "audio_mode"; -1 as the default would show that nothing
        // was saved.
        assertEquals(android.media.AudioManager.MODE_IN_COMMUNICATION, android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("audio_mode", -1));
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The toast text starts with two spaces, and the comparison includes them.
        assertEquals("  已切换为听筒播放", ((android.widget.TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString());
    }
}
