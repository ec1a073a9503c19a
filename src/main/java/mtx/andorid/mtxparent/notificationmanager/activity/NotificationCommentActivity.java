/*
 * Shows a pull-to-refresh list of comment notifications and collapses the row the user last opened
 * once they come back to this screen. onCreate binds a NotificationCommentAdapter to
 * commentArrayList and posts the first load, and pull-downs repost with the same request data,
 * guarded by isRefreshing. When a row is tapped, the adapter starts the detail screen and records
 * the item and its row view through addDeletingNotification. onResume then posts animRunnable,
 * which asks the adapter to animate that row away and clears the stored pair.
 */
package mtx.andorid.mtxparent.notificationmanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import mtx.andorid.mtxparent.notificationmanager.adapter.NotificationCommentAdapter;
import mtx.andorid.mtxparent.notificationmanager.entity.Notification;
import mtx.andorid.mtxparent.notificationmanager.request.NotificationCommentRequest;

public class NotificationCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, NotificationCommentAdapter.ClickListener {

    @ViewInject(R.id.comment_list)
    private PullToRefreshListView commentListView;

    private List<Notification> commentArrayList = new ArrayList<Notification>();
    private NotificationCommentAdapter adapter;
    private NotificationCommentRequest<List<Notification>> notificationCommentRequest;

    /**
     * The item opened last and its row view; they are set together by addDeletingNotification and
     * cleared together by animRunnable.
     */
    private Notification deletingNotification = null;
    private View deletingView = null;

    private boolean isRefreshing = false;
    MapRequestData requestData = new MapRequestData();
    private ClassRequestCallback<List<Notification>> loadNotificationCommentCallback = new ClassRequestCallback<List<Notification>>() {
        @Override
        public TypeToken<List<Notification>> getTypeToken() {
            // Returns an anonymous TypeToken subclass so the full List<Notification> type survives
            // erasure and can be read at runtime.
            return new TypeToken<List<Notification>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<Notification>> result) {
            // A null or empty list leaves the current rows in place and toasts the server's user
            // message instead.
            if ("SUCCESS".equals(result.getCode())
                    && result.getData() != null
                    && result.getData().size() > 0) {
                adapter.clearAndAddAll(result.getData());
            } else {
                ToastUtil.show(result.getUsrMsg());
            }
            isRefreshing = false;
            commentListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            // Cleared on failure too, so the next pull is accepted.
            isRefreshing = false;
            commentListView.onRefreshComplete();
            ToastUtil.showNetWorkError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_comment_list);
        ViewUtils.inject(this);
        // Only pulling from the top is enabled, so onPullUpToRefresh has no work.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new NotificationCommentAdapter(this, commentArrayList, this);
        commentListView.setAdapter(adapter);
        commentListView.setOnRefreshListener(this);
        // Every pull reuses this same requestData, so each refresh posts timestamp 0 again and
        // replaces the whole list.
        requestData.add("timestamp", 0);
        notificationCommentRequest = new NotificationCommentRequest<List<Notification>>(loadNotificationCommentCallback, requestData);
        notificationCommentRequest.doPost();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {
            isRefreshing = true;
            notificationCommentRequest = new NotificationCommentRequest<List<Notification>>(loadNotificationCommentCallback, requestData);
            notificationCommentRequest.doPost();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Called from the adapter's click handlers; a second tap before animRunnable runs overwrites
     * the first pair, so only the row opened last is collapsed.
     */
    @Override
    public void addDeletingNotification(Notification notification, View view) {
        this.deletingNotification=notification;
        this.deletingView=view;
    }
    // collapses the cell of the comment opened last, once the user comes back
    public Runnable animRunnable =new Runnable() {
        @Override
        public void run() {
            // On the first resume after onCreate nothing has been recorded, so no collapse starts;
            // the fields are still reset.
            if(deletingNotification!=null&&deletingView!=null)
            adapter.deleteCell(deletingView,deletingNotification);
            deletingView=null;
            deletingNotification=null;
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread here, so the collapse runs on that thread 100
        // ms after each resume.
        new Handler().postDelayed(animRunnable,100);
    }
}
