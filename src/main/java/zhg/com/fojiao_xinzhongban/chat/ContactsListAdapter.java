/*
 * Fills a grouped contact list in which group rows show a title string and child rows show one
 * ContantModel.ContantBean contact. The base adapter calls getGroupView or getChildView to inflate
 * a row, createRealViewHolder to wrap it, and the two bind methods to fill it. For each child row
 * the adapter reads the contact's message history through ChatPresenter and its unread incoming
 * messages through MessageModelDaoImpl. It then shows the name, the avatar, an unread badge, and a
 * preview and time taken from the last stored message.
 */
package zhg.com.fojiao_xinzhongban.chat;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.IBaseView;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import de.greenrobot.dao.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.recycleview.BaseRecyclerViewAdapter;
import zhg.com.fojiao_xinzhongban.recycleview.RecyclerViewData;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatPresenter;

public class ContactsListAdapter extends BaseRecyclerViewAdapter<String,ContantModel.ContantBean, ContactsViewHolder>implements IBaseView{

    private LayoutInflater mInflater;
    private Context ctx;
    private List<MessageModel> messages;
    /**
     * If LayoutInflater.from throws, the error is only printed and mInflater stays null for the
     * inflate calls below.
     */
    public ContactsListAdapter(Context ctx, List<RecyclerViewData> datas) {
		super(ctx, datas);
		try
		{
			mInflater = LayoutInflater.from(ctx);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
        this.ctx = ctx;
	}
    
	@Override
	public boolean canExpandAll() {
		return true;
	}

	@Override
	public View getGroupView(ViewGroup parent) {
		return mInflater.inflate(R.layout.adapter_tuijian_title, parent, false);
	}


	@Override
	public View getChildView(ViewGroup parent) {
		return mInflater.inflate(R.layout.contants_item, parent, false);
	}


	@Override
	public boolean canExpandClick() {
		return false;
	}


	@Override
	public ContactsViewHolder createRealViewHolder(Context ctx, View view,
			int viewType) {
		return new ContactsViewHolder(ctx, view, viewType);
	}



	@Override
	public void onBindGroupHolder(ContactsViewHolder holder, int groupPos,
			int position, String groupData) {
		holder.tvTitle.setText(groupData);
	}


	/**
	 * Fills the row in a fixed order: name, a reset of badge, preview and time, the unread check,
	 * then the preview and time from the newest message, then the avatar.
	 */
	@Override
	public void onBindChildpHolder(ContactsViewHolder holder, int groupPos,
			int childPos, int position, ContantModel.ContantBean childData) {
		// A null or empty nickname shows the placeholder text instead.
		if(TextUtils.isEmpty(childData.getNickname())){
			holder.tvName.setText("无名氏");
		}else{
			holder.tvName.setText(childData.getNickname());
		}
		//获取聊天记录
		ChatPresenter presenter = new ChatPresenter(this, ctx);
		String friendjid = childData.getFriendjid();
		// History for this contact as returned by the presenter with second argument 0; the code
		// below treats its last element as the newest message.
		List<MessageModel> modelList=presenter.getMessageListFromDB(friendjid,0);
		// A recycled row may show another contact's badge, last message and time.
		holder.iv_unread.setVisibility(View.GONE);
		holder.tvContent.setText("");
		holder.tvTime.setText("");
		// The unread lookup runs only for a non-empty jid; otherwise the badge stays hidden from
		// the reset above.
		if(!TextUtils.isEmpty(friendjid)){
			//查询该联系人发来的未读消息
			List<MessageModel> messages = MessageModelDaoImpl.query(new Property[]{
							MessageModelDao.Properties.FromJID,MessageModelDao.Properties.SendOrRcv,MessageModelDao.Properties.UnReadStatisticsFlag },
					new String[]{ childData.getFriendjid(), "0","0" });

			// The badge needs both a non-empty history and at least one matching unread message.
			if(modelList.size()>0&&messages.size()>0){
				holder.iv_unread.setVisibility(View.VISIBLE);
			}else{
				holder.iv_unread.setVisibility(View.GONE);
			}
		}


        // With exactly one message, that message is both first and last, so it alone supplies the
        // preview and the time.
        if (modelList.size()==1){
            MessageModel messageModel=modelList.get(0);
            holder. tvContent.setText(messageModel.getBody());

			Date mTimestamp = null;
			// The pattern expects milliseconds and a numeric zone offset; if parsing fails,
			// mTimestamp keeps the new Date() set just below, so the row shows the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			mTimestamp = new Date();
			try {
				mTimestamp = sdf.parse(messageModel.getTimeStamp());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Picks the display format by age: a message from today shows only HH:mm, an earlier
			// one from this year shows MM-dd HH:mm, and an older one shows yyyy-MM-dd HH:mm.
			if (DateUtils.isToday(mTimestamp.getTime())) {
				sdf = new SimpleDateFormat("HH:mm");
			} else if (ZHGUtils.isThisYear(mTimestamp.getTime())) {
				sdf = new SimpleDateFormat("MM-dd HH:mm");
			} else {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}
			sdf.setTimeZone(TimeZone.getDefault());

			holder.  tvTime.setText(sdf.format(mTimestamp));

            // Only text messages show their body; image, video and reward messages show a
            // bracketed label, and any other mime keeps the body set above.
            String mime=messageModel.getMime();
            if(mime.equals("MSG_MIME_TEXT")){
				holder.tvContent.setText(messageModel.getBody());
            }else if(mime.equals("MSG_MIME_IMAGE")){
				holder.tvContent.setText("[图片]");
            }else if(mime.equals("MSG_MIME_VIDEO")){
				holder.tvContent.setText("[视频]");
			}else if(mime.equals("MSG_MIME_REWARD")){
				holder.tvContent.setText("[打赏]");
			}
        }
        // With several messages the last element is used and then formatted by the same steps as
        // the single-message case.
        if (modelList.size()>1){
            MessageModel messageModel=modelList.get(modelList.size()-1);
			holder.tvContent.setText(messageModel.getBody());
			holder.tvTime.setText(messageModel.getTimeStamp());
			Date mTimestamp = null;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			mTimestamp = new Date();
			try {
				mTimestamp = sdf.parse(messageModel.getTimeStamp());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (DateUtils.isToday(mTimestamp.getTime())) {
				sdf = new SimpleDateFormat("HH:mm");
			} else if (ZHGUtils.isThisYear(mTimestamp.getTime())) {
				sdf = new SimpleDateFormat("MM-dd HH:mm");
			} else {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}
			sdf.setTimeZone(TimeZone.getDefault());
			holder.tvTime.setText(sdf.format(mTimestamp));
			String mime=messageModel.getMime();

			if(mime.equals("MSG_MIME_TEXT")){
				holder.tvContent.setText(messageModel.getBody());
			}else if(mime.equals("MSG_MIME_IMAGE")){
				holder.tvContent.setText("[图片]");
			}else if(mime.equals("MSG_MIME_VIDEO")){
				holder.tvContent.setText("[视频]");
			}else if(mime.equals("MSG_MIME_REWARD")){
				holder.tvContent.setText("[打赏]");
			}
        }


		// Without a header image URL the row falls back to the bundled default picture, which also
		// replaces any image left by a recycled row.
		if(TextUtils.isEmpty(childData.getHeaderimage())){
			holder.imageview.setImageResource(R.drawable.pic_default);
		}else{
			holder.imageview.setImageUrl(childData.getHeaderimage());
		}
	}
}
