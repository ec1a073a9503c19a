/*
 * Shows the user's multimedia message feed as a pull-to-refresh list and keeps a per-user local
 * database copy of the loaded pages. A pull down fetches the newest page, and a pull up or
 * reaching the last row fetches the page below the oldest shown message. All three paths share one
 * request map and one result callback, so requestStatus must be set before each request to tell
 * the callback whether to replace or append. When a refresh fails, cached messages are read from
 * the database instead. Row buttons (like, favourite, delete, comment, share, payment,
 * questionnaire) send their own requests and change the row only after a SUCCESS answer; each
 * resume asks the server whether unread info exists.
 */
package mtx.andorid.mtxparent.homemanager.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;

import common.conifg.ConfigFactory;
import common.datasource.db.BaseEntityDao;
import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.util.SpUtil;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.activity.RecipeWebActivity;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;
import mtx.andorid.mtxparent.homemanager.adapater.MessageDetailListAdapter;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.homemanager.request.AppMultimediaMessageListRequest;
import mtx.andorid.mtxparent.homemanager.request.DeleteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.FavoriteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.PraiseMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.UnFavoriteMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.UnPraiseMessageRequest;
import mtx.andorid.mtxparent.homemanager.request.UnreadInfoRequest;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailListener;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageDetailViewHolder;
import mtx.andorid.mtxparent.homemanager.view.viewholder.MessageQuestionViewHolder;
import mtx.andorid.mtxparent.notificationmanager.activity.InfoListActivity;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.util.SocialUtil;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * Acts as the list's refresh listener, as the row adapter's MessageDetailListener for the per-row
 * buttons, and as the action bar's click listener, so all these events arrive in this one object.
 */
public class MessageFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, MessageDetailListener, ActionBarWeight.ActionBarClickListener{

    /**
     * These two values are stored in requestStatus; the shared list callback and requestSucceed
     * read them to decide whether a result replaces the list or is appended to it.
     */
    private final static int REQUEST_PULL_DOWN_REFRESH = 0x01;
    private final static int REQUEST_PULL_UP_LOADING = 0x02;


    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private MessageDetailListAdapter adapter;
    /**
     * Handed to the adapter when it is built in initListView; the adapter's clear, addAll, replace
     * and remove calls are what change the visible rows.
     */
    private List<AppMultimediaMessage> appMultimediaMessages = new ArrayList<AppMultimediaMessage>();
    /**
     * Built once in onCreateView and reused by every list request; the lastMessageId key is added
     * for loads of older messages and removed for a refresh, so the same map serves both
     * directions.
     */
    private MapRequestData requestData;//消息列表请求数据

    //取消praise请求
    private UnPraiseMessageRequest<Void> unPraiseMessageRequest;
    private ClassRequestCallback<Void> unPraiseCallback;
    //添加praise请求
    private PraiseMessageRequest<Object> praiseMessageRequest;
    private ClassRequestCallback<Object> praiseCallback;

    //取消favorite请求
    private UnFavoriteMessageRequest<Void> unFavoriteMessageRequest;
    private ClassRequestCallback<Void> unFavoriteCallback;
    //添加favorite请求
    private FavoriteMessageRequest<Object> favoriteMessageRequest;
    private ClassRequestCallback<Object> favoriteCallback;

    //请求是否加载
    private boolean isLoading;
    //实体请求类
    private AppMultimediaMessageListRequest<List<AppMultimediaMessage>> appMultimediaMessageListRequest;
    /**
     * Guards the one-time setup in onCreateView, so a recreated view does not rebuild requestData
     * or start a second first load.
     */
    private boolean initReq;
    //当前请求状态
    private int requestStatus = REQUEST_PULL_DOWN_REFRESH;

    //头部工具栏实例
    private ActionBarWeight actionBar;

    //请求MsgDetail
    public static final int REQUEST_DETAIL_CODE = 9;//请求MsgDetail的code

    //请求未读消息
    private ClassRequestCallback<String> unreadCallback;
    private UnreadInfoRequest<String> unreadInfoRequest;
    //删除消息请求
    private DeleteMessageRequest<Void> deleteMessageRequest;
    private ClassRequestCallback<Void> deleteCallback;

    //加载数据回调
    private ClassRequestCallback<List<AppMultimediaMessage>> loadMessageListCallback = new ClassRequestCallback<List<AppMultimediaMessage>>() {

        /**
         * 请求开始时被执行
         */
        @Override
        public void onStart() {
            // startRequest currently does nothing for either request status, so the start of a
            // request has no visible effect here.
            startRequest();
        }

        @Override
        public void onSuccess(ResponseData<List<AppMultimediaMessage>> result) {
            // Only the code "SUCCESS" counts as a good answer; the data is then applied according
            // to requestStatus before the refresh header is closed.
            if("SUCCESS".equals(result.getCode())){
                requestSucceed(result.getData());
                listView.onRefreshComplete();
            }else{
                ToastUtil.show(result.getUsrMsg());
                listView.onRefreshComplete();
            }
            // Cleared on every server answer. A non-SUCCESS code shows the message and closes the
            // refresh header, so the user can pull again.
            isLoading =false;
        }

        @Override
        public void onFailure(int status, BaseException error, String result) {

            // The cache fallback runs only for a failed pull-down refresh; a failed load of older
            // messages just closes the indicator and leaves the list unchanged.
            if(requestStatus == REQUEST_PULL_DOWN_REFRESH){
                AppMultimediaMessage lastMessage = adapter.getLast();
                if (lastMessage == null) {
                    // With no rows shown the bound becomes Long.MAX_VALUE, so the query below
                    // accepts every cached id and the newest cached messages fill the empty list.
                    lastMessageId = Long.MAX_VALUE;
                } else {
                    lastMessageId = adapter.getLast().getMessageId();
                }

                //请求失败时，加载本地数据库
                Selector selector = Selector.from(AppMultimediaMessage.class);
                // Reads only messages older than the last row shown, so cached rows are appended
                // without duplicating ones already in the adapter.
                selector.where("messageId", "<", lastMessageId);
                // The true flag sorts ids in descending order, newest first, matching the server
                // page order, and at most 20 rows are read, the same size as a server page.
                selector.orderBy("messageId", true);
                selector.limit(20);

                Long userId = UserInfoSharePreference.getInstance().getUserIdInSP();
                // Long.MIN_VALUE is treated as "no stored user", and then no database is opened;
                // otherwise the database is chosen by the user id as a string, so each account has
                // its own cache.
                if(userId.longValue() != Long.MIN_VALUE){
                    BaseEntityDao baseEntityDao = BaseEntityDao.getInstance(""+userId);
                    List<AppMultimediaMessage> loadMoreAppList = baseEntityDao.getAll(selector);
                    if(loadMoreAppList != null){
                        // The cached rows are added after the existing ones; a null result from
                        // the DAO adds nothing.
                        adapter.addAll(loadMoreAppList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            listView.onRefreshComplete();
            // Both pull directions are re-enabled after any outcome, so the user can try again
            // either way.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            isLoading = false;
        }

        @Override
        public void onCancelled() {
            // A cancelled request only resets the indicator, mode and loading flag; no cache is
            // read.
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            isLoading = false;
        }

        @Override
        public TypeToken<List<AppMultimediaMessage>> getTypeToken() {
            // The anonymous subclass keeps the full generic type List<AppMultimediaMessage> at run
            // time, so the response JSON can be parsed into a list of messages rather than raw
            // maps.
            return new TypeToken<List<AppMultimediaMessage>>(){
            };
        }
    };
    //上次刷新时间
    private long lastRefreshTimestamp;
    /**
     * The id of the oldest message shown when the last load started; it is sent as lastMessageId
     * and also bounds the cache query in onFailure.
     */
    private long lastMessageId;



    /**
     * Set when the last row triggers a load and cleared by the scroll listener once the last row
     * leaves the screen, so one visit to the bottom starts at most one load.
     */
    private boolean isLastVisible ;

    /**
     * Must run before anything touches listView or adapter; onCreateView calls it first for that
     * reason, and it builds a new adapter over the same message list field on each call.
     */
    public void initListView(View view){
        listView = (PullToRefreshListView) view.findViewById(R.id.drop_down_list_view);

        listView.setOnRefreshListener(this);

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // isLoading is set true only on this path, so neither a pull nor this path starts
                // again while this load runs. isLastVisible keeps the last row from asking twice;
                // the onScroll listener resets it whenever the last row leaves the screen.
                if (!listView.isRefreshing() && !isLastVisible && !isLoading) {
                    requestStatus = REQUEST_PULL_UP_LOADING;
                    isLoading = true;
                    isLastVisible = true;
                    AppMultimediaMessage lastMessage = adapter.getLast();
                    if (lastMessage == null) {
                        lastMessageId = Long.MAX_VALUE;
                    } else {
                        lastMessageId = adapter.getLast().getMessageId();
                    }
                    // The id works as a cursor: the server is asked for messages below it. For
                    // example, if the oldest row shown has id 81, the request carries
                    // lastMessageId=81, while an empty list sends Long.MAX_VALUE to get the newest
                    // page.
                    requestData.add("lastMessageId", lastMessageId);
                    appMultimediaMessageListRequest = new AppMultimediaMessageListRequest<List<AppMultimediaMessage>>(loadMessageListCallback, requestData);
                    appMultimediaMessageListRequest.doPost();
                }
            }
        });

        //ListView滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //ListView滚动状态改变监听
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            //ListView滚动监听
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //判断listView是否滚动到最下面
                if(listView.getRefreshableView().getLastVisiblePosition() < (adapter.getCount()-1)){
                    // When the last visible position is below the last adapter index, the bottom
                    // row is off screen, so the next time it appears it may trigger a load again.
                    isLastVisible = false;
                }

            }
        });

        // The fragment itself is passed as the MessageDetailListener, so every row button ends up
        // in one of the click methods below.
        adapter = new MessageDetailListAdapter(getActivity(), appMultimediaMessages, this);


        // Fills the whole list area with a picture on a milk-white background and is shown by the
        // list whenever the adapter holds no rows.
        ImageView emptyView = new ImageView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setImageDrawable(getResources().getDrawable(R.drawable.empty_list_cover4));
        emptyView.setBackgroundColor(getResources().getColor(R.color.milk_white));
        listView.setEmptyView(emptyView);

        listView.setAdapter(adapter);
        // BOTH allows both a pull down, which refreshes, and a pull up, which loads older
        // messages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setPullToRefreshOverScrollEnabled(true);

    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Redraws the rows after the view is created, which matters when the view is rebuilt while
        // messages are already held.
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_message, container, false);

        initListView(view);
        initActionbar(view);
        // Runs only on the first view creation for this fragment object; later recreations keep
        // the existing requestData and do not start a new first load.
        if(!initReq){
            requestData = new MapRequestData();
            // pageNo stays "1" in all requests made here; paging goes by the lastMessageId cursor
            // instead.
            requestData.add("pageSize", "20");
            requestData.add("pageNo", "1");
            LogUtils.e("execute one times");
            // Reads the stored refresh time with 0 as default when none has been saved; a
            // successful refresh later overwrites the field in memory.
            lastRefreshTimestamp = SpUtil.getSharePreference(getActivity()).getLong("lastRefreshTimestamp", 0);
            initReq = true;
            // Shows the refresh header; setRefreshing does not call the listener, so the first
            // load is started here. initListView must run first.
            listView.setRefreshing(true);//用户第一次进入界面时调用
            onPullDownToRefresh(listView);
        }

        return view;
    }

    /**
     * 每次显示时请求未读消息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The unread check runs on every resume, so the action bar dot is refreshed each time the
        // fragment comes back into view.
        requestUnread();
    }

    /**
     * 初始化actionBar
     */
    private void initActionbar(View view) {
        actionBar = (ActionBarWeight) view.findViewById(R.id.action_bar);
        actionBar.setActionBarListener(this);
    }


    /**
     * 请求未读消息
     */
    private void requestUnread() {
        // A new callback and request are built for each check; only onSuccess is overridden here,
        // so the dot changes only when the server answers.
        unreadCallback = new ClassRequestCallback<String>() {
            @Override
            public TypeToken<String> getTypeToken() {
                return new TypeToken<String>(){};
            }

            @Override
            public void onSuccess(ResponseData<String> result) {
                if("SUCCESS".equals(result.getCode())){

                    // A SUCCESS code with devMsg also "SUCCESS" lights the unread dot; any other
                    // devMsg or any other code turns it off.
                    if("SUCCESS".equals(result.getDevMsg())){
                        actionBar.setUnreadPoint(true);
                    }else{
                        actionBar.setUnreadPoint(false);
                    }
                }else{
                    actionBar.setUnreadPoint(false);
                }
            }
        };

        // The unread request sends an empty parameter map.
        MapRequestData unreadRequestData = new MapRequestData();
        unreadInfoRequest = new UnreadInfoRequest<String>(unreadCallback, unreadRequestData);
        unreadInfoRequest.doPost();
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onCenterClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        //跳转会话列表页
        Intent intent = new Intent(getActivity(), InfoListActivity.class);
        // The right action bar button opens the conversation list screen; the left and center
        // buttons do nothing here.
        startActivity(intent);
    }

    /**
     * 请求开始时调用
     */
    private void startRequest() {
        switch (requestStatus){
            case REQUEST_PULL_DOWN_REFRESH:
                break;
            case REQUEST_PULL_UP_LOADING:
                break;
        }
    }

    /**
     * 请求成功后，业务相关逻辑
     */
    private void requestSucceed(List<AppMultimediaMessage> messageList) {
        // A null page is treated as an empty one, so the size checks and database writes below
        // still work.
        if(messageList == null){
            messageList = new ArrayList<AppMultimediaMessage>();
        }
        UserInfoSharePreference userInfoSharePreference = UserInfoSharePreference.getInstance();
        // The DAO is opened for the stored user id as a string, the same key used by the failure
        // fallback and by delete.
        BaseEntityDao baseEntityDao = BaseEntityDao.getInstance(""+userInfoSharePreference.getUserIdInSP());
        switch (requestStatus) {
            case REQUEST_PULL_DOWN_REFRESH:
                // A refresh replaces all rows with the newest page and records the current time as
                // the last refresh time.
                adapter.clear();
                adapter.addAll(messageList);
                adapter.notifyDataSetChanged();
                lastRefreshTimestamp = System.currentTimeMillis();
                // A page shorter than 20 holds every message the server has, so the whole cache is
                // wiped and replaced by this page.
                if(messageList.size() < 20){
                    baseEntityDao.deleteAll(AppMultimediaMessage.class);
                    baseEntityDao.insertOrUpdateAll(messageList);
                }else{
                    // A full page is read as newest first, so its last element has the lowest id.
                    // For example, with ids 120 down to 101, cached rows with id 101 or more are
                    // deleted and the 20 new ones inserted, while older cached rows stay.
                    WhereBuilder whereBuilder = WhereBuilder.b("messageId", ">=", messageList.get(messageList.size() - 1).getMessageId());
                    baseEntityDao.delete(AppMultimediaMessage.class, whereBuilder);
                    baseEntityDao.insertOrUpdateAll(messageList);
                }
                break;
            case REQUEST_PULL_UP_LOADING:
                // Older messages are appended after the existing rows.
                adapter.addAll(messageList);
                adapter.notifyDataSetChanged();
                // A short page reaches the end of the feed, so cached rows at or below the page's
                // first id are dropped before the page is stored, which removes stale older
                // entries.
                if(messageList.size() < 20){
                    long messageId =0l;
                    // With an empty page the bound falls back to just below the oldest id now
                    // shown (which stays cached), or to 0 when the adapter holds nothing.
                    if(messageList.size() == 0){
                        if(adapter.getLast() != null ){
                            messageId = adapter.getLast().getMessageId() - 1;
                        }
                    }else{
                        messageId = messageList.get(0).getMessageId();
                    }
                    // For example, a page of ids 30 down to 25 gives messageId 30, so every cached
                    // row with id 30 or below is deleted and the 6 new rows inserted.
                    WhereBuilder whereBuilder = WhereBuilder.b("messageId", "<=", messageId);
                    baseEntityDao.delete(AppMultimediaMessage.class, whereBuilder);
                    baseEntityDao.insertOrUpdateAll(messageList);
                }else{
                    // A full page replaces just its own id range. For ids 100 down to 81 the cache
                    // loses rows with 81 <= id <= 100 and gets the 20 new ones.
                    WhereBuilder whereBuilder = WhereBuilder.b("messageId", "<=", messageList.get(0).getMessageId()).and("messageId", ">=", messageList.get(messageList.size() - 1).getMessageId());
                    baseEntityDao.delete(AppMultimediaMessage.class, whereBuilder);
                    baseEntityDao.insertOrUpdateAll(messageList);
                }
                // Also closes the footer indicator and re-enables both pull directions; onSuccess
                // closes the indicator again afterwards.
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
        }

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Skipped while a last-row load is running, since isLoading is set only on that path; the
        // pulls themselves do not set it.
        if (!isLoading) {
            requestStatus = REQUEST_PULL_DOWN_REFRESH;
            // Removing the cursor makes the server return the newest page instead of messages
            // below some id.
            requestData.remove("lastMessageId");
            appMultimediaMessageListRequest = new AppMultimediaMessageListRequest<List<AppMultimediaMessage>>(loadMessageListCallback, requestData);
            appMultimediaMessageListRequest.doPost();

            LogUtils.e("REQUEST_PULL_DOWN_REFRESH");
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isLoading) {
            // Does the same as the last-row path but leaves isLoading and isLastVisible untouched.
            requestStatus = REQUEST_PULL_UP_LOADING;
            AppMultimediaMessage lastMessage = adapter.getLast();
            if (lastMessage == null) {
                lastMessageId = Long.MAX_VALUE;
            } else {
                lastMessageId = adapter.getLast().getMessageId();
            }
            // add replaces any earlier lastMessageId in the shared map, so each load of older
            // messages carries the current oldest id.
            requestData.add("lastMessageId", lastMessageId);
            appMultimediaMessageListRequest = new AppMultimediaMessageListRequest<List<AppMultimediaMessage>>(loadMessageListCallback, requestData);
            appMultimediaMessageListRequest.doPost();

            LogUtils.e("REQUEST_PULL_UP_LOADING");
        }
    }

    /**
     * 点击item的监听事件
     */
    @Override
    public void itemClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {

        // Opens the detail screen in its normal state; the message, the initial state and the
        // class to return to are packed in the bundle, and the result arrives in onActivityResult
        // with REQUEST_DETAIL_CODE.
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentMsg", currentMsg);
        bundle.putInt("initStatus", MessageDetailActivity.INIT_STATUS_COMMON);
        bundle.putSerializable("backClass", MainActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_DETAIL_CODE);


    }

    /**
     * 当从MessageDetail页面返回，接收返回结果
     * resultCode 1：消息已更新；2：消息已删除
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_DETAIL_CODE){
            // An updated message replaces the row with the same message, and a deleted one is
            // removed from the adapter; a missing resultMsg leaves the list unchanged.
            if(resultCode == MessageDetailActivity.COMMON_RESULT_CODE){
                AppMultimediaMessage appMultimediaMessage = (AppMultimediaMessage)data.getSerializableExtra("resultMsg");
                if(appMultimediaMessage != null){
                    adapter.replace(appMultimediaMessage);
                }
                LogUtils.e("" + appMultimediaMessage);
            }else if(resultCode == MessageDetailActivity.DELETE_RESULT_CODE){
                AppMultimediaMessage appMultimediaMessage = (AppMultimediaMessage)data.getSerializableExtra("resultMsg");
                if(appMultimediaMessage != null ){
                    // Only the adapter is changed here; the cached database copy is not touched on
                    // this path.
                    adapter.remove(appMultimediaMessage);
                }
            }
        }
    }

    /**
     * 点赞
     */
    @Override
    public void likeClick(final MessageDetailViewHolder holder, final AppMultimediaMessage currentMsg) {
        // The like state flips only after the server answers SUCCESS, so a failed or refused
        // request leaves the icon, count and message as they were.
        if (currentMsg.isLike()) {

            // Unliking sends only the message id; on SUCCESS the icon, flag and count change
            // together, and a count of 0 is shown as empty text.
            unPraiseCallback = new ClassRequestCallback<Void>() {
                @Override
                public TypeToken<Void> getTypeToken() {
                    return new TypeToken<Void>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Void> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.somePraiseIcon.setImageResource(R.drawable.un_some_praise_image_2x);
                    currentMsg.setIsLike(false);
                    currentMsg.setLikeCount(currentMsg.getLikeCount() - 1);
                    // The count text is left blank at zero rather than showing "0".
                    holder.somePraiseText.setText(currentMsg.getLikeCount() == 0 ? "" : currentMsg.getLikeCount() + "");


                }
            };
            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            unPraiseMessageRequest = new UnPraiseMessageRequest<Void>(unPraiseCallback, mapRequestData);
            unPraiseMessageRequest.doPost();


        } else {

            praiseCallback = new ClassRequestCallback<Object>() {
                @Override
                public TypeToken<Object> getTypeToken() {
                    return new TypeToken<Object>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Object> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.somePraiseIcon.setImageResource(R.drawable.some_praise_image_2x);
                    currentMsg.setIsLike(true);
                    currentMsg.setLikeCount(currentMsg.getLikeCount() + 1);
                    holder.somePraiseText.setText(currentMsg.getLikeCount() == 0 ? "" : currentMsg.getLikeCount() + "");


                }
            };

            UserInfoSharePreference sharePreference = UserInfoSharePreference.getInstance();

            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            // Besides the message id, a like carries the message author's id and name and the
            // current user's nickname and id, so the server can notify the author who liked it.
            mapRequestData.add("sendToUserId", currentMsg.getCreatedBy());
            mapRequestData.add("sendToUserName", currentMsg.getCreatedByName());
            mapRequestData.add("notificationCreatorName", sharePreference.getUserInfoInSP().getNickName());
            mapRequestData.add("notificationCreatorId", sharePreference.getUserIdInSP());

            praiseMessageRequest = new PraiseMessageRequest<Object>(praiseCallback, mapRequestData);
            praiseMessageRequest.doPost();


        }
    }

    /**
     * 收藏
     */
    @Override
    public void favoriteClick(final MessageDetailViewHolder holder, final AppMultimediaMessage currentMsg) {
        // As with likes, the favourite icon and flag change only on a SUCCESS answer.
        if (currentMsg.isFavorite()) {
            // Unfavouriting sends only the message id and on SUCCESS swaps the icon and clears the
            // flag; nothing is counted for favourites.
            unFavoriteCallback = new ClassRequestCallback<Void>() {
                @Override
                public TypeToken<Void> getTypeToken() {
                    return new TypeToken<Void>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Void> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.collectionIcon.setImageResource(R.drawable.un_favourite_image_2x);
                    currentMsg.setIsFavorite(false);
                }
            };
            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            unFavoriteMessageRequest = new UnFavoriteMessageRequest<Void>(unFavoriteCallback, mapRequestData);
            unFavoriteMessageRequest.doPost();

        } else {
            // Favouriting sends the message id and on SUCCESS shows the filled icon and sets the
            // flag.
            favoriteCallback = new ClassRequestCallback<Object>() {
                @Override
                public TypeToken<Object> getTypeToken() {
                    return new TypeToken<Object>() {
                    };
                }

                @Override
                public void onSuccess(ResponseData<Object> result) {
                    if (!"SUCCESS".equals(result.getCode())) return;
                    holder.collectionIcon.setImageResource(R.drawable.favourite_image_2x);
                    currentMsg.setIsFavorite(true);
                }
            };

            MapRequestData mapRequestData = new MapRequestData();
            mapRequestData.add("messageId", currentMsg.getMessageId());
            favoriteMessageRequest = new FavoriteMessageRequest<Object>(favoriteCallback, mapRequestData);
            favoriteMessageRequest.doPost();
        }

    }


    /**
     * 缴费
     */
    @Override
    public void onPaymentClick(AppMultimediaMessage curtMsg) {
        //跳转缴费页面
        long childId = UserInfoSharePreference.getInstance().getChildIdInSP();
        long messageId = curtMsg.getMessageId();
        // The fee page URL is built from the configured non-secure host plus the message id and
        // the stored child id. For example, message 42 and child 7 give a URL ending in
        // "rest/v1/fee/page/view?messageId=42&childId=7".
        String url = ConfigFactory.getDefalutConfigIntance().getUnSecHost() + "rest/v1/fee/page/view?messageId=" + messageId + "&childId=" + childId;
        Intent intent = new Intent(getActivity(), RecipeWebActivity.class);
        intent.putExtra("url", url);
        LogUtils.e("url is : " + url);
        intent.putExtra("title", "缴费单详情");
        startActivity(intent);
    }

    /**
     * 调查、咨询、或其他
     */
    @Override
    public void onQuestionClick(MessageQuestionViewHolder viewHolder, AppMultimediaMessage curtMsg) {
        // The question row keeps its data in a Map set as the tag of the title view; its "url" and
        // "type" entries decide what page is opened and with what title.
        Map holderMap= (Map) viewHolder.questionTitle.getTag();
        LogUtils.e("url is : " + holderMap.get("url"));
        String url = (String) holderMap.get("url");
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(getActivity(), RecipeWebActivity.class);
            intent.putExtra("url", url);
            String title = "其他" ;
            // String.valueOf turns a missing type into the text "null", which matches no case, so
            // the default title "其他" is kept, as it is for "OTHER".
            switch (String.valueOf(holderMap.get("type"))){
                case "QUESTIONNAIRE":
                    title = "问卷调查";
                    break;
                case "INFO":
                    title = "咨询";
                    break;
                case "OTHER":
                    break;
            }

            intent.putExtra("title", title);
            startActivity(intent);
        }

    }

    @Override
    public void commentClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {

        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentMsg", currentMsg);
        // initStatus 2 opens the detail for commenting; like itemClick, its result comes back to
        // onActivityResult.
        bundle.putInt("initStatus", MessageDetailActivity.INIT_STATUS_FOUCE_EDITTEXT);
        bundle.putSerializable("backClass", MainActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_DETAIL_CODE);
    }



    @Override
    public void sendOtherClick(MessageDetailViewHolder viewHolder, AppMultimediaMessage currentMsg) {

        // Sharing is handed to SocialUtil with the current activity and message; nothing in this
        // fragment changes.
        SocialUtil.ActionSendShare(getActivity(), currentMsg);
    }

    @Override
    public void deleteMsgClick(MessageDetailViewHolder viewHolder, final AppMultimediaMessage currentMsg) {
        deleteCallback = new ClassRequestCallback<Void>() {
            @Override
            public TypeToken<Void> getTypeToken() {
                return new TypeToken<Void>(){};
            }

            @Override
            public void onSuccess(ResponseData<Void> result) {
                // On SUCCESS the row leaves the adapter and the cached copy is deleted from the
                // user's database, so a failed refresh cannot bring it back from the cache.
                if ("SUCCESS".equals(result.getCode())) {
                    adapter.remove(currentMsg);
                    long userId = UserInfoSharePreference.getInstance().getUserIdInSP();
                    BaseEntityDao baseDao = BaseEntityDao.getInstance("" + userId);
                    baseDao.delete(currentMsg);
                }
            }
        };
        MapRequestData mapRequestData = new MapRequestData();
        mapRequestData.add("messageId", currentMsg.getMessageId());
        deleteMessageRequest = new DeleteMessageRequest<>(deleteCallback, mapRequestData);
        deleteMessageRequest.doPost();


    }
}
