/*
 * Lists albums in a grid. onCreate binds an adapter to an empty list, then posts a request with no
 * fields added. The callback appends the returned albums through the adapter, whose cells open the
 * detail screen when tapped.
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
import common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.adapater.ClassAlbumGridAdapter;
import mtx.andorid.mtxparent.classmanager.entity.ClassAlbum;
import mtx.andorid.mtxparent.classmanager.request.BabyAlbumListRequest;
import mtx.andorid.mtxparent.weight.GridViewForScrollView;

public class BabyAlbumListActivity extends BaseActivity{

    @ViewInject(R.id.class_album_grid)
    private GridViewForScrollView classAlumList;

    /**
     * Passed to the adapter, which appends into this same list.
     */
    private List<ClassAlbum> classAlbums = new ArrayList<>();

    private ClassAlbumGridAdapter adapter;

    private BabyAlbumListRequest<List<ClassAlbum>> request;

    /**
     * On a "SUCCESS" code with non-null data the albums are appended; otherwise the response's
     * user message is toasted. A failed request shows the network error toast after the base
     * handling.
     */
    private ClassRequestCallback<List<ClassAlbum>> classRequestCallback = new ClassRequestCallback<List<ClassAlbum>>(){
        @Override
        public TypeToken<List<ClassAlbum>> getTypeToken(){
            return new TypeToken<List<ClassAlbum>>(){};
        }

        @Override
        public void onSuccess(ResponseData<List<ClassAlbum>> result){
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
        this.setContentView(R.layout.activity_class_album_list);
        ViewUtils.inject(this);

        // The adapter is created before the request is posted, so the callback has a target for
        // addAll.
        adapter = new ClassAlbumGridAdapter(BabyAlbumListActivity.this, classAlbums);
        classAlumList.setAdapter(adapter);
        // No parameters are added before the post.
        MapRequestData requestData = new MapRequestData();
        request = new BabyAlbumListRequest<>(classRequestCallback, requestData);
        request.doPost();
    }
}
