/*
 * Binds a flat list of notices into rows that reuse the notice child layout. Each row shows time
 * and body. Received notices also show the sender, an avatar matched from
 * ContactsManager.queryProduct and a read or reply badge. Sent notices show the recipient and hide
 * the badge. Rows alternate white and light grey backgrounds by position.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.chat.ContantModel;
import zhg.com.fojiao_xinzhongban.common.ContactsManager;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

public class NoticeListAdapter extends BaseAdapter {
	private List<NoticeModel> notices;
	private LayoutInflater mInflater;

	private FragmentActivity activity;

	/**
	 * The adapter keeps the caller's list object itself. ContactsManager.init runs here, before
	 * any row asks it for contacts.
	 */
	public NoticeListAdapter(List<NoticeModel> notices,
			FragmentActivity activity) {
		super();
		this.activity = activity;
		this.notices = notices;
		ContactsManager.init(activity);
		mInflater = activity.getLayoutInflater();
	}

	/**
	 * Replaces the contents in place, so the caller's original list changes too. A null argument
	 * keeps the data but still refreshes.
	 */
	public void setNotices(List<NoticeModel> n) {
		if (n != null) {
			this.notices.clear();
			this.notices.addAll(n);
		}
		notifyDataSetChanged();
	}

	public List<NoticeModel> getNotices() {
		return notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.ac_main_fg_chat_fg_notice_elvchilditem, null);

			vh.avatar = (MeImageView) convertView.findViewById(R.id.iv_avatar);
			vh.iv_avatar_1 = (ImageView) convertView
					.findViewById(R.id.iv_avatar_1);
			vh.tvUser = (TextView) convertView.findViewById(R.id.tv_name);
			vh.time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.content = (TextView) convertView.findViewById(R.id.tv_content);
			vh.status = (TextView) convertView.findViewById(R.id.tv_msg_flag);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		NoticeModel n = (NoticeModel) getItem(position);
		vh.time.setText(ZHGUtils.getShowTime(n.getCreateTime()));
		vh.content.setText(n.getBody());

		// Cuts the sender id at its first @ so it can be compared with contact friend ids:
		// "u42@host" becomes "u42". A value without @ is used whole.
		String from = n.getFromJID();
		String userJid;
		if (from.contains("@")) {
			userJid = from.substring(0, from.indexOf("@"));
		}else {
			userJid = n.getFromJID();
		}


		if (n.getSendORrcv() == Integer.parseInt("0")) {//接受消息
			vh.tvUser.setText(n.getFromNickName());
			vh.status.setVisibility(View.VISIBLE);

			// The contact list is queried again every time a received row is bound.
			List<ContantModel.ContantBean> contantBeen = ContactsManager.queryProduct();
			// The default stays when no contact has a header image. There is no break, so if
			// several contacts match, the last one with a non-empty header image is used.
			vh.avatar.setImageResource(R.drawable.icon_default_avatar_dark);
			for (int i = 0; i < contantBeen.size(); i++) {
				ContantModel.ContantBean contact = contantBeen.get(i);
				if (userJid.equals(contact.getFriendjid())
						&& !TextUtils.isEmpty(contact.getHeaderimage())) {
					vh.avatar.setCircleImage(contact.getHeaderimage());
				}
			}

			// Empty status means unread (pink), and any other value must parse as an integer.
			// Below 4 or exactly 5 means not replied (green), and 4 means replied (gray). For
			// example, "4" shows replied.
			if ("".equals(n.getSelfRRStatus())) {//阅读状态
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_pink);
				vh.status.setText(activity.getResources().getString(R.string.not_read));
			} else if (Integer.parseInt(n.getSelfRRStatus()) < 4) {//回复状态
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_green);
				vh.status.setText(activity.getResources().getString(R.string.not_reply));
			} else if ("4".equals(n.getSelfRRStatus())) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_gray);
				vh.status.setText(activity.getResources().getString(R.string.has_replied));
			} else if ("5".equals(n.getSelfRRStatus())) {
				vh.status
						.setBackgroundResource(R.drawable.bg_round_color_green);
				vh.status.setText(activity.getResources().getString(R.string.not_reply));
			}
		} else {//发送消息
			vh.tvUser.setText(n.getToName());
			// The badge is hidden here and made visible again in the received branch, because one
			// recycled row can hold either kind.
			vh.status.setVisibility(View.GONE);
			vh.iv_avatar_1.setVisibility(View.GONE);
			vh.avatar.setVisibility(View.VISIBLE);
			vh.avatar.setImageResource(R.drawable.icon_default_avatar_dark);
		}
		// Odd positions get light grey and even ones white. The colour is set on every bind, so a
		// recycled row takes its new position's colour.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.color.grey_light);
		}else {
			convertView.setBackgroundResource(R.color.white);
		}
		return convertView;
	}

	private static class ViewHolder {
		MeImageView avatar;
		ImageView iv_avatar_1;
		TextView tvUser;
		TextView time;
		TextView content;
		TextView status;
	}
}
