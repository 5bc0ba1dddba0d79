package zhg.com.fojiao_xinzhongban.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;

import zhg.com.fojiao_xinzhongban.ui.adapter.NoticeListAdapter;
import zhg.com.fojiao_xinzhongban.ui.adapter.WebNoticeListAdapter;
import zhg.com.fojiao_xinzhongban.ui.noticeUI.RCVDetailsActivity;

/**
 * The received notices: from the app ("APP通知"; a tap opens one), or with "web" true the office
 * notices ("WEB通知").
 */
public class NoticeListActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("web", false)) {
            list.setAdapter(new WebNoticeListAdapter(new OfficeNoticeQuery(this, null).findAlls(), this));
        } else {
            list.setAdapter(new NoticeListAdapter(new NoticeMsgDB(this, null).queryRCVOnlyOrderByTime(), this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!getIntent().getBooleanExtra("web", false)) {
            startActivity(RCVDetailsActivity.createIntent(this, ((NoticeModel) parent.getItemAtPosition(position)).getId()));
        }
    }
}
