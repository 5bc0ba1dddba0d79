/*
 * Fetches one reward's details from the backend when the screen opens and fills four text views
 * from the reply. initView sends a single request with the signed-in account, the reward id from
 * the intent and a timestamp. The reply arrives in onSuccess, which parses it and sets the amount,
 * the people, the message and the date, while onException only shows the error.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.DaShangDetailModel;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * One reward, "dashangid", as the backend holds it.
 */
public class DashangDetailActivity extends BaseActivity implements HttpTaskListener {

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_dashang_detail;
    }

    @Override
    public void initView() {
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("打赏详情").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("dashangid", getIntent().getStringExtra("dashangid"));
        json.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(111, this).execute("http://api.example/httpDaShangDetailAction", json.toJSONString());
    }

    @Override
    public void onSuccess(int id, String result) {
        // The request id is not checked because only one request is sent; the amount gets a ￥
        // prefix, so 12.5 shows as ￥12.5, and the people line reads followername 打赏 mastername.
        DaShangDetailModel.DashangBean reward = JSON.parseObject(result, DaShangDetailModel.class).getBean();
        ((TextView) findViewById(R.id.dashang_amount)).setText("￥" + reward.getTotalamount());
        ((TextView) findViewById(R.id.dashang_people)).setText(reward.getFollowername() + " 打赏 " + reward.getMastername());
        ((TextView) findViewById(R.id.dashang_content)).setText(reward.getDetailcontent());
        ((TextView) findViewById(R.id.dashang_date)).setText(reward.getDashangdate());
    }

    @Override
    public void onException(int id, String error) {
        showToast(error);
    }
}
