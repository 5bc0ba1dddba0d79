/*
 * Robolectric tests that drive the practice screens the way a user would. They cover the
 * meditation timer, the download tabs, the sutra list, reader and catalog, copying a passage, the
 * copy and incense records, good deeds with photos, and Sanskrit-sound playback with an unpaid
 * reward. Each test launches activities through AppTest helpers, clicks views and advances the
 * main looper. It then checks either the views or the backend.Store lists the screens wrote to.
 * Tests that write records log in with a different account number and read that user's lists
 * afterwards. Reflection reaches two private fields: the timer's player and a pull-to-refresh
 * listener.
 */
package zhg.com.fojiao_xinzhongban;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.RadioButton;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Spinner;

import com.aphidmobile.flip.FlipViewController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Store;
import zhg.com.fojiao_xinzhongban.adapter.JingshuListAdapter;
import zhg.com.fojiao_xinzhongban.bean.Jingshu;
import zhg.com.fojiao_xinzhongban.fragment.DownedFragement;
import zhg.com.fojiao_xinzhongban.fragment.DowningFragment;
import zhg.com.fojiao_xinzhongban.ui.BaifRecordActivity;
import zhg.com.fojiao_xinzhongban.ui.BaifoActivity;
import zhg.com.fojiao_xinzhongban.ui.DownManagerActivity;
import zhg.com.fojiao_xinzhongban.ui.FanyinDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.FanyinListActivity;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;
import zhg.com.fojiao_xinzhongban.ui.RecordActivity;
import zhg.com.fojiao_xinzhongban.ui.XingShanListActivity;
import zhg.com.fojiao_xinzhongban.ui.XingshanAddActivity;
import zhg.com.fojiao_xinzhongban.ui.XingshanDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.JingShuDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.JingshuCatalogActivity;
import zhg.com.fojiao_xinzhongban.ui.JingshuListActivity;
import zhg.com.fojiao_xinzhongban.ui.ZuochanAboutActivity;
import zhg.com.fojiao_xinzhongban.ui.ZuochanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The temple practice screens. */
public class PracticeJobsTest extends AppTest {

    /**
     * Reads the activity's private mediaPlayer field so the test can check playback state; a
     * renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private static MediaPlayer player(ZuochanActivity zuochan) throws Exception {
        Field field = ZuochanActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(zuochan);
    }

    @Test
    public void meditationTimerCountsPausesAndStopsAtTarget() throws Exception {
        // Every media source reports a 10,800,000 ms duration with no preparation delay, so the
        // track cannot end during the 31-minute idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10800000, 0));
        ZuochanActivity zuochan = launch(ZuochanActivity.class);
        // The title is the bar's third child, so index 2 depends on the bar's child order.
        assertEquals("打坐", ((android.widget.TextView) ((android.view.ViewGroup) zuochan.findViewById(R.id.me_title_bar)).getChildAt(2)).getText().toString());
        click(zuochan, R.id.zuochan_playtxv);
        assertTrue(player(zuochan).isPlaying());
        // Advancing simulated time by three seconds runs the timer callbacks three times' worth,
        // giving 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(zuochan, R.id.zuochan_timetxv));
        click(zuochan, R.id.zuochan_playtxv);
        assertFalse(player(zuochan).isPlaying());
        // Five more seconds pass while paused and the display stays at 3, so counting stops
        // together with playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:03", text(zuochan, R.id.zuochan_timetxv));

        // In the target dialog, the text1 preset writes "30" into editView; the run below stops at
        // 00:30:00, so the value is in minutes.
        click(zuochan, R.id.zuochan_dingshitxv);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text1).performClick();
        assertEquals("30", ((android.widget.TextView) dialog.findViewById(R.id.editView)).getText().toString());
        dialog.findViewById(R.id.submitBtn).performClick();
        click(zuochan, R.id.zuochan_playtxv);
        // Idling 31 minutes overshoots the 30-minute target, yet the clock reads exactly 00:30:00
        // and the player has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:30:00", text(zuochan, R.id.zuochan_timetxv));
        assertFalse(player(zuochan).isPlaying());
        // A second timed run after the first has ended again stops at 00:30:00.
        click(zuochan, R.id.zuochan_dingshitxv);
        ShadowDialog.getLatestDialog().findViewById(R.id.text1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        click(zuochan, R.id.zuochan_playtxv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:30:00", text(zuochan, R.id.zuochan_timetxv));

        // getNextStartedActivity pops the intent the about link recorded.
        click(zuochan, R.id.zuochan_abouttxv);
        assertEquals(ZuochanAboutActivity.class.getName(), shadowOf(zuochan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsShowDownloadedTabFirstAndSwitchTabs() throws Exception {
        DownManagerActivity downloads = launch(DownManagerActivity.class);
        // The container starts with the downloaded list; checking rb_downing swaps in the
        // downloading fragment.
        assertTrue(downloads.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof DownedFragement);
        // Only the prefix of the free-space text is checked.
        assertTrue(text(downloads, R.id.tv_content2).startsWith("可用空间"));
        ((RadioButton) downloads.findViewById(R.id.rb_downing)).setChecked(true);
        // Fragment transactions commit asynchronously, so the looper must run before
        // findFragmentById sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloads.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof DowningFragment);
    }

    /**
     * Opens the book list, adding the type extra only when it is non-null. It clicks one cell of
     * the first row and returns the intent that click started. The row is built straight from the
     * adapter rather than taken from the laid-out list.
     */
    private static Intent openBook(String type, int cell) {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), JingshuListActivity.class);
        if (type != null) list.putExtra("type", type);
        JingshuListActivity books = launch(JingshuListActivity.class, list);
        ListView rows = (ListView) books.findViewById(R.id.list_view);
        // A row holds two books: adapter rows pair the books, so three books give two rows.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(cell).performClick();
        return shadowOf(books).getNextStartedActivity();
    }

    @Test
    public void sutraIsReadPageByPage() throws Exception {
        // The first cell of row 0 opens the reader directly with bookid "1".
        Intent open = openBook(null, R.id.jingshutxv1);
        assertEquals(JingShuDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("bookid"));
        // visible() gives the flip view a real width, which the touch at width - 1 needs.
        JingShuDetailActivity reader = Robolectric.buildActivity(JingShuDetailActivity.class, open).setup().visible().get();
        FlipViewController flip = (FlipViewController) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        String text = zhg.com.fojiao_xinzhongban.util.StringUtil.getAssetsContent(reader, "jing/xinjing.txt");
        // Pages hold 250 characters and the count is rounded up: 260 characters give (260 + 249) /
        // 250 = 2 pages.
        assertEquals((text.length() + 249) / 250, flip.getAdapter().getCount());
        assertTrue(((TextView) flip.getSelectedView()).getText().toString().contains(text.substring(0, 250)));
        // A finger lifted at the right edge flips forward. The next check needs everything after
        // character 250 on that one page, so the asset must fit in two pages.
        flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, flip.getWidth() - 1, 1, 0));
        assertTrue(((TextView) flip.getSelectedView()).getText().toString().contains(text.substring(250)));
    }

    @Test
    public void bookWithChaptersOpensItsCatalog() throws Exception {
        // The second cell of row 0 is a book with chapters, so it opens the catalog instead of the
        // reader.
        Intent open = openBook(null, R.id.jingshutxv2);
        assertEquals(JingshuCatalogActivity.class.getName(), open.getComponent().getClassName());
        JingshuCatalogActivity catalog = launch(JingshuCatalogActivity.class, open);
        ListView chapters = (ListView) catalog.findViewById(R.id.list_view);
        // Positions are 0-based while chapter suffixes are 1-based: position 1 gives path
        // ...fen02.
        assertEquals("善现启请分第二", chapters.getAdapter().getItem(1));
        chapters.performItemClick(null, 1, 1);
        Intent chapter = shadowOf(catalog).getNextStartedActivity();
        assertEquals("jing_jingangjing_fen02", chapter.getStringExtra("path"));
        assertEquals("2", chapter.getStringExtra("bookid"));
        // The test only checks that the reader starts from the chapter intent without throwing.
        launch(JingShuDetailActivity.class, chapter);

        // Three books make two rows; the odd third book sits alone in cell 1 of the last row.
        java.util.List<Jingshu> odd = new java.util.ArrayList<>();
        for (String name : new String[]{"一", "二", "三"}) {
            Jingshu book = new Jingshu();
            book.setName(name);
            odd.add(book);
        }
        JingshuListAdapter adapter = new JingshuListAdapter(odd, catalog);
        assertEquals(2, adapter.getCount());
        View last = adapter.getView(1, null, null);
        assertEquals("三", ((TextView) last.findViewById(R.id.jingshutxv1)).getText().toString());
        // The unused cell is INVISIBLE rather than GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.jingshutxv2).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void copiedPassageIsCheckedAndUploaded() throws Exception {
        Store.User user = loggedIn("13300000001");
        // Type "2" opens the reader in copy mode, with a page counter and an edit box instead of
        // the flip view.
        Intent open = openBook("2", R.id.jingshutxv1);
        assertEquals("2", open.getStringExtra("type"));
        JingShuDetailActivity copy = launch(JingShuDetailActivity.class, open);
        assertEquals("1/4", text(copy, R.id.pageTxV));
        TextView page = (TextView) ((ViewGroup) copy.findViewById(R.id.viewPager)).getChildAt(0);
        // The page text size must match 6sp converted by the app's own helper, within half a
        // pixel.
        assertEquals(zhg.com.fojiao_xinzhongban.util.StringUtil.sp2px(copy, 6), page.getTextSize(), 0.5f);
        // With the edit box empty, the upload action only shows a prompt toast.
        copy.findViewById(R.id.menuLay).performClick();
        awaitToast("请输入抄经内容");
        type(copy, R.id.chaojingEdV, "观自在菩萨");
        copy.findViewById(R.id.menuLay).performClick();
        // After a successful upload the screen finishes, and the user's first copy holds the book
        // name and the typed text.
        awaitToast("上传成功");
        assertTrue(copy.isFinishing());
        assertEquals("般若波罗蜜多心经", user.copies.get(0).get("shuname"));
        assertEquals("观自在菩萨", user.copies.get(0).get("content"));
    }

    /**
     * Counts data rows only: the adapter count includes headers and footers. With ten items, one
     * header and one footer that is 12 - 1 - 1 = 10. A null adapter means nothing has loaded yet,
     * giving 0.
     */
    private static int rows(RecordActivity records) {
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.list_view)).getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void copyRecordsPageOnPullUpAndOfferCopyingWhenEmpty() throws Exception {
        Store.User user = loggedIn("13300000002");
        // Type "1" lists copy records; an empty list shows btn_go, which starts copying with type
        // "2".
        RecordActivity empty = launch(RecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("type", "1"));
        await(() -> shown(empty, R.id.btn_go));
        assertEquals("暂无抄经记录", text(empty, R.id.tv_text));
        click(empty, R.id.btn_go);
        assertEquals("2", shadowOf(empty).getNextStartedActivity().getStringExtra("type"));
        // Twelve copies go straight into the store before a fresh list screen loads them.
        for (int i = 0; i < 12; i++) {
            java.util.Map<String, String> copy = new java.util.HashMap<>();
            copy.put("shuname", "心经");
            copy.put("content", "第" + i + "段");
            user.copies.add(copy);
        }
        RecordActivity records = launch(RecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("type", "1"));
        // The first load shows 10 of the 12, so the list pages in tens.
        await(() -> rows(records) == 10);
        // Instead of simulating a drag, the test calls the private two-way refresh listener
        // directly; onPullUpToRefresh loads the next page.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.list_view);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
        await(() -> rows(records) == 12);
        // Once all 12 rows are loaded, the mode drops to PULL_FROM_START and only pull-down stays
        // enabled.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
    }

    @Test
    public void incenseOfferingIsRecordedAndShownInRecords() throws Exception {
        Store.User user = loggedIn("13300000003");
        BaifoActivity baifo = launch(BaifoActivity.class);
        Spinner incense = (Spinner) baifo.findViewById(R.id.baifo_xiang);
        // The incense spinner fills asynchronously, so the test waits for its three entries.
        await(() -> incense.getAdapter() != null && incense.getAdapter().getCount() == 3);
        // The entry at index 1 is the incense name checked in the stored offering below.
        incense.setSelection(1);
        click(baifo, R.id.baifo_submit);
        // Submitting adds the rising view as the first child of baifo_bg. With no real display,
        // drawing it 100 times onto an offscreen bitmap steps its animation. The toast is awaited
        // only after these frames.
        View rising = ((ViewGroup) baifo.findViewById(R.id.baifo_bg)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++) {
            rising.draw(canvas);
        }
        awaitToast("上香成功");
        assertEquals(1, user.offerings.size());
        assertEquals("释迦牟尼佛", user.offerings.get(0).get("foname"));
        assertEquals("檀香", user.offerings.get(0).get("xiangname"));

        // Type "2" lists offering records.
        RecordActivity records = launch(RecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("type", "2"));
        await(() -> rows(records) == 1);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.list_view)).getRefreshableView();
        // Item positions include header views, so the first data row is at getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals("shijia", detail.getStringExtra("imageId"));
        BaifRecordActivity record = launch(BaifRecordActivity.class, detail);
        assertEquals("檀香", text(record, R.id.shangxiang_txv));
    }

    /**
     * Writes a 20×20 JPEG into the cache directory and returns its path, so the picker result
     * below names real files.
     */
    private static String picture(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed so the file is complete before the add screen reads it.
        out.close();
        return file.getPath();
    }

    @Test
    public void goodDeedWithPhotosIsAddedListedAndShown() throws Exception {
        Store.User user = loggedIn("13300000004");
        XingShanListActivity deeds = launch(XingShanListActivity.class);
        await(() -> shown(deeds, R.id.btn_go));
        click(deeds, R.id.btn_go);
        // The add screen is started for result; the intent is kept so the result can be delivered
        // back to the list later.
        Intent add = shadowOf(deeds).getNextStartedActivityForResult().intent;
        XingshanAddActivity adding = launch(XingshanAddActivity.class, add);
        Spinner kinds = (Spinner) adding.findViewById(R.id.spinner);
        await(() -> kinds.getAdapter().getCount() == 3);
        kinds.setSelection(1);
        // Idling lets the spinner's selection callback run before publishing.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = (ViewGroup) adding.findViewById(R.id.me_title_bar);
        // The title bar's fifth child is the publish action; with no content it only shows a
        // toast.
        bar.getChildAt(4).performClick();
        awaitToast("请选择行善内容！");
        type(adding, R.id.xingshanEdV, "扶老人过马路");
        android.widget.GridView grid = (android.widget.GridView) adding.findViewById(R.id.imageGridView);
        // Cell 0 opens the photo dialog, and its pic2 choice starts the multi-picker for result.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic2).performClick();
        Intent gallery = shadowOf(adding).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Arrays.asList(picture("a.jpg"), picture("b.jpg")));
        // The two paths return under "bigpaths", and the grid grows to three cells.
        shadowOf(adding).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("bigpaths", picked));
        assertEquals(3, grid.getAdapter().getCount());
        bar.getChildAt(4).performClick();
        awaitToast("发布成功");
        assertEquals(1, user.goodDeeds.size());
        // Spinner index 1 is stored as the deed's typename.
        assertEquals("助人", user.goodDeeds.get(0).get("typename"));

        // Handing RESULT_OK back to the list screen makes it reload and show the new deed.
        shadowOf(deeds).receiveResult(add, android.app.Activity.RESULT_OK, null);
        ListView list = (ListView) deeds.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        XingshanDetailActivity detail = launch(XingshanDetailActivity.class, shadowOf(deeds).getNextStartedActivity());
        await(() -> "扶老人过马路".equals(text(detail, R.id.contentTxV)));
        android.widget.GridView photos = (android.widget.GridView) detail.findViewById(R.id.xingshanGridView);
        assertEquals(2, photos.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            String url = (String) photos.getAdapter().getItem(i);
            // Each photo URL has the files prefix, and its last path segment is a key in
            // backend.store.files, so both uploads reached the store.
            assertTrue(url.startsWith("http://server.example/files/"));
            assertTrue(backend.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void sanskritSoundsPlayTracksAndUnpaidRewardIsNotRecorded() throws Exception {
        // Only the session is needed; the returned user is not read.
        loggedIn("13300000005");
        FanyinListActivity sets = launch(FanyinListActivity.class);
        ListView list = (ListView) sets.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("大悲咒", ((TextView) row.findViewById(R.id.item_fanyinTxV)).getText().toString());
        // The reward cell starts the pay screen with rewardtype "1", addressed to the first
        // master.
        row.findViewById(R.id.tv_dashang).performClick();
        Intent reward = shadowOf(sets).getNextStartedActivity();
        assertEquals("1", reward.getStringExtra("rewardtype"));
        assertEquals(backend.store.masters().get(0).bytalkjid, reward.getStringExtra("friendjid"));
        PayStyleActivity pay = launch(PayStyleActivity.class, reward);
        // An empty amount only shows a prompt. With an amount, the payment stub's paid flag is
        // still false, so payment fails, the result is CANCELED and no reward is stored.
        pay.findViewById(R.id.pay_submit).performClick();
        awaitToast("请输入打赏金额");
        type(pay, R.id.pay_amount, "6.6");
        pay.findViewById(R.id.pay_submit).performClick();
        awaitToast("支付未完成");
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertTrue(backend.store.rewards.isEmpty());

        // The row image opens the player for this set.
        row.findViewById(R.id.item_fanyinImV).performClick();
        FanyinDetailActivity player = launch(FanyinDetailActivity.class, shadowOf(sets).getNextStartedActivity());
        android.widget.GridView grid = (android.widget.GridView) player.findViewById(R.id.fanyinGridView);
        await(() -> grid.getAdapter().getCount() == 2);
        android.widget.VideoView video = (android.widget.VideoView) player.findViewById(R.id.vitamio);
        // The first track's URL comes from the first tracks entry in the store; the player starts
        // on it.
        String first = backend.store.tracks.values().iterator().next().get(0).get("videourl");
        assertEquals(first, shadowOf(video).getVideoURIString());
        // Choosing grid position 1 switches the video to the next track, whose URL differs only in
        // the -0/-1 suffix.
        grid.performItemClick(null, 1, 1);
        assertEquals(first.replace("-0.wav", "-1.wav"), shadowOf(video).getVideoURIString());
    }
}
