/*
 * Shows the user's collected multimedia messages as a pull-to-refresh list, loaded 20 per page.
 * Pull-down resets to page 1 and pull-up asks for the next page. Both post a request whose shared
 * callback replaces the list for page 1, appends for later pages, and ends the refresh animation
 * on every path. currentPageNum is the only paging state and tracks the last page requested.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.usermanager.adapter.CollectionListAdapter;
import mtx.andorid.mtxparent.usermanager.request.CollectionMessageListRequest;

public class CollectionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Pages are numbered from 1, and page 1 is the only page whose result replaces the list.
     */
    private final int FIRST_PAGE = 1;
    //XML
    @ViewInject(R.id.drop_down_list_view)
    private PullToRefreshListView collectionListView;
    @ViewInject(R.id.empty)
    private View emptyView;

    //适配器
    private CollectionListAdapter adapter;

    private List<AppMultimediaMessage> messages = new ArrayList<>();
    /**
     * The page last requested. It is raised before a pull-up request goes out, lowered again if
     * that request fails, and never drops below FIRST_PAGE.
     */
    private long currentPageNum;
    private CollectionMessageListRequest<List<AppMultimediaMessage>> collectionMessageListRequest;

    private ClassRequestCallback<List<AppMultimediaMessage>> callback = new ClassRequestCallback<List<AppMultimediaMessage>>() {
        @Override
        public TypeToken<List<AppMultimediaMessage>> getTypeToken() {
            return new TypeToken<List<AppMultimediaMessage>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppMultimediaMessage>> result) {
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null) {
                // Page 1 clears the old items first, so a pull-down after page 3 was shown leaves
                // only the first 20 items.
                if (currentPageNum == FIRST_PAGE) {
                    messages.clear();
                }
                messages.addAll(result.getData());
                adapter.notifyDataSetChanged();
            } else if (currentPageNum > FIRST_PAGE) {
                // A failed pull-up steps the page number back, so the next pull-up asks for the
                // same page again.
                currentPageNum--;
            }
            // Called on success and on a failed response alike, so the pull header or footer stops
            // spinning.
            collectionListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            Toast.makeText(CollectionActivity.this, "获取收藏列表失败，请检查网络链接", Toast.LENGTH_SHORT).show();
            // A network failure rolls the page back the same way a failed response does. A failed
            // page-1 request leaves the page at 1 and keeps the items already shown.
            if (currentPageNum > FIRST_PAGE) {
                currentPageNum--;
            }
            collectionListView.onRefreshComplete();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ViewUtils.inject(this);

        adapter = new CollectionListAdapter(this, messages);
        collectionListView.setAdapter(adapter);
        collectionListView.setOnRefreshListener(this);
        // Shows the refresh header; setRefreshing does not call the listener, so the first load is
        // started here.
        collectionListView.setRefreshing(true);
        onPullDownToRefresh(collectionListView);

        // The list shows this view whenever the adapter has no items.
        collectionListView.setEmptyView(emptyView);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the callback clear the list when this response arrives.
        currentPageNum = FIRST_PAGE;
        MapRequestData requestData = new MapRequestData();
        requestData.add("pageSize", 20);
        requestData.add("pageNo", currentPageNum);
        collectionMessageListRequest = new CollectionMessageListRequest<>(callback, requestData);
        collectionMessageListRequest.doPost();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request is sent, so going from 1 to 2 asks for items 21 to 40 at a
        // page size of 20. The callback steps it back if that load fails.
        currentPageNum++;
        MapRequestData requestData = new MapRequestData();
        requestData.add("pageSize", 20);
        requestData.add("pageNo", currentPageNum);
        collectionMessageListRequest = new CollectionMessageListRequest<>(callback, requestData);
        collectionMessageListRequest.doPost();
    }



}
