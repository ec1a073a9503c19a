/*
 * Shows a pull-to-refresh list of notifications fetched from the server and opens a message detail
 * screen for a tapped row. onCreate wires the injected views, binds an InfoListAdapter to
 * infoArrayList and posts the first InfoListRequest, and each pull-down posts a fresh request with
 * the same request data. Both outcomes of infoListCallback clear isRefreshing and end the list's
 * refresh animation, so a later pull can start a new request. A button in the layout opens the
 * comment screen.
 */
package mtx.andorid.mtxparent.notificationmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.notificationmanager.adapter.InfoListAdapter;
import mtx.andorid.mtxparent.notificationmanager.entity.Notification;
import mtx.andorid.mtxparent.notificationmanager.request.InfoListRequest;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.weight.SettingMenu;

public class InfoListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.comment_info_button)
    private SettingMenu commentInfoButton;
    @ViewInject(R.id.info_list)
    private PullToRefreshListView infoList;

    /**
     * Backing list handed to the adapter, which rewrites it in place; the item click handler reads
     * rows from it by index, so both see the same data.
     */
    private ArrayList<Notification> infoArrayList = new ArrayList<Notification>();
    private InfoListAdapter adapter;
    private InfoListRequest<List<Notification>> infoListRequest;
    private MapRequestData requestData = new MapRequestData();
    /**
     * Set when a pull starts a request and cleared by either callback, so only one pull-triggered
     * request is out at a time.
     */
    private boolean isRefreshing = false;
    private long userId = UserInfoSharePreference.getInstance().getUserIdInSP();

    private ClassRequestCallback<List<Notification>> infoListCallback = new ClassRequestCallback<List<Notification>>() {
        @Override
        public TypeToken<List<Notification>> getTypeToken() {
            return new TypeToken<List<Notification>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<Notification>> result) {
            // A null or empty list is handled like a failed code: the rows already shown stay, and
            // the server's user message is toasted.
            if ("SUCCESS".equals(result.getCode())
                    && result.getData() != null
                    && result.getData().size() > 0) {
                adapter.clearAndAddAll(result.getData());
            } else {
                ToastUtil.show(result.getUsrMsg());
            }
            // Runs on both branches so the pull indicator stops and the next pull is not ignored.
            isRefreshing = false;
            infoList.onRefreshComplete();
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            ToastUtil.showNetWorkError();
            isRefreshing = false;
            infoList.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_info_list);
        ViewUtils.inject(this);
        commentInfoButton.setOnClickListener(this);
        adapter = new InfoListAdapter(this, infoArrayList);
        infoList.setAdapter(adapter);
        // Only pulling from the top is enabled, so onPullUpToRefresh has no work.
        infoList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        infoList.setOnRefreshListener(this);
        // This requestData object is reused by every pull, so each refresh posts timestamp 0 again
        // and replaces the whole list.
        requestData.add("timestamp", 0);
        infoListRequest = new InfoListRequest<List<Notification>>(infoListCallback, requestData);
        infoListRequest.doPost();
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the pull-to-refresh header row
                if(position>0)
                    position=position-1;
                // Example: a row reported at position 3 maps to index 2 of infoArrayList.
                Notification currentInfo = infoArrayList.get(position);
                // Only the message id, creator head image id and short content are copied into the
                // object the detail screen receives.
                AppMultimediaMessage appMultimediaMessage = new AppMultimediaMessage();
                appMultimediaMessage.setMessageId(currentInfo.getMessageId());
                appMultimediaMessage.setCreatedByResourceUuid(currentInfo.getCreatorHeadImageUUID());
                appMultimediaMessage.setMessageContent(currentInfo.getMessageSimpleContent());
                Intent intent = new Intent(view.getContext(), MessageDetailActivity.class);
                intent.putExtra("currentMsg", appMultimediaMessage);
                // Passes INIT_STATUS_COMMON, whereas the comment screen's reply button passes
                // INIT_STATUS_FOUCE_EDITTEXT.
                intent.putExtra("initStatus", MessageDetailActivity.INIT_STATUS_COMMON);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull while a request is still out is dropped; the pending request's callback ends the
        // indicator.
        if (!isRefreshing) {
            isRefreshing = true;
            infoListRequest = new InfoListRequest<List<Notification>>(infoListCallback, requestData);
            infoListRequest.doPost();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_info_button:
                Intent intent = new Intent(this, NotificationCommentActivity.class);
                startActivity(intent);
                break;
        }
    }
}
