/*
 * Looks up, once when the holder is built, every view a contact-list row may use, so binding code
 * reads public fields instead of searching the view tree again. The same class wraps both group
 * rows and child rows.
 */
package zhg.com.fojiao_xinzhongban.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.recycleview.BaseViewHolder;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

public class ContactsViewHolder extends BaseViewHolder {

	
	public MeImageView imageview;
	public RelativeLayout ll;
	public TextView tvName;
	public TextView tvTitle;
	public TextView tvContent;
	public TextView tvTime;
	public ImageView iv_unread;//未读消息的显示

	/**
	 * findViewById returns null for ids absent from the inflated layout, and the adapter binds
	 * only tvTitle on group rows and the other fields on child rows.
	 */
	public ContactsViewHolder(Context ctx, View itemView, int viewType) {
		super(ctx, itemView, viewType);
		imageview=(MeImageView)itemView.findViewById(R.id.image_view);
		ll=(RelativeLayout)itemView.findViewById(R.id.ll);
		tvName = (TextView)itemView.findViewById(R.id.tv_name);
		tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
		tvContent = (TextView)itemView.findViewById(R.id.tv_content);
		tvTime = (TextView)itemView.findViewById(R.id.tv_time);
		iv_unread=(ImageView)itemView.findViewById(R.id.iv_unread);
	}


	@Override
	public int getChildViewResId() {
		return R.id.ll_contants;
	}


	@Override
	public int getGroupViewResId() {
		return R.id.ll_group;
	}

}
