/*
 * Shows the photos of one album in a grid, or a list fetched without an album id. onCreate reads
 * the album name and id from the intent, binds the adapter to an empty list, then posts one of two
 * requests. Both requests share one callback, which appends the returned photos through the
 * adapter or shows a toast.
 */
package mtx.andorid.mtxparent.classmanager.activity;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.StringUtil;
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.adapater.AlbumGridAdapter;
import mtx.andorid.mtxparent.classmanager.entity.AlbumPhotos;
import mtx.andorid.mtxparent.classmanager.request.AlbumDetailRequest;
import mtx.andorid.mtxparent.classmanager.request.BabyAlbumListRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;
import mtx.andorid.mtxparent.weight.GridViewForScrollView;

public class AlbumDetailActivity extends BaseActivity{

    public static final String ARG_ALBUM_NAME = "album_name";
    public static final String ARG_ALBUM_ID = "album_id";

    /**
     * onCreate replaces this with the intent extra, which is null when absent. The action bar
     * title is changed only when that value passes the StringUtil.isNull check, so otherwise the
     * layout's text stays.
     */
    private String albumName = "相册";

    /**
     * Zero when the intent carries no id, because of the default given to getLongExtra.
     */
    private long albumId;

    @ViewInject(R.id.album_grid)
    private GridViewForScrollView albumGrid;

    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionbar;

    /**
     * Same list instance the adapter holds, so results appended by the adapter land here.
     */
    private List<AlbumPhotos> albumPhotos = new ArrayList<>();

    private AlbumGridAdapter adapter;

    private AlbumDetailRequest<List<AlbumPhotos>> albumDetailRequest;

    private BabyAlbumListRequest<List<AlbumPhotos>> babyAlbumListRequest;

    private ClassRequestCallback<List<AlbumPhotos>> callback = new ClassRequestCallback<List<AlbumPhotos>>(){
        @Override
        public TypeToken<List<AlbumPhotos>> getTypeToken(){
            return new TypeToken<List<AlbumPhotos>>(){};
        }

        @Override
        public void onSuccess(ResponseData<List<AlbumPhotos>> result){
            // Data is added only when the code is exactly "SUCCESS" and the data is non-null; any
            // other result toasts the response's user message.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null){
                adapter.addAll(result.getData());
            }else {
                ToastUtil.show(result.getUsrMsg());
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg){
            super.onFailure(code, error, msg);
            ToastUtil.showNetWorkError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_album_detail);
        // Injection must run before the view fields are used just below.
        ViewUtils.inject(this);

        albumName = getIntent().getStringExtra(ARG_ALBUM_NAME);
        albumId = getIntent().getLongExtra(ARG_ALBUM_ID, 0);

        if (!StringUtil.isNull(albumName)){
            actionbar.getmCenterTextView().setText(albumName);
        }

        adapter = new AlbumGridAdapter(AlbumDetailActivity.this, albumPhotos);
        albumGrid.setAdapter(adapter);

        // Any id above zero, such as 42, posts the album detail request with albumId. Zero or a
        // negative id posts the list request with empty data, and its result is parsed into the
        // same photo list type.
        if (albumId > 0) {
            MapRequestData requestData = new MapRequestData();
            requestData.add("albumId", albumId);
            albumDetailRequest = new AlbumDetailRequest<>(callback, requestData);
            albumDetailRequest.doPost();
        }else {
            MapRequestData requestData = new MapRequestData();
            babyAlbumListRequest = new BabyAlbumListRequest<>(callback, requestData);
            babyAlbumListRequest.doPost();
        }
    }
}
