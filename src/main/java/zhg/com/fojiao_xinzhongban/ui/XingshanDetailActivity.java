/*
 * Shows one entry fetched by actionId. initView reads actionId from the launching intent, records
 * the screen width and calls getXingshanDetail. That method's own listener fills the type and text
 * views and builds the photo grid from the returned photo string.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.XingshanPicAdapter;
import zhg.com.fojiao_xinzhongban.bean.XingShanDetailBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;
import zhg.com.fojiao_xinzhongban.view.MyGridView;

/**
 *日行一善详细
 */
public class XingshanDetailActivity extends BaseActivity {

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.contentTxV)
    TextView contentTxV;
    @BindView(R.id.xingshanGridView)
    MyGridView gridView;
    @BindView(R.id.typeTxV)
    TextView typeTxV;

    /**
     * Passed to XingshanPicAdapter together with the photo paths.
     */
    private int screenWidth;
    /**
     * Filled once from the parsed photo string and handed to the grid adapter.
     */
    private List<String> list;
    private String actionId;
    private XingshanPicAdapter adapter;
    private String photo;

    private final static int TASK_XINGSHANDETAIL=112;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Without an "actionId" extra, actionId stays null and the request is sent with a null
            // actionid.
            actionId = intent.getStringExtra("actionId");
        }
        titleBar.setTitle("日行一善").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list=new ArrayList<>();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        getXingshanDetail();
    }

    private void getXingshanDetail(){
        JSONObject requestObject = new JSONObject();
        requestObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        requestObject.put("actionid", actionId);
        requestObject.put("timestamp", StringUtil.getTimeStamp());
        // This listener serves only this request, so it does not check taskId.
        new HttpTask(TASK_XINGSHANDETAIL, new HttpTaskListener() {
            @Override
            public void onSuccess(int taskId, String result) {
                if (!TextUtils.isEmpty(result)){
                    Gson gson = new Gson();
                    XingShanDetailBean bean = gson.fromJson(result, XingShanDetailBean.class);
                    typeTxV.setText(bean.getGoodsDetail().getTypename());
                    contentTxV.setText(bean.getGoodsDetail().getDetialcontent());
                    photo = bean.getGoodsDetail().getPhoto();
                    // The photo string is read as a bracketed, comma-separated list. Example:
                    // "[a.png, b.png]" loses its brackets to give "a.png, b.png", then is split
                    // and trimmed into "a.png" and "b.png". An empty string or "[]" leaves
                    // nothing, so no adapter is set and the grid stays empty.
                    String replace = photo.replace("[", "");
                    String replace1 = replace.replace("]", "");
                    if (!TextUtils.isEmpty(replace1)){
                        String[] split = replace1.split(",");
                        for (int i = 0; i < split.length; i++) {
                            list.add(split[i].trim());
                        }
                        adapter=new XingshanPicAdapter(list,XingshanDetailActivity.this,screenWidth);
                        gridView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onException(int taskId, String errMsg) {
                // Errors are only shown as a toast; the views keep their layout defaults.
                showToast(errMsg);
            }
        }).execute("http://app.server.example/httpActionGoodsDetailAction", requestObject.toJSONString());
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_xingshandetail;
    }
}
