/*
 * Runs a reward payment in two backend steps around the payment app. A tap on submit checks the
 * amount and posts an order. The order reply's dashangid is handed to the payment SDK, and if that
 * call reports success a second request confirms payment; its reply sets the RESULT_OK data and
 * closes the screen. amount, content and dashangid are kept in fields between these callbacks, and
 * any error just shows a toast and leaves the screen open.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.pay.weixin.Constants;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * A reward (打赏) to "friendjid": an amount and a message, paid through the payment app. A paid
 * reward returns RESULT_OK with total_amount, content and dashangid; otherwise nothing is sent.
 */
public class PayStyleActivity extends BaseActivity implements HttpTaskListener {
    private static final int TASK_ORDER = 111;
    private static final int TASK_PAID = 112;
    private String amount;
    private String content;
    private String dashangid;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_pay_style;
    }

    @Override
    public void initView() {
        // Set first so that leaving at any point before the confirmation reply reports a cancel.
        setResult(RESULT_CANCELED);
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("打赏").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.pay_to)).setText("打赏给 " + getIntent().getStringExtra("nickname"));
        findViewById(R.id.pay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });
    }

    private void order() {
        // Stored in fields because they are returned only after the second reply; a later tap
        // overwrites them.
        amount = ((EditText) findViewById(R.id.pay_amount)).getText().toString().trim();
        content = ((EditText) findViewById(R.id.pay_content)).getText().toString();
        // Accepts whole numbers, or numbers with one or two decimals, above zero: 5, 5.5 and 5.50
        // pass, while .5, 5.555 and 0.00 are refused.
        if (TextUtils.isEmpty(amount) || !amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            showToast("请输入打赏金额");
            return;
        }
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("friendjid", getIntent().getStringExtra("friendjid"));
        json.put("totalamount", amount);
        json.put("content", content);
        json.put("rewardtype", getIntent().getStringExtra("rewardtype"));
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_ORDER, this).execute("http://api.example/httpDaShangOrderAction", json.toJSONString());
    }

    @Override
    public void onSuccess(int id, String result) {
        if (id == TASK_ORDER) {
            dashangid = JSON.parseObject(result).getString("dashangid");
            // A false return stops here with a toast, so the confirmation request is never sent
            // and the result stays cancelled.
            if (!WXAPIFactory.createWXAPI(this, Constants.APP_ID).pay(dashangid)) {
                showToast("支付未完成");
                return;
            }
            JSONObject json = new JSONObject();
            json.put("bytalkjid", Account.getInstance().getBytalkJid());
            json.put("dashangid", dashangid);
            json.put("timestamp", StringUtil.getTimeStamp());
            new HttpTask(TASK_PAID, this).execute("http://api.example/httpDaShangPayAction", json.toJSONString());
        } else {
            setResult(RESULT_OK, new Intent().putExtra("total_amount", amount).putExtra("content", content)
                    .putExtra("dashangid", dashangid));
            showToast("打赏成功");
            finish();
        }
    }

    @Override
    public void onException(int id, String error) {
        showToast(error);
    }
}
