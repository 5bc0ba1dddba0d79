/*
 * Shows notices in one of three modes picked by intent extras. With all, an expandable list is fed
 * by a loader whose map result goes to NoticeExpandAdapter, and only first-group children open.
 * Otherwise a plain list is created, and onResume refills it from the local stores each time the
 * screen returns: office notices when web is set, received notices when it is not. Opening a
 * notice always goes through RCVDetailsActivity with the notice id.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModelOffice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhg.com.fojiao_xinzhongban.loader.ClientNoticeLoader;
import zhg.com.fojiao_xinzhongban.ui.adapter.NoticeExpandAdapter;
import zhg.com.fojiao_xinzhongban.ui.adapter.NoticeListAdapter;
import zhg.com.fojiao_xinzhongban.ui.adapter.WebNoticeListAdapter;
import zhg.com.fojiao_xinzhongban.ui.noticeUI.RCVDetailsActivity;

/**
 * The received notices from the app ("APP通知"); with "web" true the office notices ("WEB通知");
 * with "all" true the received and sent ones in groups, kept current by ClientNoticeLoader. A
 * received notice opens on a tap.
 */
public class NoticeListActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<HashMap<String, List<NoticeModel>>> {
    /**
     * Only created in the modes without all; it stays null in grouped mode.
     */
    private ListView list;
    private final NoticeExpandAdapter groups = new NoticeExpandAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("all", false)) {
            ExpandableListView tree = new ExpandableListView(this);
            tree.setAdapter(groups);
            tree.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Children of other groups are ignored, and returning true marks every child
                    // click as handled.
                    if (groupPosition == 0) {
                        open((NoticeModel) groups.getChild(groupPosition, childPosition));
                    }
                    return true;
                }
            });
            setContentView(tree);
            // Loader id 0 with no arguments; each result the loader delivers arrives in
            // onLoadFinished and is handed to the adapter again.
            getLoaderManager().initLoader(0, null, this);
        } else {
            list = new ListView(this);
            list.setOnItemClickListener(this);
            setContentView(list);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("web", false)) {
            // As the overview's WEB通知 count: NORMAL notices and noticetype 10 are left out.
            List<NoticeModelOffice> web = new ArrayList<>();
            for (NoticeModelOffice notice : new OfficeNoticeQuery(this, null).findAlls()) {
                // A notice is kept unless its msgtype is NORMAL or its replyurl's noticetype value
                // is 10: for x?noticetype=10&y=1 the text after noticetype= up to the next & is
                // 10, so it is dropped, while a replyurl without noticetype= is kept.
                if (!notice.msgtype.equals("NORMAL") && (notice.replyurl == null || !notice.replyurl.contains("noticetype=")
                        || !notice.replyurl.split("noticetype=")[1].split("&")[0].equals("10"))) {
                    web.add(notice);
                }
            }
            list.setAdapter(new WebNoticeListAdapter(web, this));
        } else if (list != null) {
            list.setAdapter(new NoticeListAdapter(new NoticeMsgDB(this, null).queryRCVOnlyOrderByTime(), this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In web mode a tap on an office notice opens nothing.
        if (!getIntent().getBooleanExtra("web", false)) {
            open((NoticeModel) parent.getItemAtPosition(position));
        }
    }

    private void open(NoticeModel notice) {
        startActivity(RCVDetailsActivity.createIntent(this, notice.getId()));
    }

    @Override
    public Loader<HashMap<String, List<NoticeModel>>> onCreateLoader(int id, Bundle args) {
        return new ClientNoticeLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<String, List<NoticeModel>>> loader, HashMap<String, List<NoticeModel>> notices) {
        groups.setNotices(notices);
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String, List<NoticeModel>>> loader) {
    }
}
