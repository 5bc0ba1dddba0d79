/*
 * Shows the items of one category passed in by the launching intent, and plays the video of the
 * selected item. initView reads the category model, attaches an empty list to the grid's adapter
 * and sends the HTTP request. onSuccess fills that shared list, marks the first item selected and
 * plays it. A grid tap re-marks the selection and restarts playback through videoPlay, which shows
 * the loading text while the stream buffers. The list is shared with the adapter by reference, so
 * every change to it is followed by notifyDataSetChanged.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obtelor.android.project.readKids.BeemApplication;

import java.util.ArrayList;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.FanyinDetailAdapter;
import zhg.com.fojiao_xinzhongban.bean.FanyinDetail;
import zhg.com.fojiao_xinzhongban.bean.FanyinModel;
import zhg.com.fojiao_xinzhongban.bean.JsonBean;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class FanyinDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpTaskListener,
        View.OnClickListener {
    /**
     * Request id given to HttpTask and checked in onSuccess and onException to route the reply to
     * this request.
     */
    private static final int TASK_GETFANYINDETAIL = 102;

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.vitamio)
    VideoView videoView;
    @BindView(R.id.fanyinGridView)
    GridView gridView;
    @BindView(R.id.loadingTxV)
    TextView loadingTxV;

    /**
     * Callers must put a FanyinModel under the "data" extra, because initView reads its typename
     * and getFanyinDetail reads its typeid.
     */
    private FanyinModel data;

    private FanyinDetailAdapter adapter;
    /**
     * Cleared and refilled in place rather than replaced, because the adapter holds this same list
     * instance.
     */
    private ArrayList<FanyinDetail> list;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_fan_yin_detail;
    }

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            data = (FanyinModel) intent.getExtras().getSerializable("data");
        }
        titleBar.setTitle(data.getTypename());
        list = new ArrayList<>();
        adapter = new FanyinDetailAdapter(list, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The request is sent after the adapter is attached, so the reply fills the list the grid
        // already shows.
        getFanyinDetail();
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FanyinDetailActivity.this.finish();
            }
        });
    }


    /**
     * Posts the user id from Account, the category's typeid and a timestamp as a JSON body. The
     * reply arrives later in onSuccess or onException under TASK_GETFANYINDETAIL.
     */
    private void getFanyinDetail() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("typeid", data.getTypeid());
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETFANYINDETAIL, this).execute("http://app-api.example/httpActionSanskritSoundDetailAction", jsonObject.toJSONString());
    }


    /**
     * Stops any current playback, points the view at the new URI, attaches a fresh MediaController
     * and starts playing. The loading text is shown when buffering starts and hidden once the
     * player is prepared.
     */
    private void videoPlay(String path) {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView.setVideoURI(Uri.parse(path));
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        mc.setMediaPlayer(videoView);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingTxV.setVisibility(View.VISIBLE);
                } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // At the end of buffering, the text is hidden only if the player is already
                    // playing; otherwise onPrepared hides it.
                    if (mediaPlayer.isPlaying()) {
                        loadingTxV.setVisibility(View.GONE);
                    }
                }
                // Returning true reports the info event as handled.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingTxV.setVisibility(View.GONE);
            }
        });
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream so playback does not go on after the activity is destroyed.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is matched by URL, not position: every entry whose URL equals the tapped one
        // gets "1", and all others get "0". For example, two entries sharing a URL both become
        // selected. Tapping an entry with an empty URL leaves every entry at "0".
        for (FanyinDetail fd : list) {
            if (TextUtils.isEmpty(fd.getVideourl()) || !fd.getVideourl().equals(list.get(position).getVideourl())) {
                fd.setIsSelected("0");
            } else {
                fd.setIsSelected("1");
            }
        }
        adapter.notifyDataSetChanged();
        videoPlay(list.get(position).getVideourl());
    }

    @Override
    public void onSuccess(int id, String response) {
        if (id == TASK_GETFANYINDETAIL) {
            JsonBean<FanyinDetail> jsonBean = JSON.parseObject(response, new TypeReference<JsonBean<FanyinDetail>>() {
            });
            // A missing or empty dataList leaves the current list and playback unchanged.
            if (jsonBean.getDataList() != null && jsonBean.getDataList().size() > 0) {
                list.clear();
                list.addAll(jsonBean.getDataList());
                if (list.size() > 0) {
                    list.get(0).setIsSelected("1");
                }
                adapter.notifyDataSetChanged();
                // The first item plays automatically once the list loads.
                videoPlay(list.get(0).getVideourl());
            }
        }
    }

    @Override
    public void onException(int id, String error) {
        if (id == TASK_GETFANYINDETAIL) {
            // Only the error text is shown; the list stays as it was.
            showToast(error);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
