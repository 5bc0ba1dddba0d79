/*
 * Lists comments in one row layout with two shapes. A plain comment shows the sender and the text.
 * A reply shows the sender, the replied-to nickname and the text. The shape depends on whether the
 * comment has a replied id, and the other shape's part of the row is hidden.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.CommentModel;

public class FoyouCommentAdapter extends BaseAdapter {

	private List<CommentModel> list;
	private Context context;
	
	public FoyouCommentAdapter(List<CommentModel> list, Context context) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_* attributes are not applied and the
			// list gives the row default params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.replyComentLay = (LinearLayout) convertView.findViewById(R.id.replycomment_lay);
			viewHolder.replyMomentLay = (LinearLayout) convertView.findViewById(R.id.replymoment_lay);
			viewHolder.replyMomentSenderTxV = (TextView) convertView.findViewById(R.id.replymoment_nick);
			viewHolder.replyMomentContentTxV = (TextView) convertView.findViewById(R.id.replymoment_content);
			viewHolder.replyComentSenderTxV = (TextView) convertView.findViewById(R.id.replycomment_sendnick);
			viewHolder.replyComentReplyerTxV = (TextView) convertView.findViewById(R.id.replycomment_replynick);
			viewHolder.replyComentContentTxV = (TextView) convertView.findViewById(R.id.replycomment_content);
			
			// The holder is stored in the tag so a recycled row skips the findViewById lookups at
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentModel data = list.get(position);
		// TextUtils.isEmpty treats null and "" the same, so both make a plain comment. For
		// example, repliedid "" gives the plain shape and "42" gives the reply shape.
		if (TextUtils.isEmpty(data.getRepliedid())) {
			// Both visibilities are set on every bind because a recycled row may have shown the
			// other shape.
			viewHolder.replyMomentLay.setVisibility(View.VISIBLE);
			viewHolder.replyComentLay.setVisibility(View.GONE);
			viewHolder.replyMomentSenderTxV.setText(data.getNickname());
			if (!TextUtils.isEmpty(data.getCommenttext())) {
				// The text is prefixed with a separator, so "hello" shows as " :  hello" next to
				// the nickname.
				viewHolder.replyMomentContentTxV.setText(" :  " + data.getCommenttext());
			} else {
				// Empty text is cleared explicitly so a recycled row does not keep an earlier
				// comment's text.
				viewHolder.replyMomentContentTxV.setText("");
			}
		} else {
			viewHolder.replyMomentLay.setVisibility(View.GONE);
			viewHolder.replyComentLay.setVisibility(View.VISIBLE);
			viewHolder.replyComentSenderTxV.setText(data.getNickname());
			viewHolder.replyComentReplyerTxV.setText(data.getRepliednickname());
			if (!TextUtils.isEmpty(data.getCommenttext())) {
				viewHolder.replyComentContentTxV.setText(" :  " + data.getCommenttext());
			} else {
				viewHolder.replyComentContentTxV.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the views of both row shapes, so one holder serves whichever shape a row shows.
	 */
	class ViewHolder {
		private LinearLayout replyMomentLay;
		private TextView replyMomentSenderTxV, replyMomentContentTxV;
		private LinearLayout replyComentLay;
		private TextView replyComentSenderTxV, replyComentReplyerTxV, replyComentContentTxV;
	}

}
