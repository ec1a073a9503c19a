/*
 * Lists class albums in a grid, following the same flow as the baby album list but through a
 * different request. onCreate connects an empty list to the adapter and posts once. The callback
 * grows that list by appending, so the grid here only adds entries.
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
import mtx.andorid.mtxparent.classmanager.request.ClassAlbumListRequest;
import mtx.andorid.mtxparent.weight.GridViewForScrollView;

public class ClassAlbumListActivity extends BaseActivity{

    @ViewInject(R.id.class_album_grid)
    private GridViewForScrollView classAlumList;

    /**
     * Shared by reference with the adapter; its addAll appends here.
     */
    private List<ClassAlbum> classAlbums = new ArrayList<>();

    private ClassAlbumGridAdapter adapter;

    private ClassAlbumListRequest<List<ClassAlbum>> request;

    private ClassRequestCallback<List<ClassAlbum>> classRequestCallback = new ClassRequestCallback<List<ClassAlbum>>(){
        @Override
        public TypeToken<List<ClassAlbum>> getTypeToken(){
            return new TypeToken<List<ClassAlbum>>(){};
        }

        @Override
        public void onSuccess(ResponseData<List<ClassAlbum>> result){
            // Appending needs both a "SUCCESS" code and non-null data; anything else toasts the
            // response's user message instead.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null){
                adapter.addAll(result.getData());
            }else {
                ToastUtil.show(result.getUsrMsg());
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg){
            // Base handling runs first, then the generic network error toast.
            super.onFailure(code, error, msg);
            ToastUtil.showNetWorkError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_class_album_list);
        // Must come before setAdapter, which reads the injected grid field.
        ViewUtils.inject(this);

        adapter = new ClassAlbumGridAdapter(ClassAlbumListActivity.this, classAlbums);
        classAlumList.setAdapter(adapter);
        MapRequestData requestData = new MapRequestData();
        // Posted once per onCreate, with no request fields added.
        request = new ClassAlbumListRequest<>(classRequestCallback, requestData);
        request.doPost();
    }
}
