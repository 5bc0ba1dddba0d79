/*
 * Turns a list of chat MessageModel rows into list items, one of fifteen row kinds chosen from the
 * message's direction and MIME string. getView gets a cached view holder, or inflates a new one,
 * clears the recycled widgets, and then binds the row through shared helpers for avatar, date,
 * error state, long-press menu, thumbnail, sticker and voice. A single ChatMediaPlayer and a
 * single LoadFileTask field are shared by every voice row, so the adapter holds playback and
 * download state across rows. User actions such as delete, resend, read, update and avatar taps go
 * out through the ChatListListener given to the constructor. Call stopMediaPlayer to pause work
 * and Destory only when the list is finished, since Destory leaves the player null.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utilUi.BaseListAdapter;
import com.android.lzdevstructrue.utillog.LZL;
import com.android.lzdevstructrue.widget.NumberProgressBar;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.constant.FurtherControl;
import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.avatar.ImageLoaderUtil;
import com.obtelor.android.project.readKids.model.chatLogic.ChatListListener;
import com.obtelor.android.project.readKids.model.gif.StickerModel;
import com.obtelor.android.project.readKids.model.gif.StickersManager;
import com.obtelor.android.project.readKids.service.location.GpsInfo;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.ChatMediaPlayer;
import com.obtelor.android.project.readKids.utils.ClickableLinkMovementMethod;
import com.obtelor.android.project.readKids.utils.CustomImageLoader;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.LoadFileListener;
import com.obtelor.android.project.readKids.utils.LoadFileTask;
import com.obtelor.android.project.readKids.utils.MessageParserAdapter;
import com.obtelor.android.project.readKids.utils.MyURLSpan;
import com.obtelor.android.project.readKids.utils.UploadManager;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pl.droidsonroids.gif.GifDrawableNew;
import pl.droidsonroids.gif.GifImageViewNew;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.baidumap.Location;
import zhg.com.fojiao_xinzhongban.baidumap.PointMapActivity;
import zhg.com.fojiao_xinzhongban.chat.ContantModel;
import zhg.com.fojiao_xinzhongban.common.ContactsManager;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.ui.ChatImageViewActivity;
import zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView;
import zhg.com.fojiao_xinzhongban.ui.DashangDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

/**
 * ListView adapter over MessageModel. The base class supplies the data list and mContext, and each
 * row's layout and holder class follow from getItemType.
 */
public class ChatListAdapter extends BaseListAdapter<MessageModel> {
    /**
     * Row kinds run from 1 to 15, and 0 is never used. Receive and send kinds of one MIME sit on
     * different layouts, so they must keep distinct numbers.
     */
    private static final int VIEW_TYPE_RECEIVE_TEXT = 1;
    private static final int VIEW_TYPE_SEND_TEXT = 2;
    private static final int VIEW_TYPE_RECEIVE_IMG = 3;
    private static final int VIEW_TYPE_SEND_IMG = 4;
    private static final int VIEW_TYPE_RECEIVE_VIDEO = 5;
    private static final int VIEW_TYPE_SEND_VIDEO = 6;
    private static final int VIEW_TYPE_RECEIVE_FACE = 7;
    private static final int VIEW_TYPE_SEND_FACE = 8;
    private static final int VIEW_TYPE_RECEIVE_VOICE = 9;
    private static final int VIEW_TYPE_SEND_VOICE = 10;
    private static final int VIEW_TYPE_SYSTEM = 11;
    private static final int VIEW_TYPE_SEND_LOCATION = 12;
    private static final int VIEW_TYPE_RECEIVE_LOCATION = 13;
    private static final int VIEW_TYPE_SEND_HONHGBAO = 14;
    private static final int VIEW_TYPE_RECEIVE_HONHGBAO = 15;
    /**
     * Receives every user action from the rows: delete one, delete all, resend, update, read
     * receipts, voice events and avatar clicks.
     */
    private final ChatListListener chatListListener;
    /**
     * Own JID, read once at construction and used as the avatar click id for sent messages.
     */
    private final String selfJID;
    /**
     * Turns a text body into the CharSequence shown in text rows, including any link spans the
     * touch listener looks for.
     */
    private final MessageParserAdapter parserAdapter;
    private final LayoutInflater inflater;
    /**
     * When false, read receipts are never sent and read-state icons stay hidden.
     */
    private final boolean isSingleChat;
    private DisplayImageOptions avatar_options;
    private DisplayImageOptions options;
    /**
     * Only voice download in flight. A new voice tap cancels the previous one before replacing it.
     */
    private LoadFileTask loadFileTask;
    private Activity activity;
    /**
     * Resolves each <img> source in the HTML passed to Html.fromHtml by parsing it as an int
     * drawable resource id. A source that is not a number throws NumberFormatException.
     */
    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = mContext.getResources().getDrawable(id);
            // Bounds are 5 px smaller than the intrinsic size, so the icon sits a little smaller
            // than its natural size inside the text line.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 5, drawable.getIntrinsicHeight() - 5);
            return drawable;
        }
    };
    /**
     * Shared by all voice rows. Each row asks checkIsPlaying(messageId) to decide whether its own
     * voice animation should run.
     */
    private ChatMediaPlayer chatMediaPlayer = new ChatMediaPlayer();
    /**
     * Stops playback and cancels a pending voice download without releasing the player, so the
     * adapter can keep binding rows afterwards.
     */
    public void stopMediaPlayer() {
        if (chatMediaPlayer != null) {
            chatMediaPlayer.reset();
        }
        if (loadFileTask != null) {
            // cancel(false) lets a running download finish, but its onPostExecute sees
            // isCancelled() and skips playback.
            loadFileTask.cancel(false);
            loadFileTask = null;
        }
    }

    /**
     * Final teardown: releases the player, drops the download and empties the data list. The
     * player is set to null, so binding a voice row or using a delete menu afterwards would
     * dereference null; call this last.
     */
    public void Destory() {
        if (chatMediaPlayer != null) {
            chatMediaPlayer.destory();
            chatMediaPlayer = null;
        }
        if (loadFileTask != null) {
            loadFileTask.cancel(false);
            loadFileTask = null;
        }
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Requires the activity's ListView. The inflater is built from mContext, so it must come after
     * super(listView), which the base class uses to set up its context.
     */
    public ChatListAdapter(Activity activity, ChatListListener chatListListener, boolean isSingleChat, ListView listView) {
        super(listView);
        this.activity = activity;
        inflater = LayoutInflater.from(mContext);
        parserAdapter = new MessageParserAdapter(BeemApplication.getContext());
        // Rounded placeholder options, with radius 36, using the dark default chat avatar.
        avatar_options = ImageLoaderUtil.createRoundedOptions(R.drawable.icon_default_chat_avatar_dark, 36);
        selfJID = AccountManager.getInstance().getSelfJID();
        this.chatListListener = chatListListener;
        this.isSingleChat = isSingleChat;
    }

    /**
     * ListView needs every type from getItemViewType to be in [0, count). The highest constant is
     * 15, so the count is 16.
     */
    @Override
    public int getViewTypeCount() {
        return 16;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when messages are inserted or removed above a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports IGNORE_ITEM_VIEW_TYPE (-1), which ListView never recycles. Every
        // other entry maps through getItemType.
        return (data.get(position) != null) ? getItemType(data.get(position)) : IGNORE_ITEM_VIEW_TYPE;
    }


    /**
     * Three phases: get a holder for the row type (inflate new, or reuse and reset the recycled
     * one), bind the message into it, then possibly send a read receipt.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderReceiveText viewHolderReceiveText = null;
        ViewHolderSendText viewHolderSendText = null;
        ViewHolderReceiveAnnex viewHolderReceiveAnnex = null;
        ViewHolderSendAnnex viewHolderSendAnnex = null;
        ViewHolderNews viewHolderNews = null;
        ViewHolderSendLocation viewHolderSendLocation = null;
        ViewHolderReceiveLocation viewHolderReceiveLocation = null;
        ViewHolderSendHongbao viewHolderSendHongbao = null;
        ViewHolderReceiverHongbao viewHolderReceiverHongbao = null;
        // The type is computed first because it picks both the layout to inflate and the holder
        // class to cast the recycled tag to.
        final int type = getItemViewType(position);
        final MessageModel messageModel = data.get(position);
        // A recycled view without a tag has no holder, so it is treated like a fresh inflate.
        if (convertView == null || convertView.getTag() == null) {
            // Text and voice rows share one layout and holder. Voice shows its duration in
            // msgText, and only received rows have the iv_voice_read dot.
            if (type == VIEW_TYPE_RECEIVE_TEXT || type == VIEW_TYPE_RECEIVE_VOICE) {
                convertView = inflater.inflate(R.layout.chat_item_l_text, parent, false);
                viewHolderReceiveText = new ViewHolderReceiveText();
                viewHolderReceiveText.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderReceiveText.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderReceiveText.msgName = (TextView) convertView.findViewById(R.id.chatmessagename);
                viewHolderReceiveText.msgText = (TextView) convertView.findViewById(R.id.chat_text);
                viewHolderReceiveText.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderReceiveText.iv_voice_read = (ImageView) convertView.findViewById(R.id.iv_voice_read);
                viewHolderReceiveText.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                convertView.setTag(viewHolderReceiveText);
            } else if (type == VIEW_TYPE_SEND_TEXT || type == VIEW_TYPE_SEND_VOICE) {
                convertView = inflater.inflate(R.layout.chat_item_r_text, parent, false);
                viewHolderSendText = new ViewHolderSendText();
                viewHolderSendText.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderSendText.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderSendText.msgIsRead = (ImageView) convertView.findViewById(R.id.chat_isread);
                viewHolderSendText.msgText = (TextView) convertView.findViewById(R.id.chat_text);
                viewHolderSendText.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderSendText.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                viewHolderSendText.progressbar_isSending = (ProgressBar) convertView.findViewById(R.id.progressbar_isSending);
                convertView.setTag(viewHolderSendText);
            } else if (type == VIEW_TYPE_RECEIVE_IMG || type == VIEW_TYPE_RECEIVE_VIDEO || type == VIEW_TYPE_RECEIVE_FACE) {
                convertView = inflater.inflate(R.layout.chat_item_l_pic, parent, false);
                viewHolderReceiveAnnex = new ViewHolderReceiveAnnex();
                viewHolderReceiveAnnex.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderReceiveAnnex.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderReceiveAnnex.msgName = (TextView) convertView.findViewById(R.id.chatmessagename);
                viewHolderReceiveAnnex.msgImage = (ImageView) convertView.findViewById(R.id.chat_image);
                viewHolderReceiveAnnex.iv_vedio_defaultPic = (ImageView) convertView.findViewById(R.id.iv_vedio_defaultPic);
                viewHolderReceiveAnnex.iv_sticker = (GifImageViewNew) convertView.findViewById(R.id.iv_sticker);
                // Color 0 is fully transparent, so the GIF view has no background of its own
                // behind the sticker.
                viewHolderReceiveAnnex.iv_sticker.setBackgroundColor(0);
                viewHolderReceiveAnnex.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderReceiveAnnex.fl_progress_bar = (FrameLayout) convertView.findViewById(R.id.fl_progress_bar);
                viewHolderReceiveAnnex.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                viewHolderReceiveAnnex.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                convertView.setTag(viewHolderReceiveAnnex);
            } else if (type == VIEW_TYPE_SEND_IMG || type == VIEW_TYPE_SEND_VIDEO || type == VIEW_TYPE_SEND_FACE) {
                convertView = inflater.inflate(R.layout.chat_item_r_pic, parent, false);
                viewHolderSendAnnex = new ViewHolderSendAnnex();
                viewHolderSendAnnex.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderSendAnnex.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderSendAnnex.msgIsRead = (ImageView) convertView.findViewById(R.id.chat_isread);
                viewHolderSendAnnex.msgImage = (ImageView) convertView.findViewById(R.id.chat_image);
                viewHolderSendAnnex.iv_vedio_defaultPic = (ImageView) convertView.findViewById(R.id.iv_vedio_defaultPic);
                viewHolderSendAnnex.iv_sticker = (GifImageViewNew) convertView.findViewById(R.id.iv_sticker);
                viewHolderSendAnnex.iv_sticker.setBackgroundColor(0);
                viewHolderSendAnnex.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderSendAnnex.fl_progress_bar = (FrameLayout) convertView.findViewById(R.id.fl_progress_bar);
                // Only the send picture holder has the numeric upload bar, which
                // setSendingProgress drives.
                viewHolderSendAnnex.numberProgressBar = (NumberProgressBar) convertView.findViewById(R.id.progress_bar);
                viewHolderSendAnnex.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                viewHolderSendAnnex.progressbar_isSending = (ProgressBar) convertView.findViewById(R.id.progressbar_isSending);
                viewHolderSendAnnex.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                convertView.setTag(viewHolderSendAnnex);
            } else if (type == VIEW_TYPE_SYSTEM) {
                convertView = inflater.inflate(R.layout.chat_item_system, parent, false);
                viewHolderNews = new ViewHolderNews();
                viewHolderNews.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderNews.msgText = (TextView) convertView.findViewById(R.id.chat_text);
                convertView.setTag(viewHolderNews);
            } else if (type == VIEW_TYPE_SEND_LOCATION) {
                // Location rows reuse the text layouts but keep their own holder classes, so their
                // tags never mix with text holders.
                convertView = inflater.inflate(R.layout.chat_item_r_text, parent, false);
                viewHolderSendLocation = new ViewHolderSendLocation();
                viewHolderSendLocation.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderSendLocation.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderSendLocation.msgIsRead = (ImageView) convertView.findViewById(R.id.chat_isread);
                viewHolderSendLocation.msgText = (TextView) convertView.findViewById(R.id.chat_text);
                viewHolderSendLocation.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderSendLocation.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                viewHolderSendLocation.progressbar_isSending = (ProgressBar) convertView.findViewById(R.id.progressbar_isSending);
                convertView.setTag(viewHolderSendLocation);
            } else if (type == VIEW_TYPE_RECEIVE_LOCATION) {
                convertView = inflater.inflate(R.layout.chat_item_l_text, parent, false);
                viewHolderReceiveLocation = new ViewHolderReceiveLocation();
                viewHolderReceiveLocation.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderReceiveLocation.msgDate = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderReceiveLocation.msgName = (TextView) convertView.findViewById(R.id.chatmessagename);
                viewHolderReceiveLocation.msgText = (TextView) convertView.findViewById(R.id.chat_text);
                viewHolderReceiveLocation.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                viewHolderReceiveLocation.rl_rowmessage_view = (RelativeLayout) convertView.findViewById(R.id.rl_rowmessage_view);
                convertView.setTag(viewHolderReceiveLocation);
            } else if (type == VIEW_TYPE_SEND_HONHGBAO) {
                // Reward rows use their own layout, where rl_content is a LinearLayout, the whole
                // bubble, clickable, and tv_money shows the amount.
                convertView = inflater.inflate(R.layout.chat_item_r_hongbao, parent, false);
                viewHolderSendHongbao = new ViewHolderSendHongbao();
                viewHolderSendHongbao.layout = (LinearLayout) convertView.findViewById(R.id.rl_content);
                viewHolderSendHongbao.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderSendHongbao.msgData = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderSendHongbao.msgText = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolderSendHongbao.msgIsRead = (ImageView) convertView.findViewById(R.id.chat_isread);
                viewHolderSendHongbao.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                convertView.setTag(viewHolderSendHongbao);
            } else if (type == VIEW_TYPE_RECEIVE_HONHGBAO) {
                convertView = inflater.inflate(R.layout.chat_item_l_hongbao, parent, false);
                viewHolderReceiverHongbao = new ViewHolderReceiverHongbao();
                viewHolderReceiverHongbao.layout = (LinearLayout) convertView.findViewById(R.id.rl_content);
                viewHolderReceiverHongbao.msgAvatar = (MeImageView) convertView.findViewById(R.id.avatar_imageview);
                viewHolderReceiverHongbao.msgData = (TextView) convertView.findViewById(R.id.chatmessagedate);
                viewHolderReceiverHongbao.msgName = (TextView) convertView.findViewById(R.id.chatmessagename);
                viewHolderReceiverHongbao.msgText = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolderReceiverHongbao.msgIsRead = (ImageView) convertView.findViewById(R.id.chat_isread);
                viewHolderReceiverHongbao.msgError = (ImageView) convertView.findViewById(R.id.chat_is_error);
                convertView.setTag(viewHolderReceiverHongbao);
            }
        } else {
            // ListView hands back only a view that was made for the same view type, so the tag is
            // cast to the holder class created for that type.
            if (type == VIEW_TYPE_RECEIVE_TEXT || type == VIEW_TYPE_RECEIVE_VOICE)
                viewHolderReceiveText = (ViewHolderReceiveText) convertView.getTag();
            else if (type == VIEW_TYPE_SEND_TEXT || type == VIEW_TYPE_SEND_VOICE)
                viewHolderSendText = (ViewHolderSendText) convertView.getTag();
            else if (type == VIEW_TYPE_RECEIVE_IMG || type == VIEW_TYPE_RECEIVE_VIDEO || type == VIEW_TYPE_RECEIVE_FACE)
                viewHolderReceiveAnnex = (ViewHolderReceiveAnnex) convertView.getTag();
            else if (type == VIEW_TYPE_SEND_IMG || type == VIEW_TYPE_SEND_VIDEO || type == VIEW_TYPE_SEND_FACE)
                viewHolderSendAnnex = (ViewHolderSendAnnex) convertView.getTag();
            else if (type == VIEW_TYPE_SYSTEM)
                viewHolderNews = (ViewHolderNews) convertView.getTag();
            else if (type == VIEW_TYPE_SEND_LOCATION)
                viewHolderSendLocation = (ViewHolderSendLocation) convertView.getTag();
            else if (type == VIEW_TYPE_RECEIVE_LOCATION)
                viewHolderReceiveLocation = (ViewHolderReceiveLocation) convertView.getTag();
            else if (type == VIEW_TYPE_SEND_HONHGBAO)
                viewHolderSendHongbao = (ViewHolderSendHongbao) convertView.getTag();
            else if (type == VIEW_TYPE_RECEIVE_HONHGBAO)
                viewHolderReceiverHongbao = (ViewHolderReceiverHongbao) convertView.getTag();
            //--重置--
            if (type == VIEW_TYPE_RECEIVE_TEXT || type == VIEW_TYPE_RECEIVE_VOICE) {
                // Clears what the previous message left in the recycled widgets before binding.
                // Fields the bind phase does not always overwrite would otherwise show stale
                // content.
                viewHolderReceiveText.msgAvatar.setImageBitmap(null);
                viewHolderReceiveText.msgDate.setText(null);
                viewHolderReceiveText.msgName.setText(null);
                viewHolderReceiveText.msgText.setText(null);
                // The unread dot starts hidden. setVoiceButton shows it again only for an unplayed
                // received voice message.
                viewHolderReceiveText.iv_voice_read.setVisibility(View.GONE);
                viewHolderReceiveText.msgError.setVisibility(View.GONE);
            } else if (type == VIEW_TYPE_SEND_TEXT || type == VIEW_TYPE_SEND_VOICE) {
                viewHolderSendText.msgDate.setText(null);
                viewHolderSendText.msgIsRead.setImageBitmap(null);
                viewHolderSendText.msgIsRead.setVisibility(View.GONE);
                viewHolderSendText.msgText.setText(null);
                viewHolderSendText.msgError.setVisibility(View.GONE);
                viewHolderSendText.progressbar_isSending.setVisibility(View.GONE);
            } else if (type == VIEW_TYPE_RECEIVE_IMG || type == VIEW_TYPE_RECEIVE_VIDEO || type == VIEW_TYPE_RECEIVE_FACE) {
                viewHolderReceiveAnnex.msgAvatar.setImageBitmap(null);
                viewHolderReceiveAnnex.msgDate.setText(null);
                viewHolderReceiveAnnex.msgName.setText(null);
                viewHolderReceiveAnnex.msgImage.setImageBitmap(null);
                viewHolderReceiveAnnex.msgError.setVisibility(View.GONE);
                viewHolderReceiveAnnex.fl_progress_bar.setVisibility(View.GONE);
                // Keeps the sticker view's background transparent after reuse.
                viewHolderReceiveAnnex.iv_sticker.setBackgroundColor(0);
            } else if (type == VIEW_TYPE_SEND_IMG || type == VIEW_TYPE_SEND_VIDEO || type == VIEW_TYPE_SEND_FACE) {
                viewHolderSendAnnex.msgDate.setText(null);
                viewHolderSendAnnex.msgIsRead.setImageBitmap(null);
                viewHolderSendAnnex.msgIsRead.setVisibility(View.GONE);
                viewHolderSendAnnex.msgImage.setImageBitmap(null);
                viewHolderSendAnnex.msgError.setVisibility(View.GONE);
                viewHolderSendAnnex.fl_progress_bar.setVisibility(View.GONE);
                viewHolderSendAnnex.progressbar_isSending.setVisibility(View.GONE);
                // The upload bar is hidden here. setSendingProgress shows it again only while the
                // message is still sending.
                viewHolderSendAnnex.numberProgressBar.setVisibility(View.GONE);
                viewHolderSendAnnex.iv_sticker.setBackgroundColor(0);
            } else if (type == VIEW_TYPE_SYSTEM) {
                viewHolderNews.msgDate.setText(null);
                viewHolderNews.msgText.setText(null);
            } else if (type == VIEW_TYPE_SEND_LOCATION) {
                viewHolderSendLocation.msgDate.setText(null);
                viewHolderSendLocation.msgIsRead.setImageBitmap(null);
                viewHolderSendLocation.msgIsRead.setVisibility(View.GONE);
                viewHolderSendLocation.msgText.setText(null);
                viewHolderSendLocation.msgError.setVisibility(View.GONE);
            } else if (type == VIEW_TYPE_RECEIVE_LOCATION) {
                viewHolderReceiveLocation.msgAvatar.setImageBitmap(null);
                viewHolderReceiveLocation.msgDate.setText(null);
                viewHolderReceiveLocation.msgName.setText(null);
                viewHolderReceiveLocation.msgText.setText(null);
                viewHolderReceiveLocation.msgError.setVisibility(View.GONE);
            } else if (type == VIEW_TYPE_SEND_HONHGBAO) {
                viewHolderSendHongbao.msgAvatar.setImageBitmap(null);
                viewHolderSendHongbao.msgData.setText(null);
                viewHolderSendHongbao.msgText.setText(null);
                viewHolderSendHongbao.msgError.setVisibility(View.GONE);
            } else if (type == VIEW_TYPE_RECEIVE_HONHGBAO) {
                viewHolderReceiverHongbao.msgAvatar.setImageBitmap(null);
                viewHolderReceiverHongbao.msgData.setText(null);
                viewHolderReceiverHongbao.msgName.setText(null);
                viewHolderReceiverHongbao.msgText.setText(null);
                viewHolderReceiverHongbao.msgError.setVisibility(View.GONE);
            }
        }
        //--设置--

        switch (type) {
            // Order matters: showThumbImage may fit a redownload or resend handler on the row, and
            // setIsError runs last so the handler for the current error state is the one left in
            // place at bind time.
            case VIEW_TYPE_SEND_IMG:
                setDate(viewHolderSendAnnex.msgDate, messageModel);
                setAvatar(viewHolderSendAnnex.msgAvatar, messageModel);
                setViewOnLongClick(viewHolderSendAnnex.msgImage, messageModel, false);
                setImageViewOnClick(viewHolderSendAnnex.msgImage, messageModel);
                // Resets the tag on the reused error icon so nothing from an earlier message stays
                // on it.
                viewHolderSendAnnex.msgError.setTag(null);
                showThumbImage(viewHolderSendAnnex.rl_rowmessage_view, viewHolderSendAnnex.msgImage, messageModel, viewHolderSendAnnex.fl_progress_bar, viewHolderSendAnnex.msgError);
                // Shows and subscribes the numeric upload progress for this message id while it is
                // sending.
                setSendingProgress(messageModel, viewHolderSendAnnex.numberProgressBar);
                setIsError(messageModel, viewHolderSendAnnex.msgError, viewHolderSendAnnex.msgIsRead, viewHolderSendAnnex.fl_progress_bar, viewHolderSendAnnex.rl_rowmessage_view, viewHolderSendAnnex.progressbar_isSending, viewHolderSendAnnex.msgImage);
                break;

            case VIEW_TYPE_RECEIVE_IMG:
                setAvatar(viewHolderReceiveAnnex.msgAvatar, messageModel);
                setNickName(viewHolderReceiveAnnex.msgName, messageModel);
                setDate(viewHolderReceiveAnnex.msgDate, messageModel);
                setViewOnLongClick(viewHolderReceiveAnnex.msgImage, messageModel, false);
                setImageViewOnClick(viewHolderReceiveAnnex.msgImage, messageModel);
                // A failed received image first shows the default picture and error icon.
                // showThumbImage may still replace the picture if a local thumbnail or remote name
                // exists.
                if ("true".equals(messageModel.getIsError())) {
                    viewHolderReceiveAnnex.msgImage.setImageResource(R.drawable.defaultpic);
                    viewHolderReceiveAnnex.msgError.setVisibility(View.VISIBLE);
                }
                showThumbImage(viewHolderReceiveAnnex.rl_rowmessage_view, viewHolderReceiveAnnex.msgImage, messageModel, viewHolderReceiveAnnex.fl_progress_bar, viewHolderReceiveAnnex.msgError);
                setIsError(messageModel, viewHolderReceiveAnnex.msgError, null, viewHolderReceiveAnnex.fl_progress_bar, viewHolderReceiveAnnex.rl_rowmessage_view, null, viewHolderReceiveAnnex.msgImage);
                break;
            case VIEW_TYPE_SEND_VIDEO:
                setViewOnLongClick(viewHolderSendAnnex.msgImage, messageModel, false);
                setAvatar(viewHolderSendAnnex.msgAvatar, messageModel);
                setMsgVideoOnClick(viewHolderSendAnnex.msgImage, messageModel);
                setDate(viewHolderSendAnnex.msgDate, messageModel);
                // Video rows show the play overlay above the thumbnail. Tapping the thumbnail
                // opens the player through setMsgVideoOnClick.
                viewHolderSendAnnex.iv_vedio_defaultPic.setVisibility(View.VISIBLE);
                viewHolderSendAnnex.msgError.setTag(null);
                setSendingProgress(messageModel, viewHolderSendAnnex.numberProgressBar);
                showThumbImage(viewHolderSendAnnex.rl_rowmessage_view, viewHolderSendAnnex.msgImage, messageModel, viewHolderSendAnnex.fl_progress_bar, viewHolderSendAnnex.msgError);
                setIsError(messageModel, viewHolderSendAnnex.msgError, viewHolderSendAnnex.msgIsRead, viewHolderSendAnnex.fl_progress_bar, viewHolderSendAnnex.rl_rowmessage_view, viewHolderSendAnnex.progressbar_isSending, viewHolderSendAnnex.msgImage);
                break;

            case VIEW_TYPE_RECEIVE_VIDEO:
                setAvatar(viewHolderReceiveAnnex.msgAvatar, messageModel);
                setNickName(viewHolderReceiveAnnex.msgName, messageModel);
                setDate(viewHolderReceiveAnnex.msgDate, messageModel);
                viewHolderReceiveAnnex.iv_vedio_defaultPic.setVisibility(View.VISIBLE);
                setMsgVideoOnClick(viewHolderReceiveAnnex.msgImage, messageModel);
                setViewOnLongClick(viewHolderReceiveAnnex.msgImage, messageModel, false);
                if ("true".equals(messageModel.getIsError())) {
                    viewHolderReceiveAnnex.msgImage.setImageResource(R.drawable.defaultpic);
                }
                showThumbImage(viewHolderReceiveAnnex.rl_rowmessage_view, viewHolderReceiveAnnex.msgImage, messageModel, viewHolderReceiveAnnex.fl_progress_bar, viewHolderReceiveAnnex.msgError);
                setIsError(messageModel, viewHolderReceiveAnnex.msgError, null, viewHolderReceiveAnnex.fl_progress_bar, viewHolderReceiveAnnex.rl_rowmessage_view, null, viewHolderReceiveAnnex.msgImage);
                break;

            case VIEW_TYPE_RECEIVE_FACE:
                viewHolderReceiveAnnex.msgError.setTag(null);
                setAvatar(viewHolderReceiveAnnex.msgAvatar, messageModel);
                setNickName(viewHolderReceiveAnnex.msgName, messageModel);
                setDate(viewHolderReceiveAnnex.msgDate, messageModel);
                // The remote file name is the sticker asset's file name. An unknown name falls
                // back to a 120x120 not-found GIF.
                String tag = messageModel.getRemoteFileName();
                StickerModel stickerModelRCV = StickersManager.getInstance(mContext).getStickerModel(tag);
                if (stickerModelRCV == null) {
                    setSticker(viewHolderReceiveAnnex.iv_sticker, "stickers/notfound.gif", 120, 120);
                } else {
                    setSticker(viewHolderReceiveAnnex.iv_sticker, "stickers/" + tag, stickerModelRCV.getWidth(), stickerModelRCV.getHeight());

                }
                viewHolderReceiveAnnex.iv_sticker.setVisibility(View.VISIBLE);
                viewHolderReceiveAnnex.msgImage.setVisibility(View.GONE);
                // Removing the bubble background lets the sticker stand alone, and msgImage is
                // hidden so only the GIF shows.
                viewHolderReceiveAnnex.rl_content.setBackgroundResource(0);
                setViewOnLongClick(viewHolderReceiveAnnex.iv_sticker, messageModel, false);
                // Only the error icon is passed, so just the error-icon logic applies, with no
                // progress, retry menu or read icon.
                setIsError(messageModel, viewHolderReceiveAnnex.msgError, null, null, null, null, null);
                break;

            case VIEW_TYPE_SEND_FACE:
                viewHolderSendAnnex.msgError.setTag(null);
                setAvatar(viewHolderSendAnnex.msgAvatar, messageModel);
                setDate(viewHolderSendAnnex.msgDate, messageModel);
                // setIsError runs before the sticker is set. A null remote name leaves the sticker
                // and image views untouched.
                setIsError(messageModel, viewHolderSendAnnex.msgError, viewHolderSendAnnex.msgIsRead, null, viewHolderSendAnnex.rl_rowmessage_view, viewHolderSendAnnex.progressbar_isSending, null);
                String sendSticker = messageModel.getRemoteFileName();
                if (sendSticker != null) {
                    StickerModel stickerModelSend = StickersManager.getInstance(mContext).getStickerModel(sendSticker);
                    String imageUrl = "stickers/" + sendSticker;
                    LZL.i("imageUrl path is %s", imageUrl);
                    if (stickerModelSend == null) {
                        setSticker(viewHolderSendAnnex.iv_sticker, "stickers/notfound.gif", 120, 120);
                    } else {
                        setSticker(viewHolderSendAnnex.iv_sticker, imageUrl, stickerModelSend.getWidth(), stickerModelSend.getHeight());
                    }
                    viewHolderSendAnnex.rl_content.setBackgroundResource(0);
                    viewHolderSendAnnex.iv_sticker.setVisibility(View.VISIBLE);
                    viewHolderSendAnnex.msgImage.setVisibility(View.GONE);
                    setViewOnLongClick(viewHolderSendAnnex.iv_sticker, messageModel, false);
                }
                break;

            case VIEW_TYPE_SYSTEM:
                // System rows show the raw body with no parsing, and the long-press menu has no
                // copy option.
                viewHolderNews.msgText.setText(messageModel.getBody());
                setDate(viewHolderNews.msgDate, messageModel);
                setViewOnLongClick(viewHolderNews.msgText, messageModel, false);
                break;

            case VIEW_TYPE_SEND_TEXT:
                viewHolderSendText.msgError.setTag(null);
                setAvatar(viewHolderSendText.msgAvatar, messageModel);
                // The body goes through parserAdapter. The custom touch listener then passes only
                // touches on MyURLSpan links to the link movement method.
                viewHolderSendText.msgText.setText(parserAdapter.handleText(messageModel.getBody()));
                viewHolderSendText.msgText.setOnTouchListener(viewHolderSendText.textViewOnTouchListener);
                // true selects the menu with a copy-to-clipboard entry at index 0.
                setViewOnLongClick(viewHolderSendText.msgText, messageModel, true);
                setDate(viewHolderSendText.msgDate, messageModel);
                setIsError(messageModel, viewHolderSendText.msgError, viewHolderSendText.msgIsRead, null, viewHolderSendText.rl_rowmessage_view, viewHolderSendText.progressbar_isSending, null);
                break;

            case VIEW_TYPE_RECEIVE_TEXT:
                viewHolderReceiveText.msgError.setTag(null);
                setAvatar(viewHolderReceiveText.msgAvatar, messageModel);
                setNickName(viewHolderReceiveText.msgName, messageModel);
                viewHolderReceiveText.msgText.setText(parserAdapter.handleText(messageModel.getBody()));
                viewHolderReceiveText.msgText.setOnTouchListener(viewHolderReceiveText.textViewOnTouchListener);
                setViewOnLongClick(viewHolderReceiveText.msgText, messageModel, true);
                setDate(viewHolderReceiveText.msgDate, messageModel);
                setIsError(messageModel, viewHolderReceiveText.msgError, null, null, null, null, null);
                break;

            case VIEW_TYPE_SEND_LOCATION:
                viewHolderSendLocation.msgError.setTag(null);
                setAvatar(viewHolderSendLocation.msgAvatar, messageModel);
                // Coordinates are turned into strings here and parsed back with Double.valueOf in
                // setLocationOnClick when tapped.
                GpsInfo gpsInfo = new GpsInfo();
                gpsInfo.setAddress(messageModel.getLocation());
                gpsInfo.setLatitude(String.valueOf(messageModel.getLatitude()));
                gpsInfo.setLongitude(String.valueOf(messageModel.getLongitude()));
                // The img source is resolved by imageGetter as a drawable resource id. The
                // location label and address are then appended after the icon.
                viewHolderSendLocation.msgText.setText(Html.fromHtml("<img src='2130837967'/>", imageGetter, null));
                viewHolderSendLocation.msgText.append(" [" + mContext.getString(R.string.location) + "] " + gpsInfo.getAddress());
                // A tap opens the map only when the location feature is on; otherwise no listener
                // is set here.
                setLocationOnClick(mContext, viewHolderSendLocation.msgText, gpsInfo);
                setViewOnLongClick(viewHolderSendLocation.msgText, messageModel, true);
                setDate(viewHolderSendLocation.msgDate, messageModel);
                setIsError(messageModel, viewHolderSendLocation.msgError, viewHolderSendLocation.msgIsRead, null, viewHolderSendLocation.rl_rowmessage_view, viewHolderSendLocation.progressbar_isSending, null);
                break;

            case VIEW_TYPE_RECEIVE_LOCATION:
                viewHolderReceiveLocation.msgError.setTag(null);
                setAvatar(viewHolderReceiveLocation.msgAvatar, messageModel);
                setNickName(viewHolderReceiveLocation.msgName, messageModel);
                GpsInfo gpsInfoReceive = new GpsInfo();
                gpsInfoReceive.setAddress(messageModel.getLocation());
                gpsInfoReceive.setLatitude(String.valueOf(messageModel.getLatitude()));
                gpsInfoReceive.setLongitude(String.valueOf(messageModel.getLongitude()));
                viewHolderReceiveLocation.msgText.setText(Html.fromHtml("<img src='2130837967'/>", imageGetter, null));
                viewHolderReceiveLocation.msgText.append(" [" + mContext.getString(R.string.location) + "] " + gpsInfoReceive.getAddress());
                setLocationOnClick(mContext, viewHolderReceiveLocation.msgText, gpsInfoReceive);
                setViewOnLongClick(viewHolderReceiveLocation.msgText, messageModel, true);
                setDate(viewHolderReceiveLocation.msgDate, messageModel);
                setIsError(messageModel, viewHolderReceiveLocation.msgError, null, null, null, null, null);
                break;

            // Reward body format is fields joined by "&&". Field 0 is the amount and field 2 is
            // the detail id, so at least three fields are needed. Example: "8.88&&x&&42" shows
            // "￥8.88元", and tapping opens the detail screen with dashangid "42".
            case VIEW_TYPE_SEND_HONHGBAO:
                viewHolderSendHongbao.msgError.setTag(null);
                setAvatar(viewHolderSendHongbao.msgAvatar, messageModel);
                setDate(viewHolderSendHongbao.msgData, messageModel);
                final String message1 = messageModel.getBody();
                // Bodies with fewer than three fields get no amount text and no new listeners on
                // the bubble.
                if (message1.split("&&").length > 2) {
                    viewHolderSendHongbao.msgText.setText("￥" + message1.split("&&")[0] + "元");
                    viewHolderSendHongbao.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, DashangDetailActivity.class);
                            // The body is split again at click time from the captured final
                            // string, so it reads the same id as at bind time.
                            intent.putExtra("dashangid", message1.split("&&")[2]);
                            mContext.startActivity(intent);
                        }
                    });


                    // The long-press menu on the reward bubble: index 0 deletes this message,
                    // index 1 deletes all. Returning false does not mark the long press as
                    // consumed.
                    viewHolderSendHongbao.layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int itemsId = R.array.chat_long_click3;
                            new AlertDialog.Builder(mContext).setItems(itemsId, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Before deleting, this message's playback is stopped
                                            // if it is the one playing; otherwise a sent video's
                                            // upload is cancelled by its remote file name.
                                            if (chatMediaPlayer.checkIsPlaying(messageModel.getId()))
                                                chatMediaPlayer.reset();
                                            else if (messageModel.getMime().equals("MSG_MIME_VIDEO")
                                                    && messageModel.getSendOrRcv().equals("1"))
                                                UploadManager.getInstance().cancel(messageModel.getRemoteFileName());
                                            chatListListener.onDeleteOneMessage(messageModel);
                                            break;
                                        case 1:
                                            // Delete-all first cancels the upload of every sent
                                            // video in the list and stops playback, then asks the
                                            // listener to clear the conversation.
                                            for (int i = 0; i < data.size(); i++) {
                                                MessageModel tempMessageModel = data.get(i);
                                                if (tempMessageModel.getMime().equals("MSG_MIME_VIDEO")
                                                        && tempMessageModel.getSendOrRcv().equals("1"))
                                                    UploadManager.getInstance().cancel(tempMessageModel.getRemoteFileName());
                                            }
                                            chatMediaPlayer.reset();
                                            chatListListener.onDeleteAllMessages();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
                            return false;
                        }
                    });
                }
                setIsError(messageModel, viewHolderSendHongbao.msgError, null, null, null, null, null);
                break;

            case VIEW_TYPE_RECEIVE_HONHGBAO:
                viewHolderReceiverHongbao.msgError.setTag(null);
                setAvatar(viewHolderReceiverHongbao.msgAvatar, messageModel);
                setNickName(viewHolderReceiverHongbao.msgName, messageModel);
                setDate(viewHolderReceiverHongbao.msgData, messageModel);
                final String message = messageModel.getBody();
                if (message.split("&&").length > 2) {
                    // Same three-field "&&" layout as the send case: amount from field 0, detail
                    // id from field 2.
                    viewHolderReceiverHongbao.msgText.setText("￥" + message.split("&&")[0] + "元");
                    viewHolderReceiverHongbao.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, DashangDetailActivity.class);
                            intent.putExtra("dashangid", message.split("&&")[2]);
                            mContext.startActivity(intent);
                        }
                    });


                    viewHolderReceiverHongbao.layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            int itemsId = R.array.chat_long_click3;
                            new AlertDialog.Builder(mContext).setItems(itemsId, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Same delete-one handling as the send reward menu:
                                            // stop playback or cancel a sent video upload, then
                                            // delete.
                                            if (chatMediaPlayer.checkIsPlaying(messageModel.getId()))
                                                chatMediaPlayer.reset();
                                            else if (messageModel.getMime().equals("MSG_MIME_VIDEO")
                                                    && messageModel.getSendOrRcv().equals("1"))
                                                UploadManager.getInstance().cancel(messageModel.getRemoteFileName());
                                            chatListListener.onDeleteOneMessage(messageModel);
                                            break;
                                        case 1:
                                            // Same delete-all handling: cancel all sent video
                                            // uploads, reset the player, then clear the
                                            // conversation.
                                            for (int i = 0; i < data.size(); i++) {
                                                MessageModel tempMessageModel = data.get(i);
                                                if (tempMessageModel.getMime().equals("MSG_MIME_VIDEO")
                                                        && tempMessageModel.getSendOrRcv().equals("1"))
                                                    UploadManager.getInstance().cancel(tempMessageModel.getRemoteFileName());
                                            }
                                            chatMediaPlayer.reset();
                                            chatListListener.onDeleteAllMessages();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
                            return false;
                        }
                    });
                }
                setIsError(messageModel, viewHolderReceiverHongbao.msgError, null, null, null, null, null);
                break;

            case VIEW_TYPE_RECEIVE_VOICE:
                viewHolderReceiveText.msgError.setTag(null);
                setAvatar(viewHolderReceiveText.msgAvatar, messageModel);
                setNickName(viewHolderReceiveText.msgName, messageModel);
                // The voice bubble's text is the length from getResLength, formatted by
                // ZHGUtils.secondsToMinute.
                viewHolderReceiveText.msgText.setText(ZHGUtils.secondsToMinute(messageModel.getResLength()));
                viewHolderReceiveText.msgText.setCompoundDrawablePadding(8);
                // Sets the play animation from the shared player and wires tap-to-play. The dot
                // view shows unread state for received voice.
                setVoiceButton(viewHolderReceiveText.msgText, viewHolderReceiveText.iv_voice_read, messageModel);
                setDate(viewHolderReceiveText.msgDate, messageModel);
                setIsError(messageModel, viewHolderReceiveText.msgError, null, null, null, null, null);
                setViewOnLongClick(viewHolderReceiveText.msgText, messageModel, false);
                break;

            case VIEW_TYPE_SEND_VOICE:
                viewHolderSendText.msgError.setTag(null);
                setAvatar(viewHolderSendText.msgAvatar, messageModel);
                // While sending, the spinner replaces the read icon. Afterwards setIsRead picks
                // the read or unread icon.
                if ("true".equals(messageModel.getIsSending())) {
                    viewHolderSendText.progressbar_isSending.setVisibility(View.VISIBLE);
                    viewHolderSendText.msgIsRead.setVisibility(View.GONE);
                } else {
                    viewHolderSendText.progressbar_isSending.setVisibility(View.GONE);
                    setIsRead(viewHolderSendText.msgIsRead, messageModel);
                }
                viewHolderSendText.msgText.setText(ZHGUtils.secondsToMinute(messageModel.getResLength()));
                viewHolderSendText.msgText.setCompoundDrawablePadding(8);
                // Passes msgError as the dot view. setVoiceReadStatue hides it for sent messages,
                // and setIsError runs later so a real error can still show it.
                setVoiceButton(viewHolderSendText.msgText, viewHolderSendText.msgError, messageModel);
                setDate(viewHolderSendText.msgDate, messageModel);
                setViewOnLongClick(viewHolderSendText.msgText, messageModel, false);
                setIsError(messageModel, viewHolderSendText.msgError, viewHolderSendText.msgIsRead, null, viewHolderSendText.rl_rowmessage_view, viewHolderSendText.progressbar_isSending, null);
                break;
        }

        // Every bind of a received single-chat message can trigger a receipt. sendReadReceipt
        // returns early once isRead is "true".
        if (messageModel != null) {
            sendReadReceipt(messageModel);
        }
        return convertView;
    }

    /**
     *点击发送图片详情界面
     */
    private void setImageViewOnClick(final ImageView msgImage, final MessageModel messageModel) {
        msgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(messageModel.getLocalThumbnailFilePath()))
                    Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.string_file_not_exist), Toast.LENGTH_SHORT).show();
                else {
                    ArrayList<String> temp_modelList = new ArrayList<>();
                    int len = data.size();
                    for (int i = 0; i < len; i++) {
                        MessageModel tempMessageModel = data.get(i);
                        if ("MSG_MIME_IMAGE".equals(tempMessageModel.getMime()))
                            if (!TextUtils.isEmpty(tempMessageModel.getRemoteFileName()))
                                temp_modelList.add(tempMessageModel.getMsgID());
                    }
                    if (!temp_modelList.isEmpty()) {
                        Intent intent = new Intent(mContext, ChatImageViewActivity.class);
                        intent.putExtra("MESSAGE_ID", messageModel.getMsgID());
                        intent.putStringArrayListExtra("MESSAGE_LIST", temp_modelList);
                        mContext.startActivity(intent);
                    } else
                        Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.string_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送已读回执消息
     */
    private void sendReadReceipt(MessageModel messageModel) {
        // The early return depends on the listener setting isRead after onReaded. Until then, each
        // rebind of the row calls onReaded again.
        if (messageModel.getIsRead().equals("true")) //避免重复发送
            return;
        // Receipts go only for received messages ("0") in single chat, and only while ZHGUtils
        // reports the app in the foreground. Exceptions are logged and ignored.
        if (messageModel.getSendOrRcv().equals("0") && isSingleChat) { //只有处理单聊的
            try {
                if (ZHGUtils.isRunningForeground()) {
                    LZL.i("sendReadReceipt:msgID==" + messageModel.getMsgID());
                    chatListListener.onReaded(messageModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 头像设置
     */
    private void setAvatar(final MeImageView avatar_iv, final MessageModel messageModel) {
        // Works out the jid and name to report on avatar click. Own messages use the self JID,
        // display name and local image. Received single-chat messages (messageType "1") strip the
        // part from "@" on, so "u42@host" becomes "u42". Group messages use getGroupMemberJID. The
        // avatar image then comes from a matching contact's header image.
        String jid, name;
        if (messageModel.getSendOrRcv().equals("1")) {
            jid = selfJID;
            name = AccountManager.getInstance().getSelfDisplayName();

            String imageLocalUrl = Account.getInstance().getImageLocalUrl();
            // If there is no local image path, the avatar keeps whatever the reset or placeholder
            // left.
            if (!TextUtils.isEmpty(imageLocalUrl)) {
                avatar_iv.setCircleImage(imageLocalUrl);
            }

        } else {
            if (messageModel.getMessageType().equals("1")) {
                String fromJID = messageModel.getFromJID();
                if (fromJID.contains("@")) {
                    jid = fromJID.substring(0, fromJID.indexOf("@"));
                } else {
                    jid = messageModel.getFromJID();
                }
            } else
                jid = messageModel.getGroupMemberJID();

            name = messageModel.getFromNickName();

            // The contact list is fetched and scanned on every bind of a received row. Each
            // contact whose friend jid equals the jid applies its non-empty header image, so with
            // duplicates the last match wins.
            List<ContantModel.ContantBean> contantBeen = ContactsManager.queryProduct();

            for (int i = 0; i < contantBeen.size(); i++) {
                ContantModel.ContantBean bean = contantBeen.get(i);
                if (jid.equals(bean.getFriendjid())) {
                    if (!TextUtils.isEmpty(bean.getHeaderimage()))
                        avatar_iv.setCircleImage(bean.getHeaderimage());
                }
            }
        }

        // Copies into finals because the click listener below captures them.
        final String finalJID = jid;
        final String finalName = name;


        //会在点击事件中使用
        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListListener.onAvaterClick(finalName, finalJID);
            }
        });
    }

    /**
     * 用户昵称设置
     */
    private void setNickName(TextView msgName, MessageModel messageModel) {
        // A null nickname shows as empty text rather than "null".
        msgName.setText((messageModel.getFromNickName() != null) ? messageModel.getFromNickName() : "");
    }

    /**
     * 错误标示或重试动作
     */
    private void setIsError(final MessageModel messageModel, final ImageView ivIsError, ImageView ivIsRead, final FrameLayout flProgressBar,
                            final RelativeLayout rlRowItemView, final ProgressBar pbsending, final ImageView iv_msgImg) {
        setIsRead(ivIsRead, messageModel);
        int viewType = getItemType(messageModel);
        try {
            boolean isError = "true".equals(messageModel.getIsError());
            boolean isNoCount = false;
            boolean countError = false;
            // Types 1, 2 and 7 to 13 (text, face, voice, system, location) skip the progress
            // check. Only types 3 to 6, 14 and 15 can fail on progress.
            if (1 == viewType ||
                    2 == viewType ||
                    7 == viewType ||
                    8 == viewType ||
                    9 == viewType ||
                    10 == viewType ||
                    11 == viewType ||
                    12 == viewType ||
                    13 == viewType) {
                isNoCount = true;
            }
            if (!isNoCount && messageModel.getSendOrRcv().equals("1")) {
                // Example: a sent image with isError "false" but progressLoader -1 still counts as
                // failed, so the error icon and resend menu appear.
                if (messageModel.getProgressLoader() < 0)
                    countError = true;
                else
                    countError = false;
            }
            if (isError || countError) {
                // The error icon is shown only for sent messages. bringToFront keeps it above the
                // bubble in its parent.
                if (ivIsError != null && !messageModel.getSendOrRcv().equals("0")) {
                    ivIsError.setVisibility(View.VISIBLE);
                    ivIsError.bringToFront();
                }
                //接收的图片或视频出错时，清空本地文件信息
                if (messageModel.getMime().equals("MSG_MIME_IMAGE")
                        || messageModel.getMime().equals("MSG_MIME_VIDEO")) {
                    if (messageModel.getSendOrRcv().equals("0") && !TextUtils.isEmpty(messageModel.getLocalThumbnailFilePath())) {
                        messageModel.setLocalFilePath("");
                        messageModel.setLocalThumbnailFilePath("");
                        messageModel.setProgressLoader(-1);
                        chatListListener.onUpdate(messageModel);
                    }
                }
                if (flProgressBar != null) {
                    flProgressBar.setVisibility(View.GONE);
                }
                if (pbsending != null) {
                    pbsending.setVisibility(View.GONE);
                }
                // Received messages get a redownload menu whose first entry reruns showThumbImage
                // on the same views.
                if (messageModel.getSendOrRcv().equals("0")) {
                    if (rlRowItemView != null) {
                        onRelativeLayoutClick(rlRowItemView, R.array.chat_redownload_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    showThumbImage(rlRowItemView, iv_msgImg, messageModel, flProgressBar, ivIsError);
                                }
                            }
                        });
                    }
                } else {
                    if (rlRowItemView != null) {
                        if (messageModel != null) {
                            // fail_type "2" makes the first menu entry open the payment screen
                            // instead of resending.
                            if ("2".equals(messageModel.getFail_type())) {
                                onRelativeLayoutClick(rlRowItemView, R.array.chat_resend_message02, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            Intent intent = new Intent(mContext, PayStyleActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // Otherwise the first menu entry asks the listener to resend this
                                // message.
                                onRelativeLayoutClick(rlRowItemView, R.array.chat_resend_message, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            if (chatListListener != null)
                                                chatListListener.onReSend(messageModel);
                                        }
                                    }
                                });
                            }
                        } else {

                            onRelativeLayoutClick(rlRowItemView, R.array.chat_resend_message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        if (chatListListener != null)
                                            chatListListener.onReSend(messageModel);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // No error: the row's click handler is cleared, the error icon hidden, and the
                // progress views set from progressLoader and isSending.
                onRelativeLayoutClick(rlRowItemView, -1, null);
                if (ivIsError != null)
                    ivIsError.setVisibility(View.GONE);
                if (flProgressBar != null) {
                    // Example: progressLoader 40 shows the progress frame and hides the spinner.
                    // At 100 the frame hides and the spinner shows only if isSending is "true".
                    if (messageModel.getProgressLoader() == 100) {
                        flProgressBar.setVisibility(View.GONE);
                        if (pbsending != null) {
                            if ("true".equals(messageModel.getIsSending())) {
                                pbsending.setVisibility(View.VISIBLE);
                            } else {
                                pbsending.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        flProgressBar.setVisibility(View.VISIBLE);
                        if (pbsending != null) {
                            pbsending.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (pbsending != null) {
                        if ("true".equals(messageModel.getIsSending())) {
                            pbsending.setVisibility(View.VISIBLE);
                        } else {
                            pbsending.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文本（文本长按处理）
     */
    private void setViewOnLongClick(final View view, final MessageModel messageModel, final boolean needCopyChoose) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int itemsId = needCopyChoose ? R.array.chat_long_click1 : R.array.chat_long_click2;
                new AlertDialog.Builder(mContext).setItems(itemsId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (needCopyChoose)
                            switch (which) {
                                case 0:
                                    // Copies the raw body, not the parsed text shown in the
                                    // bubble.
                                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE) ;
                                    clipboard.setText(messageModel.getBody());

                                    break;
                                case 1:
                                    // Same pre-delete cleanup as elsewhere: stop this message's
                                    // playback, or cancel its upload if it is a sent video.
                                    if (chatMediaPlayer.checkIsPlaying(messageModel.getId()))
                                        chatMediaPlayer.reset();
                                    else if (messageModel.getMime().equals("MSG_MIME_VIDEO")
                                            && messageModel.getSendOrRcv().equals("1"))
                                        UploadManager.getInstance().cancel(messageModel.getRemoteFileName());
                                    chatListListener.onDeleteOneMessage(messageModel);
                                    break;
                                case 2:
                                    // Cancels uploads of all sent videos and stops playback before
                                    // clearing all messages.
                                    for (int i = 0; i < data.size(); i++) {
                                        MessageModel tempMessageModel = data.get(i);
                                        if (tempMessageModel.getMime().equals("MSG_MIME_VIDEO")
                                                && tempMessageModel.getSendOrRcv().equals("1"))
                                            UploadManager.getInstance().cancel(tempMessageModel.getRemoteFileName());
                                    }
                                    chatMediaPlayer.reset();
                                    chatListListener.onDeleteAllMessages();
                                    break;
                                default:
                                    break;
                            }
                        else
                            switch (which) {
                                case 0:
                                    if (chatMediaPlayer.checkIsPlaying(messageModel.getId()))
                                        chatMediaPlayer.reset();
                                    else if (messageModel.getMime().equals("MSG_MIME_VIDEO")
                                            && messageModel.getSendOrRcv().equals("1"))
                                        UploadManager.getInstance().cancel(messageModel.getRemoteFileName());
                                    chatListListener.onDeleteOneMessage(messageModel);
                                    break;
                                case 1:
                                    for (int i = 0; i < data.size(); i++) {
                                        MessageModel messageModel1 = data.get(i);
                                        if (messageModel1.getMime().equals("MSG_MIME_VIDEO")
                                                && messageModel1.getSendOrRcv().equals("1"))
                                            UploadManager.getInstance().cancel(messageModel1.getRemoteFileName());
                                    }
                                    chatMediaPlayer.reset();
                                    chatListListener.onDeleteAllMessages();
                                    break;
                                default:
                                    break;
                            }
                    }
                }).create().show();
                return true;
            }
        });
    }

    /**
     * 时间设置
     */
    @SuppressLint("SimpleDateFormat")
    private void setDate(TextView msgDate, MessageModel messageModel) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date mTimestamp = new Date();
        try {
            mTimestamp = sdf.parse(messageModel.getTimeStamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1;
        if (DateUtils.isToday(mTimestamp.getTime())) {
            sdf1 = new SimpleDateFormat("HH:mm");
        } else if (ZHGUtils.isThisYear(mTimestamp.getTime())) {
            sdf1 = new SimpleDateFormat("MM-dd HH:mm");
        } else {
            sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        // Formats in the device's current time zone, whatever offset the stored string had.
        sdf1.setTimeZone(TimeZone.getDefault());
        msgDate.setText(sdf1.format(mTimestamp));
    }

    /**
     * 设置消息读取状态图标（仅发送时状态有用）
     */
    private void setIsRead(ImageView msgIsRead, MessageModel messageModel) {
        if (msgIsRead != null) {
            if (!isSingleChat)  //群聊不显示
                msgIsRead.setVisibility(View.GONE);
            else if (messageModel.getIsSending().equals("true"))//发送中不显示
                msgIsRead.setVisibility(View.GONE);
            else if ("true".equals(messageModel.getIsError())) //发送失败时不显示
                msgIsRead.setVisibility(View.GONE);
            else {
                // Uses the background resource, not the image, so the reset's setImageBitmap(null)
                // does not clear it; the visibility change does.
                if (messageModel.getIsRead().equals("true"))
                    msgIsRead.setBackgroundResource(R.drawable.read_icon);
                else
                    msgIsRead.setBackgroundResource(R.drawable.no_read_icon);
                msgIsRead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 视频文件播放
     */
    private void setMsgVideoOnClick(final ImageView msgImage, final MessageModel messageModel) {
        msgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (!FileUtils.isFileExists(messageModel.getLocalFilePath())) {
                    // lastIndexOf returns -1 when there is no "/", so +1 gives index 0 and the
                    // whole name is used.
                    String filename = messageModel.getRemoteFileName().substring(messageModel.getRemoteFileName().lastIndexOf("/") + 1);
                    File saveFile = new File(AppFileDirManager.getInstance().getChatFileRootDir(), filename);
                    messageModel.setLocalFilePath(saveFile.getAbsolutePath());
                    GreenDaoHelper.getInstance().msgModelDao.update(messageModel);
                    intent = ChatVitamioVideoView.createIntent(mContext, messageModel.getRemoteFileName(), messageModel.getLocalFilePath());
                } else {
                    intent = ChatVitamioVideoView.createIntent(mContext, messageModel.getRemoteFileName(), messageModel.getLocalFilePath());
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Syncs the wave animation with the shared player: rows not playing stop it and refresh their
     * unread dot, and the playing row starts it. A tap marks the voice read, replaces any earlier
     * download, then plays the file once it is local.
     */
    private void setVoiceButton(final TextView msgVoice, final ImageView iv_isError, final MessageModel message) {
        if (!chatMediaPlayer.checkIsPlaying(message.getId())) {
            chatMediaPlayer.stopAnimation(msgVoice);
            setVoiceReadStatue(message, iv_isError);
        } else {
            chatMediaPlayer.startAnimation(msgVoice);
        }
        msgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the voice read before the download starts, so the dot disappears even if
                // the download later fails.
                message.setVoice_isread("true");
                chatListListener.onVoiceReaded(message);
                setVoiceReadStatue(message, iv_isError);
                if (loadFileTask != null && !loadFileTask.isCancelled()) loadFileTask.cancel(false);
                String loadUrl = message.getLocalFilePath();
                // Prefers the local file. If it is missing, downloads from the URL ZHGUtils builds
                // from the remote file name.
                if (!FileUtils.isFileExists(loadUrl)) {
                    loadUrl = ZHGUtils.getDownloadURLFromFile(mContext, message.getRemoteFileName());
                }
                loadFileTask = new LoadFileTask(loadUrl) {
                    @Override
                    public void onPostExecute(String filePath) {
                        // A downloaded file's path is saved even if the task was cancelled
                        // meanwhile. Playback and the failure toast happen only when it was not
                        // cancelled.
                        if (FileUtils.isFileExists(filePath)) {
                            message.setLocalFilePath(filePath);
                            chatListListener.onUpdate(message);
                            if (!isCancelled()) {
                                chatMediaPlayer.play(filePath, message.getId(), new ChatMediaPlayer.Listener() {
                                    @Override
                                    public void onPlaying() {
                                        chatMediaPlayer.startAnimation(msgVoice);
                                        chatListListener.onVoicePlaying();
                                        // Refreshing the whole list makes every voice row re-check
                                        // checkIsPlaying, so the previously playing row stops its
                                        // animation.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onStop() {
                                        chatMediaPlayer.stopAnimation(msgVoice);
                                        chatListListener.onVoiceStop();
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            if (!isCancelled()) Toast.makeText(mContext.getApplicationContext(), R.string.notice_redownload_vediofail, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                loadFileTask.execute();
            }
        });
    }

    /**
     * Only sets a tap listener when the "location_further" feature is on. The tap parses the
     * stored coordinate strings back to doubles and opens the map at them.
     */
    private void setLocationOnClick(Context context, TextView tv_location, final GpsInfo gpsInfo) {
        if (FurtherControl.hasFurther(mContext, "location_further")) {//根据配置判断是否可查看位置
            tv_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PointMapActivity.class);
                    Location location = new Location();
                    location.setLatitude(Double.valueOf(gpsInfo.getLatitude()));
                    location.setLongitude(Double.valueOf(gpsInfo.getLongitude()));
                    location.setAddress(gpsInfo.getAddress());
                    intent.putExtra("pointInfo", location);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * For a message still sending, shows the numeric bar unless progressLoader is -1. It then
     * subscribes to upload progress under the message id. Any isSending value other than "false"
     * counts as sending.
     */
    private void setSendingProgress(final MessageModel messageModel, final NumberProgressBar circleProgressBar) {
        if (messageModel.getIsSending().equals("false"))
            circleProgressBar.setVisibility(View.GONE);
        else {
            if (messageModel.getProgressLoader() != -1) {
                circleProgressBar.setVisibility(View.VISIBLE);
            }
            circleProgressBar.setProgress(messageModel.getProgressLoader());
            // Tags the bar with the message id. A recycled row is retagged by its new message, so
            // progress for the old id is ignored. Example: a bar tagged "17" rebound to message 23
            // gets tag "23", and updates for 17 no longer match.
            circleProgressBar.setTag(String.valueOf(messageModel.getId()));
            UploadManager.getInstance().setProgressListener(String.valueOf(messageModel.getId()), new UploadManager.ProgressListener() {
                @Override
                public void onProgress(final int progress) {
                    // Upload progress can arrive off the UI thread, so the view update is posted
                    // to the application's handler.
                    BeemApplication.getContext()
                            .getHandler().post(new Runnable() {
                        public void run() {
                            if (circleProgressBar.getTag().equals(String.valueOf(messageModel.getId()))) {
                                if (!messageModel.getIsSending().equals("true"))
                                    circleProgressBar.setVisibility(View.GONE);
                                circleProgressBar.setProgress(progress);
                                circleProgressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the picture for image and video rows. It uses a local thumbnail when the path is an
     * image file that exists; otherwise it downloads the remote name plus the PNG suffix with
     * listener callbacks. With neither, nothing is loaded and the view keeps its reset or default
     * image.
     */
    private void showThumbImage(final RelativeLayout relativeLayout, final ImageView imageView, final MessageModel messageModel, final FrameLayout fl_progressbar, final ImageView iv_error) {
        LoadFileListener listener = new LoadFileListener() {
            public void onBegin() {
                fl_progressbar.setVisibility(View.VISIBLE);
            }

            // After a download, the thumbnail path and progress 100 are saved. A received message
            // is also cleared of error, and the tap handler is refitted since the thumbnail now
            // exists.
            public void onSuccess(String filePath) {
                messageModel.setLocalThumbnailFilePath(filePath);
                messageModel.setProgressLoader(100);
                if (messageModel.getSendOrRcv().equals("0"))
                    messageModel.setIsError("false");
                chatListListener.onUpdate(messageModel);
                fl_progressbar.setVisibility(View.GONE);
                // Sent messages keep their stored isError value, so a successful thumbnail does
                // not clear a failed send.
                if (messageModel.getIsError().equals("false")) {
                    iv_error.setVisibility(View.GONE);
                    onRelativeLayoutClick(relativeLayout, -1, null);
                } else {
                    iv_error.setVisibility(View.VISIBLE);
                    if (messageModel.getSendOrRcv().equals("0"))
                        onRelativeLayoutClick(relativeLayout, R.array.chat_redownload_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    showThumbImage(relativeLayout, imageView, messageModel, fl_progressbar, iv_error);
                                }
                            }
                        });
                    else
                        onRelativeLayoutClick(relativeLayout, R.array.chat_resend_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (chatListListener != null)
                                        chatListListener.onReSend(messageModel);
                                }
                            }
                        });

                }
                if (messageModel.getMime().equals("MSG_MIME_IMAGE"))
                    setImageViewOnClick(imageView, messageModel);
                else if (messageModel.getMime().equals("MSG_MIME_VIDEO"))
                    setMsgVideoOnClick(imageView, messageModel);
            }

            // Failure shows the default picture and error icon, sets progress to -1, marks a
            // received message as failed, saves the model, and fits a redownload menu that retries
            // this method.
            public void onFailure() {
                fl_progressbar.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.defaultpic);
                messageModel.setProgressLoader(-1);
                if (messageModel.getSendOrRcv().equals("0"))
                    messageModel.setIsError("true");
                chatListListener.onUpdate(messageModel);
                onRelativeLayoutClick(relativeLayout, R.array.chat_redownload_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showThumbImage(relativeLayout, imageView, messageModel, fl_progressbar, iv_error);
                        }
                    }
                });
            }
        };
        String url;
        // The local path is used only when both checks pass, so a missing or non-image path falls
        // through to the remote download.
        if (FileUtils.isImage(messageModel.getLocalThumbnailFilePath()) && FileUtils.isFileExists(messageModel.getLocalThumbnailFilePath())) {
            url = messageModel.getLocalThumbnailFilePath();
            CustomImageLoader.getInstance().display(url, imageView, options, null);
        } else if (!TextUtils.isEmpty(messageModel.getRemoteFileName())) {
            // The PNG suffix is added to the remote name before building the URL, so the thumbnail
            // is fetched rather than the full file.
            url = ZHGUtils.getDownloadURLFromFile(mContext, messageModel.getRemoteFileName() + FileUtils.getPngScheme());
            CustomImageLoader.getInstance().displayFromHttp(url, imageView, options, listener);
        }
    }


    /**
     * Fits or clears the row tap that opens an item dialog. A null layout is ignored. A null
     * listener removes any earlier handler, so resId -1 is never used for a dialog.
     */
    private void onRelativeLayoutClick(RelativeLayout itemLayout, final int resId, final DialogInterface.OnClickListener listener) {
        if (itemLayout != null) {
            if (listener == null) {
                itemLayout.setOnClickListener(null);
            } else {
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext).setItems(resId, listener).create().show();
                    }
                });
            }
        }
    }

    /**
     * The unread dot shows only for received voice messages not yet played and not failed. All
     * four fields are compared with equals on the getter's result, so each must be non-null.
     */
    private void setVoiceReadStatue(MessageModel message, ImageView iv_voice_read) {
        if (message.getSendOrRcv().equals("0") && message.getMime().equals("MSG_MIME_VOICE") && message.getVoice_isread().equals("false") && message.getIsError().equals("false")) {
            iv_voice_read.setVisibility(View.VISIBLE);
            iv_voice_read.setBackgroundResource(R.drawable.voice_unread);
        } else {
            iv_voice_read.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the sticker view from the sticker's pixel size times density/1.5, truncated and at
     * least 1. Example: density 3.0 gives factor 2, so 120x120 becomes 240x240. Density 2.0 gives
     * 1.33, truncated to 1.
     */
    private void setSticker(GifImageViewNew imageView, String url, int width, int height) {
        int density = (int) (Resources.getSystem().getDisplayMetrics().density / 1.5);
        if (density <= 1) {
            density = 1;
        }
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width * density, height * density);
        imageView.setLayoutParams(mParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GifDrawableNew drawable = null;
        try {//判断加载
            // Tries to decode the asset as an animated GIF. On any failure it falls back to a
            // static load through ImageLoader using the asset URI.
            drawable = new GifDrawableNew(mContext.getAssets(), url);
        } catch (Exception e) {
            Log.e("加载图片", e.toString());
        }
        if (drawable == null) {
            String uri = ImageDownloader.Scheme.ASSETS.wrap(url);
            ImageLoader.getInstance().displayImage(uri, imageView);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Maps direction "0" (received) or "1" (sent) and the MIME string to a row kind. An unknown
     * MIME or any other direction value falls back to the system row.
     */
    private int getItemType(MessageModel messageModel) {
        int viewType = VIEW_TYPE_SYSTEM;
        if (messageModel.getSendOrRcv().equals("0")) {
            if ("MSG_MIME_TEXT".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_TEXT;
            else if ("MSG_MIME_IMAGE".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_IMG;
            else if ("MSG_MIME_VIDEO".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_VIDEO;
            else if ("MSG_MIME_VOICE".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_VOICE;
            else if ("MSG_MIME_SYSTEM".equals(messageModel.getMime())) viewType = VIEW_TYPE_SYSTEM;
            else if ("MSG_MIME_FACE".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_FACE;
            else if ("MSG_MIME_LOCATION".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_LOCATION;
            else if ("MSG_MIME_REWARD".equals(messageModel.getMime())) viewType = VIEW_TYPE_RECEIVE_HONHGBAO;
        } else if (messageModel.getSendOrRcv().equals("1")) {
            if ("MSG_MIME_TEXT".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_TEXT;
            else if ("MSG_MIME_IMAGE".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_IMG;
            else if ("MSG_MIME_VIDEO".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_VIDEO;
            else if ("MSG_MIME_VOICE".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_VOICE;
            else if ("MSG_MIME_SYSTEM".equals(messageModel.getMime())) viewType = VIEW_TYPE_SYSTEM;
            else if ("MSG_MIME_FACE".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_FACE;
            else if ("MSG_MIME_LOCATION".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_LOCATION;
            else if ("MSG_MIME_REWARD".equals(messageModel.getMime())) viewType = VIEW_TYPE_SEND_HONHGBAO;
        }
        return viewType;
    }

    /**
     * Base for the row holders: shared avatar, name, date, error icon, row layout and sending
     * spinner, plus the touch listener for text links.
     */
    private static abstract class ViewHolder {
        /**
         * Finds the character under the touch. Only when that offset lies inside a MyURLSpan is
         * the event passed to ClickableLinkMovementMethod; otherwise it returns false so the
         * long-press menu still works. Example: a span over [5, 20] with a touch at offset 12 goes
         * to the link; offset 30 does not.
         */
        View.OnTouchListener textViewOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Layout layout = ((TextView) v).getLayout();

                int x = (int) event.getX();
                int y = (int) event.getY();
                int offset = 0;
                // Before the TextView is laid out the layout is null, and offset 0 is used.
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    offset = layout.getOffsetForHorizontal(line, x);
                }

                boolean result = false;
                TextView tv = (TextView) v;
                SpannableString value = SpannableString.valueOf(tv.getText());
                MyURLSpan[] urlSpans = value.getSpans(0, value.length(), MyURLSpan.class);
                for (MyURLSpan urlSpan : urlSpans) {
                    int start = value.getSpanStart(urlSpan);
                    int end = value.getSpanEnd(urlSpan);
                    // Both ends are inclusive, so a touch just after the last link character still
                    // counts as on the link.
                    if (start <= offset && offset <= end) {
                        result = true;
                        break;
                    }
                }
                return result ? ClickableLinkMovementMethod.getInstance().onTouchEvent(tv, value, event)
                        : false;
            }
        };

        MeImageView msgAvatar;
        TextView msgName;
        TextView msgDate;
        ImageView msgError;
        RelativeLayout rl_rowmessage_view;
        //待发
        ProgressBar progressbar_isSending;
    }

    private static class ViewHolderReceiveText extends ViewHolder {
        /**
         * Shows the body for text rows or the duration for voice rows. iv_voice_read is the unread
         * dot for received voice.
         */
        TextView msgText;
        ImageView iv_voice_read;
    }

    private static class ViewHolderSendText extends ViewHolder {
        TextView msgText;
        ImageView msgIsRead;
    }

    /**
     * Picture holder for received image, video and sticker rows. rl_content's background is
     * removed when a sticker is shown.
     */
    private static class ViewHolderReceiveAnnex extends ViewHolder {
        ImageView msgImage;
        ImageView iv_vedio_defaultPic;
        FrameLayout fl_progress_bar;
        GifImageViewNew iv_sticker;
        RelativeLayout rl_content;
    }

    /**
     * Picture holder for sent image, video and sticker rows. It adds the read icon and the numeric
     * upload bar.
     */
    private static class ViewHolderSendAnnex extends ViewHolder {
        ImageView msgImage;
        ImageView iv_vedio_defaultPic;
        ImageView msgIsRead;
        FrameLayout fl_progress_bar;
        GifImageViewNew iv_sticker;
        NumberProgressBar numberProgressBar;
        RelativeLayout rl_content;
    }

    /**
     * System row holder with only a date and text. It does not extend ViewHolder, so it has no
     * avatar, error icon or link touch listener.
     */
    private static class ViewHolderNews {
        TextView msgDate;
        TextView msgText;
    }


    /**
     * Received location row: msgText holds the icon, label and address, and its tap may open the
     * map.
     */
    private static class ViewHolderReceiveLocation extends ViewHolder {
        TextView msgText;
    }

    /**
     * Sent location row: same as received, plus the read icon.
     */
    private static class ViewHolderSendLocation extends ViewHolder {
        TextView msgText;
        ImageView msgIsRead;
    }

    /**
     * Sent reward row: msgText is the amount and layout is the clickable bubble. msgData holds the
     * date, and is the field the reset clears.
     */
    private static class ViewHolderSendHongbao extends ViewHolder {
        TextView msgText;
        ImageView msgIsRead;
        TextView msgData;
        LinearLayout layout;
    }

    /**
     * Received reward row: same fields as the sent one. The nickname comes from the base class.
     */
    private static class ViewHolderReceiverHongbao extends ViewHolder {
        TextView msgText;
        ImageView msgIsRead;
        TextView msgData;
        LinearLayout layout;
    }
}
