/*
 * Shows the account's contacts grouped by the first character of their pinyin, with a letter index
 * bar, a filtered search list, pull-to-refresh and a chat screen opened on tap. initView wires the
 * views and receivers and then calls initData. initData renders the contacts kept in
 * ContactsManager through initDatabase or, when none are stored, asks the server through
 * initContantDatas. onSuccess replaces the stored contacts with the server list and rebuilds the
 * groups, while onException records that the fetch failed. Broadcast receivers registered on the
 * host activity refetch, refresh or show banners, and onDestroy unregisters them.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.Contact;
import com.obtelor.android.project.readKids.utils.NetTool;
import com.google.gson.Gson;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.FriendListSearchAdapter;
import zhg.com.fojiao_xinzhongban.chat.ContactsListAdapter;
import zhg.com.fojiao_xinzhongban.chat.ContantModel;
import zhg.com.fojiao_xinzhongban.chat.QuickIndexBar;
import zhg.com.fojiao_xinzhongban.common.ContactsManager;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.recycleview.BaseRecyclerViewAdapter;
import zhg.com.fojiao_xinzhongban.recycleview.RecyclerViewData;
import zhg.com.fojiao_xinzhongban.ui.TuijianActivity;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;
import zhg.com.fojiao_xinzhongban.zxing.activity.CaptureActivity;

public class ChatFragment extends BaseFragment implements HttpTaskListener {
    /**
     * Id given to HttpTask and checked in onSuccess and onException, so only the roster fetch's
     * result is handled there.
     */
    public static final int TASK_GETCONTANT = 111;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.rv_sticky_example)
    RecyclerView listView;
    @BindView(R.id.lv_search)
    ListView lv_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.btn_go)
    Button btn_go;
    @BindView(R.id.iv_show)
    ImageView iv_show;
    @BindView(R.id.tv_show)
    LinearLayout tv_show;
    @BindView(R.id.tv_data_show)
    LinearLayout tv_data_show;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    private ContactsListAdapter adapter;
    private FriendListSearchAdapter friendListSearchAdapter;
    private QuickIndexBar sideBar;
    private EditText et_search;
    private LinearLayoutManager mManager;
    /**
     * One RecyclerViewData per first-character group. It is cleared before every rebuild, and the
     * click and index listeners look groups up in it by group position.
     */
    private List<RecyclerViewData> mDatas = new ArrayList<>();
    /**
     * Contacts read from the local store. It is replaced by a new list on each initData call.
     */
    private List<ContantModel.ContantBean> contactsList;
    private NetworkChangeReceiver networkChangeReceiver;
    private DeleteContactsReceiver receiver;
    private AddContactsReceiver addContactsReceiver;
    private ConnectReceiver connectReceiver;
    private static final int REQUEST_TASK_ADDFRIEND = 100;
    private int position;
    /**
     * friendjid values of the contacts currently loaded. AddContactsReceiver checks incoming
     * message senders against it.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * True after a failed fetch and false after a successful one. NetworkChangeReceiver uses it to
     * show the data banner when the network comes back.
     */
    private boolean isShow = false;

    @Override
    protected void initView(View rootView) {
        // Stopped by initDatabase, onSuccess or onException, whichever runs first.
        MessageHelper.showLoading(getActivity());
        titleBar.setTitle(getString(R.string.ac_main_tab2));
        titleBar.setRightRes(R.drawable.addfriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(CaptureActivity.class);
            }
        });
        sideBar = (QuickIndexBar) rootView.findViewById(R.id.sidrbar);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        // Created here, before any data exists, so onResume can always notify it without a null
        // check.
        friendListSearchAdapter = new FriendListSearchAdapter(lv_search);
        initQuickIndexBar();
        // The layout manager must be set before initData attaches an adapter. mManager is also
        // what the index bar scrolls.
        initRecyclerView();
        setListeners();
        // 注册网络监听广播
        initNetWorkReceiver();
        //注册删除好友广播
        initDeleteReceiver();
        //注册好友监听广播
        initAddContactsReceiver();
        //刷新
        initRefresh();
        //刷新页面
        initData();
        //注册监听连接状态的广播
        initConnReceiver();
    }

    //连接广播
    private void initConnReceiver() {
        connectReceiver = new ConnectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("unconnected");
        filter.addAction("connected");
        // Registration happens only while attached, because getActivity is null otherwise; in that
        // case the receiver stays unregistered.
        if (isAdded()) {
            getActivity().registerReceiver(connectReceiver, filter);
        }
    }

    //监听连接状态广播
    class ConnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // "unconnected" puts text into the title bar's left slot, and "connected" hides that
            // left text view.
            if ("unconnected".equals(action)) {
                titleBar.setLeftText("未连接");
            } else if ("connected".equals(action)) {
                titleBar.getLeftTextV().setVisibility(View.GONE);
            }
        }
    }

    //好友更新广播添加
    private void initAddContactsReceiver() {
        addContactsReceiver = new AddContactsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("addContacts");
        filter.addAction("unfresh");
        filter.addAction("unUpdata");
        if (isAdded()) {
            getActivity().registerReceiver(addContactsReceiver, filter);
        }
    }

    //好友更新
    class AddContactsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new friend empties the groups and asks the server for the roster again. The list
            // is redrawn only when onSuccess arrives.
            if ("addContacts".equals(intent.getAction())) {
                mDatas.clear();
                initContantDatas();
            } else if ("unfresh".equals(intent.getAction())) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // The sender's JID arrives in the "msgFromJID" extra. The text before its first
                // '@' is compared with the stored friendjid values; for "abc@host" it is "abc".
                // When contacts are loaded and none matches, the data banner is shown.
                String msgFromJID = intent.getStringExtra("msgFromJID");
                if (msgFromJID != null) {
                    String jid = msgFromJID.split("@")[0];
                    if (stringList.size() > 0 && !stringList.contains(jid)) {
                        tv_data_show.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("unUpdata".equals(intent.getAction())) {
                // Shows the data banner without checking the sender.
                tv_data_show.setVisibility(View.VISIBLE);
            }
        }
    }

    //删除好友广播添加
    private void initDeleteReceiver() {
        receiver = new DeleteContactsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("deleteContacts");
        // Priority affects only ordered broadcasts, where it places this receiver ahead of
        // lower-priority ones.
        filter.setPriority(900);
        if (isAdded()) {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    //删除好友更新
    class DeleteContactsReceiver extends BroadcastReceiver {
        //删除联系人后的工作
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every "deleteContacts" broadcast, whatever its extras, empties the groups and
            // refetches the roster from the server.
            mDatas.clear();
            initContantDatas();
        }

    }

    //初始化页面渲染
    private void initData() {
        contactsList = new ArrayList<>();
        if (isAdded()) {
            // The store is initialised only while attached, but queryProduct below runs either
            // way.
            ContactsManager.init(getActivity());
        }
        stringList.clear();
        List<ContantModel.ContantBean> contantBeen = ContactsManager.queryProduct();
        if (contantBeen.size() > 0) {
            for (int i = 0; i < contantBeen.size(); i++) {
                ContantModel.ContantBean contactBean = contantBeen.get(i);
                // contains uses the bean's equals, so duplicate stored rows are skipped and
                // stringList gets one entry per distinct bean.
                if (!contactsList.contains(contactBean)) {
                    contactsList.add(contactBean);
                    stringList.add(contactBean.getFriendjid());
                }
            }
            // Stored contacts are rendered at once, without a server call.
            initDatabase();
        } else {
            // With nothing stored, the list stays empty until the server answers in onSuccess.
            initContantDatas();
        }
    }

    private void initDatabase() {
        MessageHelper.stopLoading();
        // A recreated view renders the cached contacts again; the groups are rebuilt, not added.
        mDatas.clear();
        sideBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < contactsList.size(); i++) {
            String nickname = contactsList.get(i).getNickname();
            // The pinyin of the nickname is stored on the bean, because both the sort and the
            // first-character grouping read it.
            nickname = StringUtil.hanZiToPinyin(nickname);
            contactsList.get(i).setPinyin(nickname);
        }
        // The sort uses ContantBean's own ordering. The grouping below needs beans with the same
        // first pinyin character to be adjacent; otherwise a character would appear as two groups.
        Collections.sort(contactsList);
        boolean isGo = false;
        List<ContantModel.ContantBean> list = null;
        String firsetLetter, nextLetter;
        // Builds one group per run of equal first characters. Example: "an","bo","bu","ci" gives:
        // i=0 starts [an], next differs, group "a". i=1 starts [bo] and adds "bu", isGo true. i=2
        // starts no new list, next differs, group "b" [bo,bu]. i=3 is last, group "c" [ci].
        for (int i = 0; i < contactsList.size(); i++) {
            if (!isGo) {
                list = new ArrayList<ContantModel.ContantBean>();
                list.add(contactsList.get(i));
            }
            if (i + 1 < contactsList.size()) {
                // Each pinyin needs at least one character, since charAt(0) is read for it and its
                // neighbour.
                firsetLetter = contactsList.get(i).getPinyin().charAt(0) + "";
                nextLetter = contactsList.get(i + 1).getPinyin().charAt(0) + "";
                if (firsetLetter.equals(nextLetter)) {
                    list.add(contactsList.get(i + 1));
                    isGo = true;
                } else {
                    isGo = false;
                }
            } else {
                isGo = false;
            }
            //-----------------获取大写首字母
            if (!isGo) {
                String data = contactsList.get(i).getPinyin().charAt(0) + "";
                // The group key is the first pinyin character as a one-character string. The index
                // bar compares its letters with this key exactly, case included.
                mDatas.add(new RecyclerViewData(data, list, true));
            }

        }
        MessageHelper.stopLoading();
        // A new adapter is made on each render, so the item click listener has to be attached to
        // it again below.
        adapter = new ContactsListAdapter(BeemApplication.getContext(), mDatas);
        listView.setAdapter(adapter);
        lv_search.setAdapter(friendListSearchAdapter);
        friendListSearchAdapter.setDatas(contactsList);
        //子布局的点击时间
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onGroupItemClick(int position, int groupPosition, View v) {
            }

            @Override
            public void onChildItemClick(int position, int groupPosition, int childPosition, View v) {
                // groupPosition and childPosition index into mDatas, which must still hold the
                // groups this adapter was built from.
                ContantModel.ContantBean contantBean = (ContantModel.ContantBean) mDatas.get(groupPosition).getChild(childPosition);
                // A tap on the account's own JID opens nothing. Any other contact opens
                // ChatActivity with its JID, its nickname and "1".
                if (contantBean == null || contantBean.getFriendjid().equals(Account.getInstance().getBytalkJid()))
                    return;
                Intent intent = ChatActivity.createIntent(getActivity(), new Contact(contantBean.getFriendjid(), contantBean.getNickname()), "1");
                startActivity(intent);
            }
        });

        //搜索列表的点击事件
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //根据位置拿particular
                Object object = adapterView.getItemAtPosition(i);
                if (object != null && object instanceof ContantModel.ContantBean) {
                    ContantModel.ContantBean contantBean = (ContantModel.ContantBean) object;
                    if (contantBean == null || contantBean.getFriendjid().equals(Account.getInstance().getBytalkJid()))
                        return;
                    Intent intent = ChatActivity.createIntent(getActivity(), new Contact(contantBean.getFriendjid(), contantBean.getNickname()), "1");
                    startActivity(intent);
                }
            }
        });

    }

    //刷新页面数据
    private void initRefresh() {

        //刷新颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.orange);
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新联系人
                initContantDatas();
                //下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner stops two seconds after the pull whatever the fetch does;
                        // onSuccess and onException also stop it if they arrive sooner.
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        //下拉刷新
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top edge of the first laid-out child, or 0 when the list has no children.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh stays enabled only while the first visible child is not cut off
                // above. A top of -40 disables it, so a downward swipe scrolls the list instead of
                // refreshing.
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * 网络改变时触发
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Online hides the offline banner and, if the last fetch failed, shows the data
            // banner; no active or available network shows the offline banner.
            if (networkInfo != null && networkInfo.isAvailable()) {
                tv_show.setVisibility(View.GONE);
                if (isShow) {
                    tv_data_show.setVisibility(View.VISIBLE);
                }
            } else {
                tv_show.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initNetWorkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        if (isAdded()) {
            getActivity().registerReceiver(networkChangeReceiver, intentFilter);
        }
    }

    /**
     * The receivers were registered on the host activity, so they are unregistered through it
     * while the fragment still has its host, also when it was removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(networkChangeReceiver);
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(addContactsReceiver);
            getActivity().unregisterReceiver(connectReceiver);
        }
    }

    private void setListeners() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit switches views. Non-empty text filters the search adapter and shows the
            // search list and clear button in place of the grouped list and index bar. Empty text
            // restores the grouped list and index bar.
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                //根据et的内容过滤数据
                if (s.length() > 0) {
                    //有数据
                    //过滤数据并显示过滤数据
                    friendListSearchAdapter.getFilter().filter(s);
                    sideBar.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    lv_search.setVisibility(View.VISIBLE);
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    lv_search.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with empty text, which already restores
                // the grouped list and index bar; the next two lines set part of that again.
                et_search.setText("");
                lv_search.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until the first render. The search adapter exists from initView onward.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        friendListSearchAdapter.notifyDataSetChanged();
    }

    // ---------------------加载recycleview
    private void initRecyclerView() {
        mManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mManager);

    }

    // -------------------条目字母
    private void initQuickIndexBar() {
        sideBar.setOnTouchLetterListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                // Letter touches before any groups exist are ignored.
                if (mDatas == null || mDatas.size() == 0) {
                    return;
                }
                for (int i = 0; i < mDatas.size(); i++) {
                    // Every group whose key equals the letter scrolls the list, so with duplicate
                    // keys the last match wins. getPositionGroup turns the group index into the
                    // adapter position.
                    if (letter.equals(mDatas.get(i).getGroupData())) {
                        //获取该字母分组的条目位置
                        int position = adapter.getPositionGroup(i);
                        //让ListView集合跳转到b字母对应集合位置
                        //scrollToPositionWithOffset 直接到达改位置
                        //scrollToPosition  只滚动到此item可见
                        mManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public void onLetterCancel() {
            }
        });
    }

    // ------------------------获取通讯录
    private void initContantDatas() {


        List<ContantModel.ContantBean> contantsBeen = ContactsManager.queryProduct();
        // Logs how many contacts are stored before the request is sent.
        Log.e("TAG", contantsBeen.size());
        List<ContantModel.ContantBean> contantBeen = ContactsManager.queryProduct();
        Log.e("TAG", contantBeen.size());
        JSONObject jsonObject = new JSONObject();
        // The request body holds the account JID and a timestamp. The reply reaches onSuccess or
        // onException under TASK_GETCONTANT.
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETCONTANT, this).execute("http://roster.example/httpFetchRostersAction", jsonObject.toJSONString());
    }

    @Override
    protected int getFragmentRes() {
        return R.layout.fragment_chat;
    }

    //添加好友回掉
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recommendation screen started from btn_go uses this code. RESULT_OK empties the
        // groups and refetches the roster.
        if (requestCode == REQUEST_TASK_ADDFRIEND) {
            if (resultCode == getActivity().RESULT_OK) {
                //刷新页面
                mDatas.clear();
                initContantDatas();
            }
        }

    }

    @Override
    public void onSuccess(int id, String result) {
        // Runs for any task id: stops the spinner, clears the failure flag and hides the data
        // banner before the id is checked.
        refreshLayout.setRefreshing(false);
        isShow = false;
        tv_data_show.setVisibility(View.GONE);
        if (id == TASK_GETCONTANT) {
            // The JSON is parsed into ContantModel, whose dataList is the server's full roster.
            ContantModel contantModel = new Gson().fromJson(result, ContantModel.class);
            List<ContantModel.ContantBean> dataList = contantModel.getDataList();
            //在这里如果获取到的dataList为0,应该清空数据库和页面,并且显示添加好友
            if (dataList.size() == 0) {
                dataList.clear();
                // For an empty roster, search is disabled, a button to the recommendation screen
                // is shown, the list and index bar are hidden and every stored contact is deleted.
                lv_search.setVisibility(View.GONE);
                et_search.setEnabled(false);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), TuijianActivity.class);
                        // The result comes back to onActivityResult with REQUEST_TASK_ADDFRIEND.
                        startActivityForResult(intent, REQUEST_TASK_ADDFRIEND);
                    }
                });
                iv_show.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                //清空数据库中的数据
                List<ContantModel.ContantBean> contantsBeen = ContactsManager.queryProduct();
                for (int i = 0; i < contantsBeen.size(); i++) {
                    ContantModel.ContantBean contantBean = contantsBeen.get(i);
                    ContactsManager.delContacts(contantBean);
                }
            } else {
                // For a non-empty roster, search is enabled again and the list and index bar are
                // shown in place of the empty-state views.
                et_search.setEnabled(true);
                btn_go.setVisibility(View.GONE);
                iv_show.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
            }
            //然后清空数据
            mDatas.clear();
            //并且刷新数据
            stringList.clear();
            //先清空数据库中的数据
            // Only once the roster has come, so a failed fetch keeps the cached contacts.
            for (ContantModel.ContantBean contantBean : ContactsManager.queryProduct()) {
                ContactsManager.delContacts(contantBean);
            }
            //更新联系人
            for (int i = 0; i < dataList.size(); i++) {
                ContantModel.ContantBean contantBean = dataList.get(i);
                String nickname = contantBean.getNickname();
                nickname = StringUtil.hanZiToPinyin(nickname);
                // Pinyin is set before storing, so the stored copy and the sort below both have
                // it.
                contantBean.setPinyin(nickname);
                ContactsManager.queryProduct();
                // Each server contact is written to the store, so the next initData renders from
                // it without a fetch.
                ContactsManager.addContacts(contantBean.getFriendjid(), contantBean.getUsertype(), contantBean.getNickname(), contantBean.getHeaderimage(), contantBean.getPinyin());
                // stringList is rebuilt from the server list after being cleared above, keeping it
                // in step with the stored contacts.
                stringList.add(contantBean.getFriendjid());
            }
            List<ContantModel.ContantBean> contantBeen = ContactsManager.queryProduct();
            Log.e("TAG", contantBeen.size());
            // Sorting and grouping follow the same steps as initDatabase, applied to the server
            // list.
            Collections.sort(dataList);
            boolean isGo = false;
            List<ContantModel.ContantBean> list = null;
            String firsetLetter, nextLetter;
            for (int i = 0; i < dataList.size(); i++) {
                if (!isGo) {
                    list = new ArrayList<ContantModel.ContantBean>();
                    list.add(dataList.get(i));
                }
                if (i + 1 < dataList.size()) {
                    firsetLetter = dataList.get(i).getPinyin().charAt(0) + "";
                    nextLetter = dataList.get(i + 1).getPinyin().charAt(0) + "";
                    if (firsetLetter.equals(nextLetter)) {
                        list.add(dataList.get(i + 1));
                        isGo = true;
                    } else {
                        isGo = false;
                    }
                } else {
                    isGo = false;
                }
                //-----------------获取大写首字母
                if (!isGo) {
                    String data = dataList.get(i).getPinyin().charAt(0) + "";
                    mDatas.add(new RecyclerViewData(data, list, true));
                }
            }
                // The search list filters over the server list, which is the same data now in the
                // store.
                friendListSearchAdapter.setDatas(dataList);
                lv_search.setAdapter(friendListSearchAdapter);
                // A new adapter is made for each successful fetch, so the click listener below has
                // to be attached again.
                adapter = new ContactsListAdapter(BeemApplication.getContext(), mDatas);
                listView.setAdapter(adapter);
                MessageHelper.stopLoading();
                //子布局的点击时间
                adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onGroupItemClick(int position, int groupPosition, View v) {
                    }

                    @Override
                    public void onChildItemClick(int position, int groupPosition, int childPosition, View v) {
                        ContantModel.ContantBean contantBean = (ContantModel.ContantBean) mDatas.get(groupPosition).getChild(childPosition);
                        if (contantBean == null || contantBean.getFriendjid().equals(Account.getInstance().getBytalkJid()))
                            return;
                        Intent intent = ChatActivity.createIntent(getActivity(), new Contact(contantBean.getFriendjid(), contantBean.getNickname()), "1");
                        startActivity(intent);
                    }
                });
            //搜索列表的点击事件
            lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //根据位置拿particular
                    Object object = adapterView.getItemAtPosition(i);
                    if (object != null && object instanceof ContantModel.ContantBean) {
                        ContantModel.ContantBean contantBean = (ContantModel.ContantBean) object;
                        if (contantBean == null || contantBean.getFriendjid().equals(Account.getInstance().getBytalkJid()))
                            return;
                        Intent intent = ChatActivity.createIntent(getActivity(), new Contact(contantBean.getFriendjid(), contantBean.getNickname()), "1");
                        startActivity(intent);
                    }
                }
            });


        }

    }

    @Override
    public void onException(int id, String error) {
        MessageHelper.stopLoading();
        // Marks the fetch as failed, so NetworkChangeReceiver shows the data banner once the
        // network is back.
        isShow = true;
        refreshLayout.setRefreshing(false);
        if (id == TASK_GETCONTANT) {
            // Without a connection two toasts appear: the network message and then the error text.
            if (!NetTool.isConnected(getActivity())) {
                showToast("网络错误");
            }
            showToast(error);
        }
    }
}
