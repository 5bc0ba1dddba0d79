/*
 * Builds the worship screen from a local list of Buddhas and a server list of incense types, and
 * shows the chosen Buddha's background. On submit it plays a rising-incense view over that
 * background and sends the save request only once the view reports completion. Both server calls
 * answer through one HttpTaskListener and are told apart by task id. The incense spinner stays
 * empty until the type list arrives, and submit is refused with a prompt until then.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.HomeModel;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.bean.Shangxiang;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;
import zhg.com.fojiao_xinzhongban.view.ShangxinangView;

/**
 * Online worship: pick a Buddha of assets/baifo.json and an incense, watch the incense rise, and
 * the offering is recorded.
 */
public class BaifoActivity extends BaseActivity implements HttpTaskListener {
    /**
     * Task ids handed to HttpTask and passed back to onSuccess and onException, so the two calls
     * can be told apart.
     */
    private static final int TASK_TYPES = 111;
    private static final int TASK_SAVE = 112;
    private List<HomeModel> buddhas;
    /**
     * Filled only by the type-list reply, in the same order as the incense spinner's items, so a
     * spinner position indexes it directly.
     */
    private final List<Shangxiang> incenses = new ArrayList<>();
    private Spinner buddhaSpinner, incenseSpinner;
    private LinearLayout altar;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_baifo;
    }

    @Override
    public void initView() {
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("在线拜佛").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        altar = (LinearLayout) findViewById(R.id.baifo_bg);
        buddhaSpinner = (Spinner) findViewById(R.id.baifo_fo);
        incenseSpinner = (Spinner) findViewById(R.id.baifo_xiang);
        // The order of this list must match the names added below, because spinner positions index
        // buddhas directly.
        buddhas = JSON.parseObject(StringUtil.getAssetsContent(this, "baifo.json"), new TypeReference<JsonBean<HomeModel>>() {
        }).getData();
        List<String> names = new ArrayList<>();
        for (HomeModel buddha : buddhas) {
            names.add(buddha.getName());
        }
        buddhaSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        // Setting the adapter makes the spinner select item 0, so this listener also sets the
        // first background once the spinner is laid out.
        buddhaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Removes any incense view left from an earlier offering before the background
                // changes.
                altar.removeAllViews();
                altar.setBackgroundResource(background(buddhas.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.baifo_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offer();
            }
        });
        JSONObject json = new JSONObject();
        json.put("bytalkjid", Account.getInstance().getBytalkJid());
        json.put("timestamp", StringUtil.getTimeStamp());
        // Requests the incense types; the reply fills the incense spinner in onSuccess.
        new HttpTask(TASK_TYPES, this).execute("http://api.temple.example/httpShangxiangTypeListAction", json.toJSONString());
    }

    private int background(HomeModel buddha) {
        // Looks the drawable up by name: image id plus "bg", so an image id abc loads drawable
        // abcbg. getIdentifier returns 0 when no such drawable exists.
        return getResources().getIdentifier(buddha.getImageId() + "bg", "drawable", getPackageName());
    }

    private void offer() {
        // Guards the list lookup below: with no incense types loaded, the spinner has no selected
        // item.
        if (incenses.isEmpty()) {
            showToast("请选择香");
            return;
        }
        // Both picks are read now and held in finals, so changing a spinner during the animation
        // does not change what is saved.
        final HomeModel buddha = buddhas.get(buddhaSpinner.getSelectedItemPosition());
        final Shangxiang incense = incenses.get(incenseSpinner.getSelectedItemPosition());
        Bitmap bg = BitmapFactory.decodeResource(getResources(), background(buddha));
        // The view gets the background, two sprite bitmaps and the screen width; its callback
        // fires when drawing completes.
        ShangxinangView rising = new ShangxinangView(this, bg,
                BitmapFactory.decodeResource(getResources(), R.drawable.baifo_xinag),
                BitmapFactory.decodeResource(getResources(), R.drawable.baifo_translate),
                getResources().getDisplayMetrics().widthPixels, new ShangxinangView.DrawCompleteLIstener() {
            @Override
            public void onComplete() {
                // The save request is built only here, after the animation ends, with the picks
                // from submit time and a fresh timestamp.
                JSONObject json = new JSONObject();
                json.put("bytalkjid", Account.getInstance().getBytalkJid());
                json.put("foid", buddha.getId());
                json.put("foname", buddha.getName());
                json.put("xiangid", incense.getXiangid());
                json.put("xiangname", incense.getXiangname());
                json.put("timestamp", StringUtil.getTimeStamp());
                new HttpTask(TASK_SAVE, BaifoActivity.this).execute("http://api.temple.example/httpShangxiangSaveAction", json.toJSONString());
            }
        });
        // Clears the altar first so repeated submits don't stack incense views.
        altar.removeAllViews();
        altar.addView(rising, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSuccess(int id, String result) {
        if (id == TASK_TYPES) {
            // The list is only appended to; it is requested once, from initView.
            incenses.addAll(JSON.parseObject(result, new TypeReference<JsonBean<Shangxiang>>() {
            }).getDataList());
            List<String> names = new ArrayList<>();
            for (Shangxiang incense : incenses) {
                names.add(incense.getXiangname());
            }
            incenseSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        } else {
            showToast("上香成功");
        }
    }

    @Override
    public void onException(int id, String error) {
        // Errors from either call are shown as a toast; if the type list fails, submit stays
        // refused.
        showToast(error);
    }
}
