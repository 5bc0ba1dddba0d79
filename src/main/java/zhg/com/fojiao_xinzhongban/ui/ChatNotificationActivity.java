/*
 * Shows notice counts in a two-level expandable list. There is always a received group with APP
 * and WEB rows, and a sent group with one APP row appears only when
 * SharePreferenceParamsManager.hasRootSendNotice() is true. onCreate builds the adapter and
 * attaches it to the list, which then calls back into the adapter. getChildView queries the notice
 * stores each time a row is drawn and counts only the rows that pass its filters. No count is
 * cached, so every redraw reflects the database at that moment.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModelOffice;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.MyApplication;
import zhg.com.fojiao_xinzhongban.R;

/**
 * 聊天通知界面
 */
@SuppressLint("NewApi")
public class ChatNotificationActivity extends AC_Base {

	private static ChatNotificationActivity instance;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call; onCreate never assigns it.
	 */
	public static ChatNotificationActivity newInstance() {
		if (instance == null) {
			instance = new ChatNotificationActivity();
		}
		return instance;
	}

	private ExpandableListView elv;
	private NewNoticeExpandAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_fg_chat_fg_system);
		BeemApplication.getContext().addActivity(this);
		adapter = new NewNoticeExpandAdapter();
		elv = (ExpandableListView) findViewById(R.id.elv_notices);
		elv.setVisibility(View.VISIBLE);
		// Passing null removes the default group arrow; getGroupView draws its own expanded or
		// collapsed icon instead.
		elv.setGroupIndicator(null);
		elv.setAdapter(adapter);
	}

	/**
	 * Adapter for the fixed groups. It holds no notice data of its own: rows are rebuilt and
	 * counts re-queried on every view request.
	 */
	class NewNoticeExpandAdapter extends BaseExpandableListAdapter {

		private DisplayImageOptions roundedOptions = null;
		/**
		 * children is indexed [group][child], and its row lengths of 2 and 1 match
		 * getChildrenCount. getChild reads from it, but getGroupView and getChildView set their
		 * text themselves rather than from these arrays.
		 */
		String[] groups = { "已收", "已发" };
		String[][] children = { { "APP通知", "WEB通知" }, { "APP通知" } };
		private Context context = MyApplication.getAppContext();
		private LayoutInflater mInflater = LayoutInflater.from(context);

		public NewNoticeExpandAdapter() {
			roundedOptions = ImageLoaderUtil
					.createRoundedOptions(
							R.drawable.icon_default_avatar_dark,
							MeasureUtil.getInstance().dip2px(25.0F));
		}

		@Override
		public int getGroupCount() {
			// When the flag is false only group 0 (received) exists, so group 1 and its child are
			// never requested.
			return SharePreferenceParamsManager.getInstance().hasRootSendNotice() ? 2
					: 1;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Group 0 has the APP and WEB rows; any other group has only the APP row, matching the
			// row lengths of children.
			return groupPosition == 0 ? 2 : 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the position itself, boxed as an Integer.
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids restart at 0 in each group; the list combines them with the group id, so
			// each row still gets a distinct id under hasStableIds.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so each draw
			// repeats the full setup below.
			View view = mInflater.inflate(
					R.layout.ac_main_fg_chat_fg_notice_elvgroupitem, null);
			ImageView iv_group = (ImageView) view.findViewById(R.id.iv_group);
			ImageView iv_group_expandornot = (ImageView) view
					.findViewById(R.id.iv_group_expandornot);
			TextView tv_group_info = (TextView) view
					.findViewById(R.id.tv_group_info);
			// Position 0 is the received group and gets its colour, icon and title; any other
			// position is styled as sent.
			if (groupPosition == 0) {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.have_receive));// 已收的背景颜色
				iv_group.setImageResource(R.drawable.icon_notice_rcved);
				tv_group_info.setText(context.getResources().getString(
						R.string.notice_received_count1));
			} else {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.have_send));// 已发的背景颜色
				iv_group.setImageResource(R.drawable.icon_notice_sended);
				tv_group_info.setText(context.getResources().getString(
						R.string.notice_sent_count1));
			}
			// The arrow icon follows the isExpanded state passed in by the list.
			if (isExpanded) {
				iv_group_expandornot
						.setImageResource(R.drawable.icon_notice_expanded);
			} else {
				iv_group_expandornot
						.setImageResource(R.drawable.icon_notice_noexpand);
			}
			// Stores the group position under the iv_group id key, so code holding the row view
			// can tell which group it belongs to.
			view.setTag(R.id.iv_group, groupPosition);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(
					R.layout.ac_main_fg_chat_fg_notice_childitem, null);
			ImageView iv_child = (ImageView) view.findViewById(R.id.iv_child);
			TextView tv_child_info = (TextView) view
					.findViewById(R.id.tv_child_info);
			TextView tv_child_count = (TextView) view
					.findViewById(R.id.tv_child_count);
			// Child 0 in either group is the APP row; child 1 exists only in group 0 and is the
			// WEB row.
			if (childPosition == 0) {
				iv_child.setImageResource(R.drawable.notice_from_app);
				tv_child_info.setText("APP通知");
				if (groupPosition == 0) {// 表示已收到的
					// Queries received notices on each draw and keeps only those whose body does
					// not contain "homework_". For example, 5 rows of which 2 have homework bodies
					// give a count of 3.
					List<NoticeModel> rcvNotices = new NoticeMsgDB(
							ChatNotificationActivity.this, null)
							.queryRCVOrderByTime();
					List<NoticeModel> rcvNotices1 = new ArrayList<NoticeModel>();
					for (int i = 0; i < rcvNotices.size(); i++) {
						NoticeModel notice = rcvNotices.get(i);
						if (notice.getBody().contains("homework_")) {
							continue;
						} else {
							rcvNotices1.add(notice);
						}
					}
					int count = rcvNotices1.size();
					tv_child_count.setText(String.format(context.getResources()
							.getString(R.string.notice_received_count), count));
				} else {
					// Sent notices are filtered the same way, with homework bodies left out of the
					// count.
					List<NoticeModel> sendNotices = new NoticeMsgDB(
							ChatNotificationActivity.this, null)
							.querySendsOrderByTime();
					List<NoticeModel> sendNotices1 = new ArrayList<NoticeModel>();
					for (int i = 0; i < sendNotices.size(); i++) {
						NoticeModel notice = sendNotices.get(i);
						if (notice.getBody().contains("homework_")) {
							continue;
						} else {
							sendNotices1.add(notice);
						}
					}
					int count = sendNotices1.size();
					tv_child_count.setText(String.format(context
							.getResources()
							.getString(R.string.notice_sent_count), count));
				}
			} else {
				iv_child.setImageResource(R.drawable.notice_from_web);
				tv_child_info.setText("WEB通知");
				// Counts office notices, skipping any with msgtype "NORMAL" and any whose replyurl
				// carries noticetype 10. The rest are counted, including those with no replyurl.
				List<NoticeModelOffice> officeNotices = new OfficeNoticeQuery(
						ChatNotificationActivity.this, null).findAlls();
				List<NoticeModelOffice> officeNotices1 = new ArrayList<NoticeModelOffice>();
				for (int i = 0; i < officeNotices.size(); i++) {
					NoticeModelOffice nm = officeNotices.get(i);
					// msgtype is dereferenced directly, so every stored office notice must have a
					// non-null msgtype.
					if (nm.msgtype.equals("NORMAL")) {
						continue;
					} else {
						// 跳过 noticetype 为 10 的通知
						if (nm.replyurl != null && nm.replyurl.contains("noticetype=")) {
							// Reads the text between "noticetype=" and the next "&". For example,
							// "...?noticetype=10&id=3" gives "10", which is skipped. A replyurl
							// without "noticetype=" is counted.
							String str = nm.replyurl.split("noticetype=")[1]
									.split("&")[0];
							if (str.equals("10")) {
								continue;
							} else {
								officeNotices1.add(nm);
							}
						} else {
							officeNotices1.add(nm);
						}
					}
				}
				int count = officeNotices1.size();
				// The WEB count uses the received-count string because WEB rows appear only under
				// the received group.
				tv_child_count.setText(String.format(context.getResources()
						.getString(R.string.notice_received_count), count));
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Builds a TextView that fills its parent, with text left-aligned and vertically centred
		 * and a 36-pixel left inset; the padding is in raw pixels, not dp.
		 */
		public TextView getGenericView() {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			TextView textView = new TextView(ChatNotificationActivity.this);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			textView.setPadding(36, 0, 0, 0);
			return textView;
		}
	}

}
