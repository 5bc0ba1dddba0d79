/*
 * Abstract chat screen for one conversation partner: it loads the stored messages for mContact
 * through ChatPresenter into messageList and shows them in a pull-to-refresh list. From the input
 * bar it sends text, emoji, stickers, voice, photos, video, location and reward messages. Database
 * and receipt work is queued by task id with addThread and handled in threadTaskHandler, which
 * hands list refreshes to myHandler so that handlerMessage pushes messageList into
 * ChatListAdapter. Broadcasts about new, replaced and read messages, and about avatar changes,
 * enter that same task path. The message receiver is registered only once TASK_INIT has loaded the
 * first page. Subclasses choose single or group behaviour through isSingleChat.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.lzdevstructrue.utillog.LZL;
import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;
import com.android.lzdevstructrue.widget.BaitalEditText;
import com.android.lzdevstructrue.widget.KeyboardRelativeLayout;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.chatLogic.ChatListListener;
import com.obtelor.android.project.readKids.model.chatLogic.MsgUIBCReceiver;
import com.obtelor.android.project.readKids.model.chatLogic.UIRefreshListener;
import com.obtelor.android.project.readKids.model.gif.StickerModel;
import com.obtelor.android.project.readKids.service.Contact;
import com.obtelor.android.project.readKids.service.PreferencesManager;
import com.obtelor.android.project.readKids.service.location.GpsInfo;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.ImageUtil;
import com.obtelor.android.project.readKids.utils.MessageParserAdapter;
import com.obtelor.android.project.readKids.utils.ViewUtils;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.baidumap.Location;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.ui.ContactDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;
import zhg.com.fojiao_xinzhongban.ui.RecordMp4Activity;
import zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.ChatContainerLinearLayout;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * Also acts as the ChatView callback for ChatPresenter, which reports sent messages and send
 * results, and as the HttpTaskListener for the busy-time request made in initData.
 */
public abstract class ChatActivity extends AC_Base implements
		View.OnClickListener, ChatView, HttpTaskListener {

	/**
	 * Conversation partner. It is read from the saved state or from the "CONTACT" extra in
	 * onCreate, and replaced in onNewIntent, so every JID lookup below follows the current chat.
	 */
	protected Contact mContact;
	private PullToRefreshListView lv_message;
	private BaitalEditText et_input;
	private ImageButton ibtn_attachment;
	private ImageButton ibtn_expression;
	private ImageButton ibtn_keyboard;
	private Button ibtn_sendMessage;
	private ChatContainerLinearLayout ll_chatconLinearLayout;
	private KeyboardRelativeLayout rl_keyboard;
	private MeTitleBar titlebar;
	private MessageParserAdapter parserAdapter;
	private ChatPresenter chatPresenter;
	public static final String INTENT_BIG_PATHS = "bigpaths";
	public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

	/**
	 * Request codes for startActivityForResult; each is matched by a case in onActivityResult.
	 */
	private final static int REQUESTCODE_CAMERA_PHOTO = 0;
	private final static int REQUESTCODE_CAMERA_VIDEO = 1;
	private final static int REQUESTCODE_MEDIA_PHOTO = 2;
	private final static int REQUESTCODE_MEDIA_VIDEO = 3;
	private final static int REQUESTCODE_CROP_PHOTO = 4;
	private final static int REQUESTCODE_LOCATION = 5;
	private final static int REQUESTCODE_ACTIVITY_OTHER = 6;
	private final static int REQUESTCODE_DASHANG = 7;

	/**
	 * Task ids, passed as the first argument to addThread and matched in threadTaskHandler;
	 * TASK_BUSSY is instead the HttpTask id that onSuccess checks.
	 */
	private final static int TASK_LOADMORE = 1;
	private final static int TASK_READRECEIPT = 2;
	private final static int TASK_NEW_MSG = 3;
	private final static int TASK_REPLACE_MSG = 4;
	private final static int TASK_INIT = 5;
	private final static int TASK_AVATER = 6;
	private final static int TASK_READED = 7;
	public static final int TASK_BUSSY = 201;
	/**
	 * what codes for myHandler; every one of them makes handlerMessage hand messageList to the
	 * adapter, and they differ only in how the list scrolls afterwards.
	 */
	private final static int HANDLER_REFRESH_SELECTION = 0x10001;
	private final static int HANDLER_REFRESH_TOBOTTOM = 0x10002;
	private final static int HANDLER_REFRESH_ONLY = 0x10003;

	/**
	 * A send is refused when the text is longer than 500 characters. An emoji insert is already
	 * refused once the text passes 490, which leaves room for the inserted code.
	 */
	private final static int edit_input_max_length = 500;
	/**
	 * Set by onSendMessage and cleared when the keyboard appears. While it is true, a shrink or
	 * hide event leaves the negative top padding on rl_keyboard in place instead of resetting it.
	 */
	private boolean hasSend;

	/**
	 * Names the one toolbar button that doHideButton hides; the other two stay visible.
	 */
	private enum ButtonType {
		mAttachmentBtn, mExpressionBtn, mKeyboardBtn
	};

	/**
	 * The current hidden button. Because it starts as mKeyboardBtn, the first
	 * doHideButton(mKeyboardBtn) call returns without touching any view.
	 */
	private ButtonType defaultType = ButtonType.mKeyboardBtn;

	/**
	 * Oldest message first: older pages are inserted at index 0 and new ones appended. The list is
	 * copy-on-write because the task thread changes it while the adapter reads it, and each
	 * iteration works on a snapshot.
	 */
	private CopyOnWriteArrayList<MessageModel> messageList = new CopyOnWriteArrayList<MessageModel>();
	/**
	 * Height covered by the soft keyboard, recomputed on each global layout of the list as root
	 * height minus the visible frame's bottom; for example 1920 − 1100 = 820.
	 */
	private int keyboardheight;
	private ChatListAdapter listviewAdapter;
	/**
	 * Last laid-out height of rl_keyboard, used as the reference that shows whether the layout has
	 * shrunk.
	 */
	private int keyboardLayoutHeight;
	private AudioModeView audioModeView;
	/**
	 * Callbacks from ChatListAdapter for row actions. Each one changes the database through the
	 * presenter, or messageList, or both, and then requests a refresh.
	 */
	private ChatListListener chatListListener = new ChatListListener() {

		@Override
		public void onReaded(MessageModel msg) {
			// Read receipts go through the task queue instead of being sent on the calling thread.
			addThread(TASK_READRECEIPT, msg.getMsgID());
		}

		@Override
		public void onReSend(MessageModel message) {
			// The failed copy is taken out of the list before it is resent, so it is not left
			// behind when the send is retried.
			messageList.remove(message);
			chatPresenter.resendMessage(message, ChatActivity.this);
		}

		@Override
		public void onUpdate(MessageModel messageModel) {
			chatPresenter.updateMessageFromDB(messageModel);
		}

		@Override
		public void onDeleteOneMessage(MessageModel message) {
			// The row is deleted from the database first, then from the list; HANDLER_REFRESH_ONLY
			// redraws without scrolling.
			chatPresenter.deleteMessageFromDB(message);
			ChatActivity.this.messageList.remove(message);
			myHandler.obtainMessage(HANDLER_REFRESH_ONLY).sendToTarget();
		}

		@Override
		public void onDeleteAllMessages() {
			chatPresenter.deleteAllMessageFromDB(mContact.getJID());
			ChatActivity.this.messageList.clear();
			myHandler.obtainMessage(HANDLER_REFRESH_ONLY).sendToTarget();
		}

		@Override
		public void onAvaterClick(String nickName, String JID) {
			// Only the part before "@" is compared, so "abc@host/res" becomes "abc". Tapping your
			// own avatar does nothing, and any other avatar opens ContactInfoActivity with that
			// bare id.
			String bairdJid = JID.split("@")[0];
			if (!Account.getInstance().getBytalkJid().split("@")[0]
					.equals(bairdJid)) {
				Intent intent = new Intent(ChatActivity.this,
						ContactInfoActivity.class);
				intent.putExtra("CONTACT", bairdJid);
				startActivity(intent);
			}
		}

		@Override
		public void onVoicePlaying() {
			// The audio mode view shows for as long as a voice message plays.
			audioModeView.show();
		}

		@Override
		public void onVoiceStop() {
			audioModeView.hidden();
		}

		@Override
		public void onForwardSend(MessageModel message) {
			// The forward flow is started with REQUESTCODE_ACTIVITY_OTHER, which onActivityResult
			// matches to no case.
			chatPresenter.forwardMessage(message, REQUESTCODE_ACTIVITY_OTHER);
		}

		@Override
		public void onVoiceReaded(MessageModel message) {
			chatPresenter.updateMessageFromDB(message);
		}
	};
	private MsgUIBCReceiver msgUIBCReceiver;
	private FinishActivityReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity takes the contact saved in onSaveInstanceState; a fresh start takes
		// it from the launching Intent.
		if (savedInstanceState != null) {
			mContact = savedInstanceState
					.getParcelable("CONTACT");
		} else {
			mContact = getIntent().getParcelableExtra(
					"CONTACT");
		}
		// initView must run before initData, because initData writes the draft into et_input and
		// TASK_INIT needs the adapter that initView creates.
		chatPresenter = new ChatPresenter(this, this);
		setContentView(R.layout.chat_activity);
		initView();
		initListener();
		initData();
		receiver = new FinishActivityReceiver();
		// 提高广播优先级
		IntentFilter filter = new IntentFilter();
		filter.addAction("FinishActivity");
		// The receiver closes this screen when a "FinishActivity" broadcast arrives; see
		// FinishActivityReceiver.
		filter.setPriority(1000);
		// Only this app's own broadcasts may close the chat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".permission.BROADCAST", null);
		}
	}

	/**
	 * 初始化聊天标题
	 * */
	protected void setTitle() {
		// Called from onResume, so the title and the "资料" button pick up a contact that
		// onNewIntent has swapped in.
		this.titlebar.setTitle(this.mContact.getName())
				.setLeftRes(R.drawable.back)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewUtils.hiddenKeyBoard(ChatActivity.this);
						finish();
					}
				});

		this.titlebar.setRightTitle("资料").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(context, ContactInfoActivity.class);
						intent.putExtra("CONTACT",
								mContact.getJID());
						startActivity(intent);
					}
				});
	}

	/**
	 * Called at the end of TASK_INIT, so events are handled only after the first page is in
	 * messageList. onNewIntent unregisters the old receiver first, which keeps a single instance
	 * registered.
	 */
	public void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MsgUIBCReceiver.AC_MESSAGE_READED);
		intentFilter.addAction(MsgUIBCReceiver.AC_MSG_RCV_NOTIFICATION);
		intentFilter.addAction(MsgUIBCReceiver.AC_SEND_RESULT);
		intentFilter.addAction(MsgUIBCReceiver.AC_SEND_READED_RESULT);
		intentFilter.addAction(Constant.AC_NEW_AVATAR);// 监听好友更换头像广播
		intentFilter.addAction(MsgUIBCReceiver.AC_RCV_USER_NOT_EXIST);
		// 提高广播优先级
		intentFilter.setPriority(1000);
		// The receiver is built with the current JID so that MsgUIBCReceiver can filter events for
		// this conversation.
		msgUIBCReceiver = new MessageUIBCReceiver(mContact.getJID(), this);
		registerReceiver(msgUIBCReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		setTitle();

		// The read-statistics flag is cleared on a background task, while unsent read receipts for
		// this contact go out right away.
		BeemApplication.getContext().execBackgroundTask(new Runnable() {
			@Override
			public void run() {
				chatPresenter.setHasReadStatisticsFlag(mContact.getJID());
			}
		});
		chatPresenter.sendUnSendReadReceipt(mContact.getJID());
		listviewAdapter.notifyDataSetChanged();
		// 发送未读数设为零的广播
		Intent it = new Intent(Constant.AC_UNREAD_ZERO);
		it.putExtra(MessageModelDao.Properties.FromJID.columnName,
				mContact.getJID());
		it.setPackage(getPackageName());
		sendBroadcast(it);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A non-blank draft is saved under this contact. An empty input clears the stored draft
		// only when this contact was the last chat partner, so another chat's draft stays
		// untouched.
		if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
			PreferencesManager.getInstance().setLastChatContent(
					mContact.getJID(), et_input.getText().toString().trim());
		} else {
			if (PreferencesManager.getInstance().getLastChatPeople()
					.equals(mContact.getJID())) {
				PreferencesManager.getInstance().setLastChatContent("", "");
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// When the list is not empty, the id of its newest (last) message is broadcast within the
		// package; an empty chat sends nothing.
		if (messageList.size() > 0) {
			// 发送更新最后一条广播
			MessageModel lastmessageModel = messageList.get(messageList.size() - 1);
			Intent it = new Intent(Constant.AC_LASTMESSAGE);
			it.putExtra(MessageModelDao.Properties.MsgID.columnName,
					lastmessageModel.getMsgID());
			it.setPackage(getPackageName());
			sendBroadcast(it);
		}
		if (listviewAdapter != null) {
			// Playback is stopped when the screen is no longer visible.
			listviewAdapter.stopMediaPlayer();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listviewAdapter != null) {
			listviewAdapter.Destory();
		}
		// The try covers the case where the message receiver was never registered or was already
		// removed, because unregisterReceiver throws IllegalArgumentException for an unknown
		// receiver.
		try {
			if (msgUIBCReceiver != null) {
				unregisterReceiver(msgUIBCReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ll_chatconLinearLayout != null) {
			ll_chatconLinearLayout.hidden();
		}
		// Registered unconditionally in onCreate, so it is removed here without a guard.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new contact replaces the old one, and the old JID-bound receiver is dropped before
		// initData's TASK_INIT registers a fresh one and reloads messageList.
		mContact = intent.getParcelableExtra(
				"CONTACT");
		doHideButton(ButtonType.mKeyboardBtn);
		unregisterReceiver(msgUIBCReceiver);
		initData();
	}

	/**
	 * Finds the views and sets up the message list; the adapter is created here because it needs
	 * isSingleChat and the inner ListView.
	 */
	private void initView() {
		lv_message = (PullToRefreshListView) findViewById(R.id.chat_messages);
		titlebar = (MeTitleBar) findViewById(R.id.me_title_bar);
		// remove divider
		lv_message.getRefreshableView().setDivider(null);
		// remove indicator
		lv_message.setShowIndicator(false);
		// set chat message list padding
		lv_message.getRefreshableView().setPadding(0, 0,
				MeasureUtil.getInstance().dip2px(8.0F), 0);
		// 设置适配器
		lv_message.getRefreshableView().setTranscriptMode(
				AbsListView.TRANSCRIPT_MODE_NORMAL);
		// isSingleChat is called here, during onCreate of the subclass.
		listviewAdapter = new ChatListAdapter(this, chatListListener,
				isSingleChat(), lv_message.getRefreshableView());
		lv_message.setAdapter(listviewAdapter);
		et_input = (BaitalEditText) findViewById(R.id.chat_input);
		ibtn_attachment = (ImageButton) findViewById(R.id.chat_attachment_btn);
		ibtn_expression = (ImageButton) findViewById(R.id.chat_expression_btn);
		ibtn_keyboard = (ImageButton) findViewById(R.id.chat_keyboard_btn);
		ibtn_sendMessage = (Button) findViewById(R.id.chat_send_message);
		ll_chatconLinearLayout = (ChatContainerLinearLayout) findViewById(R.id.chat_container);
		rl_keyboard = (KeyboardRelativeLayout) findViewById(R.id.rl_keyboard);
		parserAdapter = new MessageParserAdapter(this.getApplicationContext());
		audioModeView = (AudioModeView) findViewById(R.id.view_audioModel);
	}

	/**
	 * Wires the list gestures, keyboard-height tracking, the toolbar buttons, the input watcher
	 * and the attachment, emoji and voice panels.
	 */
	private void initListener() {
		// ListView的TouchListener，用来控制输入部件的显示和隐藏
		lv_message.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch on the list closes the panel and restores the keyboard button.
						// The keyboard hides 300 ms later, and returning false lets the list still
						// scroll.
						doHideButton(ButtonType.mKeyboardBtn);
						ll_chatconLinearLayout.hidden();
						myHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								ViewUtils.hiddenKeyBoard(ChatActivity.this);
							}
						}, 300);
						return false;
					}
				});
		// ListView的RefreshListener
		lv_message
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down loads the next older page; see TASK_LOADMORE.
						addThread(TASK_LOADMORE);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		// 控制界面内存上升问题
		lv_message
				.getRefreshableView()
				.setRecyclerListener(
						new AbsListView.RecyclerListener() {
							@Override
							public void onMovedToScrapHeap(View view) {
								// Row views are recycled when they move to the scrap heap, which
								// bounds memory while scrolling.
								if (view instanceof ViewGroup) {
									ZHGUtils.recycleView((ViewGroup) view);
								}
							}
						});

		lv_message.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						lv_message.getWindowVisibleDisplayFrame(r);
						int screenHeight = lv_message.getRootView()
								.getHeight();
						// r.bottom is the position above soft keypad or device
						// button.
						// if keypad is shown, the r.bottom is smaller than
						// that before.
						keyboardheight = screenHeight - r.bottom;
						LZL.i("keyboardheight:" + keyboardheight);
					}
				});

		rl_keyboard.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Refreshed on every layout, so it holds the current height, whether or
						// not the keyboard is open.
						keyboardLayoutHeight = rl_keyboard.getHeight();
					}
				});

		rl_keyboard
				.setOnSizeChangedListener(new KeyboardRelativeLayout.onSizeChangedListener() {
					@Override
					public void onChanged(boolean isShown, int h, int oldh) {
						// When the keyboard shows, or the layout becomes shorter than last
						// measured, the layout is lifted by a negative top padding equal to the
						// keyboard height. Otherwise the padding is reset unless a message was
						// just sent. Posting with 0 delay runs the change after the current layout
						// pass.
						if (isShown || h < keyboardLayoutHeight) {
							hasSend = false;
							myHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									rl_keyboard.setPadding(0, -keyboardheight,
											0, 0);
								}
							}, 0);
						} else {
							myHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!hasSend) {
										rl_keyboard.setPadding(0, 0, 0, 0);
									}
								}
							}, 0);

						}
					}
				});
		ibtn_attachment.setOnClickListener(this);
		ibtn_expression.setOnClickListener(this);
		ibtn_keyboard.setOnClickListener(this);
		ibtn_sendMessage.setOnClickListener(this);
		// One watcher instance is shared, so the shortcut type reported by et_input reaches the
		// same object that handles text changes.
		final InputStatusTextWatcher inputStatusTextWatcher = new InputStatusTextWatcher();
		et_input.setOnClickListener(this);
		et_input.registListener(new BaitalEditText.ObtelorEditTextListener() {

			@Override
			public void getType(BaitalEditText.ShortCutType type) {
				inputStatusTextWatcher.setShortCutType(type);
			}
		});
		et_input.addTextChangedListener(inputStatusTextWatcher);
		et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					doHideButton(ButtonType.mKeyboardBtn);
					ll_chatconLinearLayout.hidden();
				}
			}
		});
		// Panel positions: 0 reward payment, 1 camera photo, 2 recorded video, 3 multi-photo
		// picker, 4 video from the gallery, 5 voice recorder. isFastDoubleClick drops rapid repeat
		// taps.
		ll_chatconLinearLayout
				.setAttachViewListener(new ChatContainerLinearLayout.OnAttachViewClickInterface() {
					@Override
					public void onClick(int position) {

						if (ViewUtils.isFastDoubleClick()) {
							return;
						} else {
							switch (position) {
							case 0:
								Intent in = new Intent(ChatActivity.this,
										PayStyleActivity.class);
								in.putExtra("friendjid", mContact.getJID());
								in.putExtra("nickname", mContact.getName());
								in.putExtra("rewardtype", "0");
								// The reward screen's result is handled under REQUESTCODE_DASHANG
								// in onActivityResult.
								startActivityForResult(in, REQUESTCODE_DASHANG);
								break;
							case 1:
								chatPresenter.takePhoto(REQUESTCODE_CAMERA_PHOTO);
								break;

							case 5:
								ll_chatconLinearLayout.showRecodeView();
								break;
							case 3:
								Intent intent = new Intent(ChatActivity.this,
										zhg.com.fojiao_xinzhongban.ui.ChooseMultiPhotoActivity.class);
								intent.putExtra("jid", mContact.getJID());
								startActivityForResult(intent,
										REQUESTCODE_MEDIA_PHOTO);
								break;
							case 4:
								Intent i = new Intent(
										Intent.ACTION_GET_CONTENT, null);
								i.setType("video/*");
								startActivityForResult(i,
										REQUESTCODE_MEDIA_VIDEO);
								break;
							case 2:
								startActivityForResult(new Intent(
										ChatActivity.this,
										RecordMp4Activity.class),
										REQUESTCODE_CAMERA_VIDEO);
								break;
							default:
								break;
							}
						}
					}
				});

		ll_chatconLinearLayout
				.setEmojiClickInterface(new ChatContainerLinearLayout.OnEmojiClickInterface() {
					@Override
					public void onWipe() {
						// The wipe key sends a DEL key-down to et_input, so it deletes exactly as
						// the soft keyboard's backspace would.
						et_input.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}

					@Override
					public void onStickerClick(StickerModel sticker) {
						// Stickers are sent at once as a file path (parent dir + "/" + file name)
						// and never enter the input field.
						String stickerPath = sticker.getParentDir() + "/"
								+ sticker.getFileName();
						chatPresenter.sendStickerMessage(stickerPath, mContact,
								ChatActivity.this);
					}

					@Override
					public void onEmojiClick(String innersid) {
						// The part of the id after the first "_" is wrapped in brackets: "ab_cd"
						// gives "[cd]", and an id without "_" is wrapped whole. The parsed form is
						// inserted at the cursor, and the cursor moves by the bracket text's
						// length; for example, position 3 with "[cd]" becomes 7.
						String inputContent = et_input.getText().toString();
						// 检验输入文字的长度
						if (inputContent.length() > edit_input_max_length - 10) {
							showToast(R.string.chat_content_too_long);
						} else {
							int _p = innersid.indexOf("_");
							String em = innersid.substring(_p + 1);
							String temp = "[" + em + "]";
							Editable text = et_input.getEditableText();
							int i = et_input.getSelectionStart();
							text.insert(i, parserAdapter.replace(temp));
							et_input.setText(text);
							Selection.setSelection(et_input.getText(),
									i + temp.length());
						}
					}
				});
		ll_chatconLinearLayout
				.setRecodeClickInterface(new ChatContainerLinearLayout.OnRecodeClickInterface() {
					@Override
					public void onStart() {
						// The list is frozen and playback stopped for the length of a recording;
						// onFinish re-enables it.
						if (listviewAdapter != null)
							listviewAdapter.stopMediaPlayer();
						lv_message.setEnabled(false);
						lv_message.setFocusable(false);
						lv_message.setClickable(false);
					}

					@Override
					public void onSend(String filepath, int rectTime) {
						// The reported duration is capped at 60: 75 becomes 60, and 42 stays 42.
						int recodeTime = 0;
						if (rectTime > 60)
							recodeTime = 60;
						else
							recodeTime = rectTime;
						chatPresenter.sendVoiceMessage(filepath, recodeTime,
								mContact, ChatActivity.this);
					}

					@Override
					public void onFinish() {
						lv_message.setEnabled(true);
						lv_message.setFocusable(true);
						lv_message.setClickable(true);
					}

				});
	}

	/**
	 * Asks the server for this contact's busy periods, which onSuccess handles, then queues the
	 * first page load and restores the saved draft when this contact was the last chat partner.
	 */
	private void initData() {
		// The body carries the own JID, the friend's JID and the current time in milliseconds.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
		jsonObject.put("friendjid", mContact.getJID());
		jsonObject.put("timestamp", System.currentTimeMillis());
		new HttpTask(TASK_BUSSY, this)
				.execute(
						"http://server.example/httpDonotDisturbListAction",
						jsonObject.toJSONString());
		addThread(TASK_INIT);
		if (mContact.getJID().equals(
				PreferencesManager.getInstance().getLastChatPeople())) {
			et_input.setText(PreferencesManager.getInstance()
					.getLastChatContent());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int id, String result) {
		// Turns the busy periods in "itemlist" into one local text message shown as coming from
		// the contact. Each period is appended as "startdate--enddate" with no separator between
		// periods. A missing or empty list creates no message, and any parse error is only
		// printed.
		if (id == TASK_BUSSY) {
			// 返回结果
			try {
				Map<String, Object> map = JSON.parseObject(result, Map.class);
				StringBuffer buffer = new StringBuffer();
				if (map != null) {
					List<Map<String, Object>> resultList = (List<Map<String, Object>>) map
							.get("itemlist");
					if (null != resultList && resultList.size() > 0) {
						buffer.append("我的忙碌时间是：");
						for (int i = 0; i < resultList.size(); i++) {
							Map<String, Object> resultBean = resultList.get(i);
							if ("1".equals(resultBean.get("frequency"))) {
								buffer.append(resultBean.get("startdate"))
										.append("--")
										.append(resultBean.get("enddate"));
							} else {
								buffer.append(resultBean.get("startdate"))
										.append("--")
										.append(resultBean.get("enddate"));
							}
						}
						buffer.append("；在忙碌时间段中不能接收您的消息");
						MessageModel messageModel = new MessageModel();
						String selfJID = AccountManager.getInstance()
								.getSelfJID();
						String selfNickName = AccountManager.getInstance()
								.getSelfDisplayName();
						// The id and read flag set here are overwritten further down; the values
						// set last are the ones stored.
						long msgid = System.currentTimeMillis();
						messageModel.setMsgID(String.valueOf(msgid));

						// 消息发者
						messageModel.setFromJID(mContact.getJID());
						// 消息发者昵称
						messageModel.setFromNickName(mContact.getName());
						// 进度
						messageModel.setProgressLoader(0);
						// 发送失败标志
						messageModel.setIsError("false");
						// 阅读标志
						messageModel.setIsRead("false");
						// 发送中标志(只针对消息发送者)
						messageModel.setIsSending("true");
						// 消息接收或发送
						messageModel
								.setSendOrRcv("0");
						// 存入本地数据库的时间
						messageModel.setTimeStamp(ZHGUtils
								.localTimeToServerFormatTime(System
										.currentTimeMillis()));
						// 消息收着
						messageModel.setToJID(selfJID);
						// 消息收着昵称
						messageModel.setToNickName(selfNickName);
						messageModel.setUnReadStatisticsFlag(1);
						messageModel
								.setMessageType("1");
						String outBody = buffer.toString();
						// 消息内容
						messageModel.setBody(outBody);
						// 消息ID
						outBody = String.valueOf(System.currentTimeMillis());
						messageModel.setMsgID(outBody);
						// 阅读标志
						messageModel.setIsRead("true");
						// 消息接收或发送
						messageModel.setSendOrRcv("0");
						messageModel.setMime("MSG_MIME_TEXT");
						// 设置消息类型
						messageModel
								.setMessageType("1");
						// The note is added to the screen through the normal send path and is then
						// stored in the database.
						onSendMessage(messageModel);
						chatPresenter.insertMessageToDB(messageModel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * A failed busy-time request shows nothing.
	 */
	@Override
	public void onException(int id, String error) {
	}

	@Override
	protected synchronized void threadTaskHandler(Object... task) {
		int taskID = (Integer) task[0];
		switch (taskID) {
		case TASK_LOADMORE:
			// The current list size is the offset for the next older page. After prepending,
			// selecting index loadMoreList.size() keeps the old top message in place: with 20
			// shown and 15 loaded, row 15 is the old first message.
			List<MessageModel> loadMoreList = chatPresenter
					.getMessageListFromDB(mContact.getJID(),
							messageList.size());
			chatPresenter.checkMessageIsRead(loadMoreList, mContact.getJID());
			messageList.addAll(0, loadMoreList);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					lv_message.onRefreshComplete();
				}
			});

			myHandler
					.obtainMessage(HANDLER_REFRESH_SELECTION,
							loadMoreList.size()).sendToTarget();
			break;
		case TASK_READRECEIPT:
			// task[1] carries the message id passed by the listener's onReaded.
			String msgID = (String) task[1];

			chatPresenter.sendReadReceipt(msgID);
			break;
		case TASK_NEW_MSG:
			String msgId = (String) task[1];
			// A message whose flag is not "0" is appended at once. A received ("0") message is
			// shown only if checkMessageIsChating ties it to this contact; in that case the own
			// sent messages are marked read first, and the message is then saved with
			// unread-statistics flag 1.
			if (!TextUtils.isEmpty(msgId)) {
				final MessageModel messageModel = chatPresenter
						.getMessageByIdFromDB(msgId);
				if (!messageModel.getSendOrRcv().equals("0")) {
					messageList.add(messageModel);
					myHandler.obtainMessage(HANDLER_REFRESH_TOBOTTOM)
							.sendToTarget();
				} else {
					if (chatPresenter.checkMessageIsChating(messageModel,
							mContact.getJID())) {
						chatPresenter.setSendMessagesIsRead(messageList,
								mContact.getJID());
						messageList.add(messageModel);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Boolean isRunForeground = ZHGUtils
										.isRunningForeground();
								// When ZHGUtils reports the app in the foreground, a notification
								// is shown. Otherwise, in a single chat, a toast appears unless
								// the last visible position equals the list size.
								if (isRunForeground) {
									chatPresenter.showNotify(
											messageModel.getFromNickName(),
											messageModel.getBody());
								} else {
									if (isSingleChat()
											&& ((ListView) lv_message
													.getRefreshableView())
													.getLastVisiblePosition() != messageList
													.size())
										showToast(messageModel
												.getFromNickName()
												+ ChatActivity.this
														.getString(R.string.receive_new_message));
								}
							}
						});
						myHandler.obtainMessage(HANDLER_REFRESH_ONLY)
								.sendToTarget();
						messageModel.setUnReadStatisticsFlag(1);
						// 更新数据库
						chatPresenter.updateMessageFromDB(messageModel);
					}
				}
			}
			break;
		case TASK_REPLACE_MSG:
			String replaceMsgId = (String) task[1];
			// task[2] is the send result from onRefresh or the broadcast, and a refresh happens
			// only when the presenter found and replaced the message.
			boolean ifRefresh = (Boolean) task[2];
			MessageModel replaceMsg = chatPresenter.replaceMessage(messageList,
					replaceMsgId);
			if (replaceMsg != null && ifRefresh) {
				myHandler.obtainMessage(HANDLER_REFRESH_ONLY).sendToTarget();
			}
			break;
		case TASK_INIT:
			// Offset 0 loads the newest page, which replaces the list. The receiver is registered
			// only after that.
			List<MessageModel> list = chatPresenter.getMessageListFromDB(
					mContact.getJID(), 0);
			chatPresenter.checkMessageIsRead(list, mContact.getJID());
			messageList.clear();
			messageList.addAll(list);
			myHandler.obtainMessage(HANDLER_REFRESH_TOBOTTOM).sendToTarget();
			registerBroadcast();
			break;
		case TASK_AVATER:
			myHandler.obtainMessage(HANDLER_REFRESH_ONLY).sendToTarget();
			break;
		case TASK_READED:
			String readedMsgId = (String) task[1];
			MessageModel readedMsg = chatPresenter
					.getMessageByIdFromDB(readedMsgId);
			// Only messages flagged "1" are handled. The search runs from the end because recent
			// messages are last, and it stops at the first id match before the read state of the
			// whole list is rechecked.
			if (readedMsg.getSendOrRcv().equals("1")) {
				// 判断是否属于该聊天窗口
				if (chatPresenter.checkMessageIsChating(readedMsg,
						mContact.getJID())) {
					for (int i = messageList.size() - 1; i >= 0; i--) {
						readedMsg = messageList.get(i);
						if (readedMsg.getMsgID().equals(readedMsgId)) {
							readedMsg.setIsRead("true");
							break;
						}
					}
					chatPresenter.checkMessageIsRead(messageList,
							mContact.getJID());
					myHandler.obtainMessage(HANDLER_REFRESH_ONLY)
							.sendToTarget();
				}
			}
			break;
		}
	}

	@Override
	protected void handlerMessage(Message msg) {
		// Runs on the UI thread through myHandler. Every case gives the adapter the current
		// messageList; SELECTION and TOBOTTOM then set the list position.
		switch (msg.what) {
		case HANDLER_REFRESH_SELECTION:
			listviewAdapter.setData(messageList);
			if (msg.obj != null) {
				int index = (Integer) msg.obj;
				lv_message.getRefreshableView().setSelection(index);
			}
			break;
		case HANDLER_REFRESH_ONLY:
			listviewAdapter.setData(messageList);
			break;
		case HANDLER_REFRESH_TOBOTTOM:
			listviewAdapter.setData(messageList);
			lv_message.getRefreshableView().setSelection(messageList.size());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_CAMERA_PHOTO:
				// The camera writes to ChatPresenter.tempFilePath. That file then goes to the crop
				// screen, whose result comes back as REQUESTCODE_CROP_PHOTO.
				chatPresenter
						.turnToImageZoom(
								ChatPresenter.tempFilePath,
								REQUESTCODE_CROP_PHOTO);
				break;
			case REQUESTCODE_CROP_PHOTO:
				// The cropped file's path arrives in the "PATH" extra and is confirmed in a dialog
				// before it is sent.
				String filePath = data.getExtras().getString(
						"PATH");
				chatPresenter
						.showBeginSendDialog(filePath, this, mContact);
				break;
			case REQUESTCODE_CAMERA_VIDEO:
				if (data != null) {
					// "bigpaths" is the same key as INTENT_BIG_PATHS.
					String cameraVideoPath = data.getStringExtra("bigpaths");
					chatPresenter.handleVideo(cameraVideoPath, this,
							mContact);
				}
				break;
			case REQUESTCODE_MEDIA_PHOTO:
				if (data != null) {
					// Each picked image is sent with its own thumbnail. The file's bytes are
					// MD5-hashed to name the thumbnail, and if hashing fails the name is built
					// from the contact's JID instead.
					ArrayList<String> imagePath = data
							.getStringArrayListExtra("bigpaths");
					if (imagePath != null && !imagePath.isEmpty()) {
						for (int i = 0; i < imagePath.size(); i++) {
							String bigImagePath = imagePath.get(i);// 大图

							String hashcode = "";
							try {
								byte[] bytes = StringUtil.getBytes(new File(
										bigImagePath));
								String fileLength = new String(bytes);
								hashcode = MD5Util.MD5Encode(fileLength,
										"UTF-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
							String thumbnailPath = null;// 缩略图地址

							// Both bitmaps are recycled once the thumbnail is written, so the only
							// copy kept is the saved file.
							Bitmap oldBitmap = ImageUtil.getImageThumbnail(
									bigImagePath, 60, 85);
							Bitmap bitmap = ImageUtil
									.getRoundedCornerBitmap(oldBitmap, 6);
							if (FileUtils.hasSDCard()) {// 若无SD卡则不保存缩略图
								thumbnailPath = ImageUtil.bitmapSaveLocal(
										bitmap, bigImagePath);
							} else {
								// Without an SD card the thumbnail goes to the internal cache, so
								// the renaming below never moves the picked image.
								thumbnailPath = ImageUtil.bitmapSaveLocal(bitmap,
										new File(getCacheDir(), String.valueOf(bigImagePath.hashCode())).getAbsolutePath());
							}
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
							if (oldBitmap != null && !oldBitmap.isRecycled()) {
								oldBitmap.recycle();
							}
							// The thumbnail is renamed with a PNG extension, and the renamed path
							// is the one that gets sent.
							if (TextUtils.isEmpty(hashcode)) {

								String fileName = FileUtils
										.createFileNameByHashcode(
												mContact.getJID(),
												1);
								File files = FileUtils
										.rename(
												new File(thumbnailPath),
												fileName
														+ FileUtils
																.getPngScheme());
								thumbnailPath = files.getAbsolutePath();
							} else {
								String fileName = FileUtils
										.createFileNameByHashcode(hashcode,
												1);
								File files = FileUtils
										.rename(
												new File(thumbnailPath),
												fileName
														+ FileUtils
																.getPngScheme());
								thumbnailPath = files.getAbsolutePath();
							}

							chatPresenter.sendImageMessage(bigImagePath,
									thumbnailPath, mContact, this);
						}
					}
				}
				break;
			case REQUESTCODE_MEDIA_VIDEO:
				if (data != null && data.getData() != null) {
					// The content URI from the gallery is turned into a file path before it is
					// handed to the same handleVideo path the recorder uses.
					String videoPath = ZHGUtils.getRealPathFromURI(data
							.getData(), getApplicationContext());
					chatPresenter.handleVideo(videoPath, this,
							mContact);
				}
				break;
			case REQUESTCODE_LOCATION:
				Location location = (Location) data
						.getSerializableExtra("LOCATION");
				// Latitude and longitude are sent as strings in a GpsInfo built from the returned
				// Location.
				GpsInfo gpsInfo = new GpsInfo();
				gpsInfo.setAddress(location.getAddress());
				gpsInfo.setLatitude(String.valueOf(location.getLatitude()));
				gpsInfo.setLongitude(String.valueOf(location.getLongitude()));
				chatPresenter.sendLocation(gpsInfo, mContact,
						this);
				break;
			case REQUESTCODE_DASHANG:

				// The reward body joins amount, content and reward id with "&&", so 5, "hi" and 12
				// give "5&&hi&&12". With no amount returned, a fixed default body is sent.
				if (data != null
						&& !TextUtils.isEmpty(data
								.getStringExtra("total_amount"))) {
					String total_amount = data
							.getStringExtra("total_amount");
					String content = data
							.getStringExtra("content");
					String dashangid = data
							.getStringExtra("dashangid");
					String messagebody = total_amount + "&&" + content + "&&"
							+ dashangid;
					chatPresenter.sendDashang(messagebody,
							mContact, this);
				} else {
					String messagebody = "0.01" + "&&" + "恭喜发财，大吉大利"
							+ "&&" + "153";
					chatPresenter.sendDashang(messagebody,
							mContact, this);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSendMessage(MessageModel messageModel) {
		if (messageList != null) {
			hasSend = true;
			messageList.add(messageModel);
			myHandler.obtainMessage(HANDLER_REFRESH_TOBOTTOM).sendToTarget();
		}
	}

	@Override
	public void onRefresh(String messageId, boolean isSuccess) {
		addThread(TASK_REPLACE_MSG, messageId, isSuccess);
	}

	@Override
	public void onClick(View v) {
		// The attachment and emoji buttons hide the keyboard and open their panel. The keyboard
		// button closes the panel and shows the keyboard after 350 ms, once the panel is gone.
		if (v.getId() == R.id.chat_attachment_btn) {
			ViewUtils.hiddenKeyBoard(this);
			doHideButton(ButtonType.mAttachmentBtn);
			ll_chatconLinearLayout.showAttachView();
		} else if (v.getId() == R.id.chat_expression_btn) {
			ViewUtils.hiddenKeyBoard(this);
			doHideButton(ButtonType.mExpressionBtn);
			ll_chatconLinearLayout.showEmojiTab();
		} else if (v.getId() == R.id.chat_keyboard_btn) {
			ll_chatconLinearLayout.hidden();
			doHideButton(ButtonType.mKeyboardBtn);
			// 打开软键盘
			et_input.requestFocus();
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewUtils.showKeyBoard(et_input);
				}
			}, 350);
		} else if (v.getId() == R.id.chat_send_message) {
			// The text is refused when it is empty or blank after trimming and removing full-width
			// spaces, or when it is over 500 characters. A text that passes is sent as typed,
			// untrimmed, and the input is then cleared.
			if (ViewUtils.isFastDoubleClick()) {
				return;
			} else {
				String text = et_input.getText().toString();
				if (TextUtils.isEmpty(text)
						|| TextUtils.isEmpty(text.trim().replaceAll("　", ""))) {
					showToast(R.string.chat_content_is_null);
				} else {
					// 检验输入文字的长度
					if (text.length() > edit_input_max_length) {
						showToast(R.string.chat_content_too_long);
					} else {
						chatPresenter.sendTextMessage(text, mContact,
								this);
						TextKeyListener.clear(et_input.getText());
					}
				}
			}
		} else if (v.getId() == R.id.chat_input) {
			doHideButton(ButtonType.mKeyboardBtn);
			ll_chatconLinearLayout.hidden();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated.
		outState.putParcelable("CONTACT", mContact);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.putParcelable("CONTACT",
				mContact);

	}

	/**
	 * @category keyCode值为4，event的重复次数为0时
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press with the panel open only closes the panel; with no panel it finishes.
		// Repeats and other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_chatconLinearLayout.isShowing()) {
				doHideButton(ButtonType.mKeyboardBtn);
				ll_chatconLinearLayout.hidden();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Hides the button named by type and shows the other two; asking for the current type does
	 * nothing.
	 */
	private void doHideButton(ButtonType type) {
		if (defaultType.equals(type)) {
			return;
		}
		defaultType = type;
		switch (type) {
		case mAttachmentBtn:
			ibtn_expression.setVisibility(View.VISIBLE);
			ibtn_attachment.setVisibility(View.GONE);
			ibtn_keyboard.setVisibility(View.VISIBLE);
			break;
		case mExpressionBtn:
			ibtn_expression.setVisibility(View.GONE);
			ibtn_attachment.setVisibility(View.VISIBLE);
			ibtn_keyboard.setVisibility(View.VISIBLE);
			break;
		case mKeyboardBtn:
			ibtn_expression.setVisibility(View.VISIBLE);
			ibtn_attachment.setVisibility(View.VISIBLE);
			ibtn_keyboard.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * type must not be null. Any type other than "2" targets ChatSingleActivity; for "2" no class
	 * is set, so the caller has to set the target.
	 */
	public static Intent createIntent(Context context, Contact contact, String type) {
		Intent chatIntent = new Intent();
		if (!type.equals("2")) {
			chatIntent.setClass(context, ChatSingleActivity.class);
		}
		chatIntent.putExtra("CONTACT", contact);
		return chatIntent;
	}

	/**
	 * When one edit grows the text by 4 or more characters, as a paste does, the whole text is
	 * re-parsed and the cursor is put back. Typing one character at a time never triggers it.
	 */
	private class InputStatusTextWatcher implements TextWatcher {

		private BaitalEditText.ShortCutType shortCutType;
		private int length = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The length before each change; afterTextChanged compares against it. The setText
			// call below fires the watcher again with the full old text as its length, so the
			// nested call only re-parses if the replacement itself adds 4 or more characters.
			length = s.length();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			LZL.i("input=%s,s.length=%d,length=%d", s, s.length(), length);
			if ((s.length() - length >= 4)) {
				// A bulk change resets the shortcut type reported through et_input's listener.
				shortCutType = BaitalEditText.ShortCutType.NONE;
				int i = et_input.getSelectionStart();
				et_input.setText(parserAdapter.replace(s));
				Selection.setSelection(et_input.getText(), i);
			}
		}

		protected BaitalEditText.ShortCutType getShortCutType() {
			return shortCutType;
		}

		protected void setShortCutType(
				BaitalEditText.ShortCutType shortCutType) {
			this.shortCutType = shortCutType;
		}
	}

	/**
	 * Decides single or group chat; it feeds the adapter and the new-message toast in
	 * TASK_NEW_MSG.
	 */
	protected abstract boolean isSingleChat();

	/**
	 * Turns message broadcasts for contactJID into queued tasks. The exception is a
	 * refused-recipient event, which opens a dialog right away.
	 */
	private class MessageUIBCReceiver extends MsgUIBCReceiver {
		public MessageUIBCReceiver(String contactJID,
				ChatActivity activity) {
			super(contactJID, new UIRefreshListener() {
				@Override
				public void onNewMsgComing(String msgId) {
					addThread(TASK_NEW_MSG, msgId);
				}

				@Override
				public void onReplaceMsg(String mesageId, boolean isSuccess) {
					addThread(TASK_REPLACE_MSG, mesageId, isSuccess);
				}

				@Override
				public void onAvaterChanged(String fromJID) {
					addThread(TASK_AVATER);
				}

				@Override
				public void onReaded(String messageId) {
					addThread(TASK_READED, messageId);
				}

				@Override
				public void onReceiverNotExist() {

					// Both buttons broadcast "unUpdata" with the contact's JID inside the package,
					// then hide the keyboard and finish. Confirm also reuses the same Intent to
					// open ContactDetailActivity with the JID as the QR-scan extra.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ChatActivity.this.context);
					builder.setTitle("提示");
					builder.setMessage("对方拒绝接受您的消息,请重新添加关注！");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setAction("unUpdata");
									intent.putExtra("msgFromJID",contactJID);
									intent.setPackage(BeemApplication.getContext().getPackageName());
									BeemApplication.getContext().sendBroadcast(intent);
									
									intent.setClass(BeemApplication.getContext(), ContactDetailActivity.class);
									intent.putExtra(INTENT_EXTRA_KEY_QR_SCAN, contactJID);
									activity.startActivity(intent);
									ViewUtils.hiddenKeyBoard(activity);
									activity.finish();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setAction("unUpdata");
									intent.putExtra("msgFromJID",contactJID);
									intent.setPackage(BeemApplication.getContext().getPackageName());
									BeemApplication.getContext().sendBroadcast(
											intent);
									ViewUtils.hiddenKeyBoard(activity);
									activity.finish();
								}
							});
					builder.create().show();
				}
			});
		}
	}

	/**
	 * On "FinishActivity" the received Intent, with its extras, is re-sent inside the package as
	 * "deleteContacts", and the chat then closes.
	 */
	class FinishActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.setAction("deleteContacts");
			intent.setPackage(context.getPackageName());
			sendBroadcast(intent);
			ChatActivity.this.finish();
		}

	}

}
