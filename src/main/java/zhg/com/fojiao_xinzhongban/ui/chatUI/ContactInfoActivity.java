/*
 * Shows another user's profile and lets the current user unfollow them or open DashangListActivity
 * for them. initView reads the contact's jid from the CONTACT extra. initData then posts a profile
 * request whose reply comes back to this activity's onSuccess and onException, filtered by tag
 * 111. Unfollowing first asks for confirmation, then posts a request with its own listener under
 * tag 222; on success it broadcasts the FinishActivity action and closes this screen. The nickname
 * from the profile reply is kept for the tv_dashang intent.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.ConstantsInfoBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.dialog.QuestionDialog;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.ui.BaseActivity;
import zhg.com.fojiao_xinzhongban.ui.DashangListActivity;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * Integer: 222 删除关注的人
 */
public class ContactInfoActivity extends BaseActivity implements HttpTaskListener,View.OnClickListener{
    /**
     * Tag passed to HttpTask so the unfollow listener acts only on its own request.
     */
    private static final int TASK_DELETE_CONSTANS = 222;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image_head)
    MeImageView imageHead;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.simiaoTxV)
    TextView simiaoTxv;
    @BindView(R.id.tv_dashang)
    TextView tv_dashang;
    @BindView(R.id.submitBtn)
    Button button;
    @BindView(R.id.tv_chatList)
    TextView tv_chatList;
    /**
     * Tag for the profile request; onSuccess and onException in this class ignore any other tag.
     */
    private int TASK_GET_FRIEND = 111;
    private String friendJid;
    private ConstantsInfoBean userInfo;
    private String nickname;



    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null){
            // friendJid stays null when the intent lacks the CONTACT extra.
            friendJid = intent.getStringExtra("CONTACT");
        }
        titleBar.setTitle("资料").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // The profile request is sent only once friendJid is known, since it goes into the request
        // body.
        initData();
        //隐藏聊天记录按钮
        tv_chatList.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless the user confirms in the question dialog.
                MessageHelper.showQuestion(ContactInfoActivity.this, "提示", "你确认要取消关注这个法师吗?", new QuestionDialog.OnChooseResultListener() {
                    @Override
                    public void onChooseResult(boolean isOk) {
                        if(isOk){
                            deleteConstants();
                        }
                    }
                });
            }
        });
        tv_dashang.setOnClickListener(this);

    }

    /**
     * Posts the user's own jid, the contact's jid and a timestamp as JSON. On success the
     * FinishActivity broadcast goes out before this activity finishes; on failure the error text
     * is shown as a toast.
     */
    private void deleteConstants() {
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("friendjid", friendJid);
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_DELETE_CONSTANS,new HttpTaskListener() {
            @Override
            public void onSuccess(int tag, String jsonStr) {
                if (tag == TASK_DELETE_CONSTANS){
                    Intent intent = new Intent();
                    intent.setAction("FinishActivity");
                    sendBroadcast(intent);
                    finish();
                }
            }
            @Override
            public void onException(int tag, String Exception) {
                if (tag == TASK_DELETE_CONSTANS){
                    showToast(Exception);
                }
            }
        }).execute("https://app.example/httpCancelFollowAction", json.toJSONString());
    }

    private void initData() {
        //显示法师的资料
        JSONObject json = new JSONObject();
        // When the contact is the current user, only bytalkjid is sent; for anyone else friendjid
        // is added too.
        if (Account.getInstance().getBytalkJid().equals(friendJid)){
            json.put("bytalkjid",Account.getInstance().getBytalkJid());
        }else{
            json.put("bytalkjid",Account.getInstance().getBytalkJid());
            json.put("friendjid",friendJid);
        }
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GET_FRIEND,this).execute("https://app.example/httpUserInfoGetAction",json.toJSONString());
    }

    @Override
    public void onSuccess(int tag, String jsonStr) {
        if (tag == TASK_GET_FRIEND){
            // The reply is mapped onto ConstantsInfoBean. A null photo falls back to the default
            // image, and a null nickname or mobile leaves its view as it is, while the simiao name
            // is always set.
            userInfo = JSONObject.parseObject(jsonStr, ConstantsInfoBean.class);
            if (userInfo != null){
                if (userInfo.getPhoto() != null) {
                    imageHead.setCircleImage(userInfo.getPhoto());
                }else {
                    imageHead.setImageRes(R.drawable.default_pic);
                }
                // Stored even when null, since the tv_dashang intent reads this field later.
                nickname = userInfo.getNickname();
                if (userInfo.getNickname() != null) {
                    tvName.setText(nickname);
                }
                simiaoTxv.setText(userInfo.getSimiaoname());
                if (userInfo.getMobile() != null) {
                    phoneNumber.setText(userInfo.getMobile());
                }

            }
        }

    }

    @Override
    public void onException(int tag, String Exception) {
        if (tag == TASK_GET_FRIEND){
            // Only a failure of the profile request stops the loading indicator before the message
            // is shown.
            MessageHelper.stopLoading();
            showToast(Exception);
        }
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void onClick(View view) {
        // Only tv_dashang is registered with this listener, so other ids fall through with no
        // effect.
        switch (view.getId()){

            case R.id.tv_dashang: //打赏
                Intent intent = new Intent();
                intent.putExtra("friendjid",friendJid);
                intent.putExtra("nickname",nickname);
                intent.putExtra("type","1");
                intent.setClass(this, DashangListActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Reacts only to message code 0, showing an info message and stopping the loading indicator.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MessageHelper.showInfo(ContactInfoActivity.this, "清除成功");
                MessageHelper.stopLoading();
            }
        }
    };


}
