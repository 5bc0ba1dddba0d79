/*
 * Shows office notices in a list: a LoaderManager loader supplies them, the inner adapter filters
 * them, and a swing-in animation wrapper draws them. onCreate builds the adapter and its wrapper,
 * wires the click handlers and then starts the loader, so both adapters exist before
 * onLoadFinished uses them. On each delivery, onLoadFinished hands the notices to the adapter and
 * sets the wrapper as the list's adapter again. A long press asks for confirmation, then deletes
 * the notice from the local database by id, broadcasts that id and posts a refresh event on
 * EventBus. The visible rows change only when the loader delivers again.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.event.MessageRefreshEvent;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModelOffice;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.loader.SystemNoticeLoader;
import zhg.com.fojiao_xinzhongban.loader.SystemNoticeObserver;

//公告列表
@SuppressLint("NewApi")
public class ChatAfficheListActivity extends AC_Base implements
        LoaderManager.LoaderCallbacks<List<NoticeModel>> {
    /**
     * Only animationAdapter is set on the ListView; it wraps noticeListAdapter, which holds the
     * filtered rows.
     */
    protected NoticeListAdapter noticeListAdapter;
    protected AnimationAdapter animationAdapter;
    protected ListView listView;
    private static final int loader_id = 1;

    /**
     * Set only by newInstance on its first call and returned unchanged afterwards.
     */
    private static ChatAfficheListActivity instance;

    public static ChatAfficheListActivity newInstance() {
        if (instance == null) {
            instance = new ChatAfficheListActivity();
        }
        return instance;
    }

    @Override
    public Loader<List<NoticeModel>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; each call builds a new SystemNoticeLoader bound to this
        // activity.
        return new SystemNoticeLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<NoticeModel>> loader,
                               List<NoticeModel> notices) {
        // setNotices filters and replaces the rows. The wrapper then gets the list before it
        // becomes its adapter, and this repeats on every delivery.
        noticeListAdapter.setNotices(notices);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        animationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<NoticeModel>> loader) {
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main_fg_chat_fg_system);
        BeemApplication.getContext().addActivity(this);

        // Both adapters are created before initLoader runs below, because onLoadFinished
        // dereferences them and listView.
        noticeListAdapter = new NoticeListAdapter(this);
        animationAdapter = new SwingBottomInAnimationAdapter(noticeListAdapter);

        listView = (ListView) this.findViewById(R.id.lv_notices_show);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // position is final so the OK handler can later use it as an index into the adapter's
            // filtered list.
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ChatAfficheListActivity.this);
                // With cancel disabled, the dialog closes only through its two buttons.
                builder.setCancelable(false);
                builder.setMessage(R.string.delete_system_notice);
                builder.setTitle(R.string.dialog_title_info);
                builder.setPositiveButton(R.string.OkButton,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                                // The same notice id is used three times: for the database delete,
                                // as the "noticeid" extra of the AC_SYS_LOCAL_DEL broadcast, and
                                // alongside a MessageRefreshEvent(0). The adapter's list is not
                                // touched here, so the row stays until setNotices runs again.
                                List<NoticeModel> notices = noticeListAdapter
                                        .getNotices();
                                OfficeNoticeQuery officeDB = new OfficeNoticeQuery(
                                        ChatAfficheListActivity.this, null);
                                officeDB.delete(notices.get(position).getId());
                                Intent it1 = new Intent(SystemNoticeObserver.AC_SYS_LOCAL_DEL);
                                it1.putExtra("noticeid", notices.get(position).getId());
                                sendBroadcast(it1);
                                MessageRefreshEvent event = new MessageRefreshEvent(0);
                                EventBus.getDefault().post(event);
                            }
                        });
                builder.setNegativeButton(R.string.CancelButton,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new MOnItemClickListener());
        // Loader id 1 with no args; the LoaderManager calls onCreateLoader when needed and sends
        // results to onLoadFinished.
        getLoaderManager().initLoader(loader_id, null, this);
    }

    class MOnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof NoticeModelOffice) {
                NoticeModelOffice notice = (NoticeModelOffice) obj;
                if (notice.msgtype.equals("NORMAL")) {
                }
            }
        }
    }

    /**
     * Backs the list with a filtered list of notices. Every element is cast to NoticeModelOffice,
     * and the item id is just the position.
     */
    class NoticeListAdapter extends BaseAdapter {
        private List<NoticeModel> notices;
        private LayoutInflater inflate;

        private FragmentActivity activity;
        /**
         * Built once per adapter from the dark default avatar drawable and 25 dp converted to
         * pixels, then reused for every row.
         */
        private DisplayImageOptions roundedOptions = null;

        public NoticeListAdapter(FragmentActivity activity) {
            this.activity = activity;
            this.notices = new ArrayList<NoticeModel>();
            this.inflate = activity.getLayoutInflater();
            roundedOptions = ImageLoaderUtil.createRoundedOptions(R.drawable.icon_default_avatar_dark, MeasureUtil.getInstance().dip2px(25));
        }

        /**
         * A null list keeps the current rows but still notifies. Every element is cast to
         * NoticeModelOffice. NORMAL notices are always dropped. A notice with a replyurl is
         * dropped when its noticetype value is "10". For example, "...?noticetype=10&id=3" splits
         * to "10&id=3" and then to "10". A replyurl without "noticetype=" is kept.
         */
        public void setNotices(List<NoticeModel> notices) {
            if (notices != null) {
                // The filtered copy is built first. The existing list object is then cleared and
                // refilled, so a list obtained earlier through getNotices sees the new rows.
                List<NoticeModel> notices1 = new ArrayList<NoticeModel>();
                for (int i = 0; i < notices.size(); i++) {
                    NoticeModel n = notices.get(i);
                    NoticeModelOffice office = (NoticeModelOffice) n;

                    if (!office.msgtype
                            .equals("NORMAL")) {
                        if (office.replyurl != null && office.replyurl.contains("noticetype=")) {
                            // The text after the first "noticetype=" is cut at the first "&" to
                            // get the type value.
                            String s = office.replyurl
                                    .split("noticetype=")[1]
                                    .split("&")[0];
                            if (!s.equals("10")) {
                                notices1.add(n);
                            }
                        } else {
                            notices1.add(n);
                        }

                    }
                }
                // Runs only for a non-null input; the notify below runs in both cases.
                this.notices.clear();
                this.notices.addAll(notices1);
            }
            notifyDataSetChanged();
        }

        public List<NoticeModel> getNotices() {
            return notices;
        }

        public int getCount() {
            return notices.size();
        }

        public Object getItem(int position) {
            return notices.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        private class ViewHolder {
            ImageView avatar;
            TextView tvUser;
            TextView time;
            TextView content;
            TextView status;
        }

        ;

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new row is inflated without a parent, and its child views are cached in the tag. A
            // recycled row has its avatar, status text and status background cleared before it is
            // filled, so nothing carries over from its previous notice.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflate.inflate(
                        R.layout.ac_main_fg_chat_fg_notice_elvchilditem, null);
                setupViewHolderForFriendMsgItem(vh, convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();

                vh.avatar.setImageBitmap(null);
                vh.status.setText(null);
                vh.status.setBackgroundResource(0);
            }

            NoticeModel n = this.notices.get(position);
            NoticeModelOffice office = (NoticeModelOffice) n;

            vh.time.setText(ZHGUtils
                    .getShowTime(office.getCreateTime()));
            vh.content.setText(office.getBody());
            vh.tvUser.setText(office.getFromNickName());
            // Only an empty isRead string shows the unread label on pink. Any other value, null
            // included (since "".equals(null) is false), shows the read label on gray.
            if ("".equals(office.getIsRead())) {
                vh.status.setText(activity.getResources().getString(
                        R.string.message_not_read_label));
                vh.status
                        .setBackgroundResource(R.drawable.bg_round_color_pink);
            } else {
                vh.status.setText(activity.getResources().getString(
                        R.string.message_read_label));
                vh.status
                        .setBackgroundResource(R.drawable.bg_round_color_gray);
            }
            // Every row loads the same drawable-scheme URI, so every row shows the same rounded
            // avatar whatever the notice.
            ImageLoader.getInstance().displayImage(
                    ImageDownloader.Scheme.DRAWABLE.wrap("2130837806"), vh.avatar,
                    roundedOptions);
            return convertView;
        }

        /**
         * Finds the five child views and stores the holder as the row's tag; the recycle branch of
         * getView reads it back from there.
         */
        private void setupViewHolderForFriendMsgItem(ViewHolder vh,
                                                     View convertView) {
            vh.avatar = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);

            vh.tvUser = (TextView) convertView.findViewById(R.id.tv_name);

            vh.time = (TextView) convertView.findViewById(R.id.tv_time);

            vh.content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.status = (TextView) convertView.findViewById(R.id.tv_msg_flag);

            convertView.setTag(vh);
        }
    }
}
