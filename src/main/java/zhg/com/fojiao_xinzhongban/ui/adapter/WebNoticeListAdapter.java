/*
 * Lists official notices, showing sender, time, body, a read or unread badge and a rounded avatar
 * for each. The adapter keeps the list passed to its constructor and updates it in place in
 * setNotices, so the caller and the adapter share one list. Rows cache their child views in a
 * ViewHolder kept as the view tag.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModelOffice;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;

/**
 * 官方通知列表适配器
 */
public class WebNoticeListAdapter extends BaseAdapter {
    /**
     * The caller's own list; setNotices clears and refills it instead of swapping in another.
     */
    private List<NoticeModelOffice> notices;
    private FragmentActivity activity;
    private LayoutInflater inflate;
    /**
     * Rounded options with a 25dp radius argument and the dark default avatar as the first
     * argument.
     */
    private DisplayImageOptions roundedOptions = null;

    public WebNoticeListAdapter(List<NoticeModelOffice> notices, FragmentActivity activity) {
        this.activity = activity;
        this.notices = notices;
        inflate = activity.getLayoutInflater();
        roundedOptions = ImageLoaderUtil.createRoundedOptions(R.drawable.icon_default_avatar_dark, MeasureUtil.getInstance().dip2px(25));
    }

    public void setNotices(List<NoticeModelOffice> notices) {
        // A null argument leaves the current notices as they are, but the list is still told to
        // refresh.
        if (notices != null) {
            this.notices.clear();
            // Copies the new entries into the held list, so the argument can be changed afterwards
            // without affecting the adapter.
            this.notices.addAll(notices);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes to it show up only after notifyDataSetChanged.
     */
    public List<NoticeModelOffice> getNotices() {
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

    private static class ViewHolder {
        ImageView avatar;// 头像
        TextView tvUser;// 用户名
        TextView time;// 时间
        TextView content;// 内容
        TextView status;// 状态
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // First use builds the holder and stores it in the tag; reuse takes it from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflate.inflate(R.layout.ac_main_fg_chat_fg_notice_elvchilditem, null);
            vh.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            vh.tvUser = (TextView) convertView.findViewById(R.id.tv_name);
            vh.time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.status = (TextView) convertView.findViewById(R.id.tv_msg_flag);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // Reused rows have their avatar and badge cleared before rebinding, so nothing from
            // the previous notice stays if a later step fails.
            vh.avatar.setImageBitmap(null);
            vh.status.setText(null);
            vh.status.setBackgroundResource(0);
        }

        NoticeModel n = notices.get(position);
        NoticeModelOffice office = (NoticeModelOffice) n;
        vh.time.setText(ZHGUtils.getShowTime(office.getCreateTime()));
        vh.content.setText(office.getBody());
        vh.tvUser.setText(office.getFromNickName());
        // Only an empty string counts as unread (pink badge); any other value, null included,
        // shows the gray read badge.
        if ("".equals(office.getIsRead())) {
            vh.status.setText(activity.getResources().getString(R.string.message_not_read_label));
            vh.status.setBackgroundResource(R.drawable.bg_round_color_pink);
        } else {
            vh.status.setText(activity.getResources().getString(R.string.message_read_label));
            vh.status.setBackgroundResource(R.drawable.bg_round_color_gray);
        }
        // Every row loads the same drawable-scheme URI built from a fixed string, not from the
        // notice, using the rounded options.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("2130837806"),
                vh.avatar, roundedOptions);
        return convertView;
    }

}
