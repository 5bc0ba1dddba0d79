/*
 * Feeds an expandable list with notices split into a received group and a sent group. The map
 * holds lists under the keys RCV and SEND. Group position 0 reads RCV and any other position reads
 * SEND. getGroupCount includes the sent group only when the stored preference reports a root send
 * notice; otherwise only RCV is shown. setNotices swaps in a new map and refreshes. The header and
 * row builders read counts and children back through getChildrenCount and getChild.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.model.avatar.AvatarShowAdapter;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhg.com.fojiao_xinzhongban.MyApplication;
import zhg.com.fojiao_xinzhongban.R;

public class NoticeExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Rounded avatar options sized at 25dp via MeasureUtil, built in the constructor and shared by
	 * every child row.
	 */
	private DisplayImageOptions roundedOptions = null;

	private Context context = MyApplication.getAppContext();
	private LayoutInflater mInflater = LayoutInflater.from(context);

	private HashMap<String, List<NoticeModel>> notices = new HashMap<String, List<NoticeModel>>();

	/**
	 * Both keys start with empty lists, so counts and lookups work before any data arrives.
	 */
	public NoticeExpandAdapter() {
		super();
		notices.put("RCV", new ArrayList<NoticeModel>());
		notices.put("SEND", new ArrayList<NoticeModel>());
		roundedOptions = ImageLoaderUtil.createRoundedOptions(
				R.drawable.icon_default_avatar_dark, MeasureUtil.getInstance()
						.dip2px(25));
	}

	/**
	 * A null map is ignored and causes no refresh. A replacement map must carry both the RCV and
	 * SEND keys, because getChildrenCount and getChild call size() and get() on those lookups
	 * directly.
	 */
	public void setNotices(HashMap<String, List<NoticeModel>> notices) {
		if (notices != null) {
			this.notices.clear();
			this.notices.putAll(notices);
			notifyDataSetChanged();
		}

	}

	@Override
	public int getGroupCount() {

		// Gives two groups when hasRootSendNotice is true; otherwise only group 0, the received
		// group.
		return SharePreferenceParamsManager.getInstance().hasRootSendNotice() ? 2
				: 1;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			return notices.get("RCV").size();
		} else {
			return notices.get("SEND").size();
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		if (groupPosition == 0) {
			return notices.get("RCV").get(childPosition);
		} else {
			return notices.get("SEND").get(childPosition);
		}

	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated anew on every call and convertView is not used. Group 0 gets the
		// blue background and the received-count text. Any other group gets the green background
		// and the sent-count text. Each text is formatted with that group's child count.
		View view = mInflater.inflate(
				R.layout.ac_main_fg_chat_fg_notice_elvgroupitem, null);
		ImageView iv_group = (ImageView) view.findViewById(R.id.iv_group);
		ImageView iv_group_expandornot = (ImageView) view
				.findViewById(R.id.iv_group_expandornot);
		TextView tv_group_info = (TextView) view
				.findViewById(R.id.tv_group_info);
		if (groupPosition == 0) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.theme_blue));
			iv_group.setImageResource(R.drawable.icon_notice_rcved);
			tv_group_info.setText(String.format(
					context.getResources().getString(
							R.string.notice_received_count),
					getChildrenCount(groupPosition)));
		} else {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.theme_green));
			iv_group.setImageResource(R.drawable.icon_notice_sended);
			tv_group_info.setText(String.format(
					context.getResources().getString(R.string.notice_sent_count),
					getChildrenCount(groupPosition)));
		}

		if (isExpanded) {
			iv_group_expandornot
					.setImageResource(R.drawable.icon_notice_expanded);
		} else {
			iv_group_expandornot
					.setImageResource(R.drawable.icon_notice_noexpand);
		}

		// Tags the header with its group position under the iv_group key, so code holding the view
		// can tell which group it belongs to.
		view.setTag(R.id.iv_group, groupPosition);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.ac_main_fg_chat_fg_notice_elvchilditem, null);

			vh.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			vh.iv_avatar_1 = (ImageView) convertView
					.findViewById(R.id.iv_avatar_1);
			vh.tvUser = (TextView) convertView.findViewById(R.id.tv_name);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.status = (TextView) convertView.findViewById(R.id.tv_msg_flag);

			convertView.setTag(vh);
		} else {
			// A recycled row has its avatars, status text and status background cleared first. A
			// notice whose status matches no rule below therefore shows a blank badge, not the
			// previous row's.
			vh = (ViewHolder) convertView.getTag();

			vh.avatar.setImageBitmap(null);
			vh.iv_avatar_1.setImageBitmap(null);
			vh.status.setText(null);

			vh.status.setBackgroundResource(0);
		}

		NoticeModel n = (NoticeModel) getChild(groupPosition, childPosition);
		vh.time.setText(ZHGUtils.getShowTime(n.getCreateTime()));
		vh.content.setText(n.getBody());

		// A send-or-receive value of 0 marks a received notice. It shows the sender's nickname,
		// the sender's avatar thumbnail and a status badge.
		if (n.getSendORrcv() == Integer.parseInt("0")) {
			vh.tvUser.setText(n.getFromNickName());
			AvatarShowAdapter.getinstance().showAvatarThumb(vh.avatar,
					vh.iv_avatar_1, n.getFromJID(), roundedOptions);
			// Status rules: empty means unread (pink), and any other value must parse as an
			// integer. Below 4 or exactly 5 means not replied (green), and 4 means replied (gray).
			// For example, "2" shows not replied, while "7" leaves the badge blank.
			if ("".equals(n.getSelfRRStatus())) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_pink);
				vh.status.setText(context.getString(R.string.not_read));
			} else if (Integer.parseInt(n.getSelfRRStatus()) < 4) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_green);
				vh.status.setText(context.getString(R.string.not_reply));
			} else if ("4".equals(n.getSelfRRStatus())) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_gray);
				vh.status.setText(context.getString(R.string.has_replied));
			} else if ("5".equals(n.getSelfRRStatus())) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_green);
				vh.status.setText(context.getString(R.string.not_reply));
			}
		} else {
			// Sent notices show the recipient name with the default group avatar and hide the
			// second avatar view.
			vh.tvUser.setText(n.getToName());
			vh.iv_avatar_1.setVisibility(View.GONE);
			vh.avatar.setVisibility(View.VISIBLE);
			vh.avatar.setImageResource(R.drawable.icon_default_group_avatar);
		}

		// Child rows carry the same group-position tag as headers.
		convertView.setTag(R.id.iv_group, groupPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	private static class ViewHolder {
		ImageView avatar;
		ImageView iv_avatar_1;
		TextView tvUser;
		TextView time;
		TextView content;
		TextView status;
	}

}
