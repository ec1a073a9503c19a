/*
 * Edits the logged-in parent's profile in two network steps. onCreate fetches the details by the
 * id stored in preferences, and detailCallback keeps the first record in parentInfo and fills the
 * four setting items. The action bar's right button copies the edited texts back into parentInfo
 * and posts it as JSON. modifyCallback then stores the new name as the nickname in preferences and
 * in UserManage and closes the screen. Saving depends on the fetch having finished, since
 * parentInfo is only set there.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.systemmanager.datasource.UserManage;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.entity.AppParentInfo;
import mtx.andorid.mtxparent.usermanager.request.ModifyParentRequest;
import mtx.andorid.mtxparent.usermanager.request.ParentDetailRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;
import mtx.andorid.mtxparent.weight.SettingItem;

/**
 * The parent's profile, from "my" page: shows the parent's details and saves the edits.
 */
public class ParentDetailInfoActivity extends BaseActivity implements ActionBarWeight.ActionBarClickListener {
    private SettingItem nameItem;
    private SettingItem birthdayItem;
    private SettingItem emailItem;
    private SettingItem wechatItem;
    /**
     * The fetched record, edited in place and sent back whole, so fields not shown on screen keep
     * their fetched values.
     */
    private AppParentInfo parentInfo;

    private ClassRequestCallback<List<AppParentInfo>> detailCallback = new ClassRequestCallback<List<AppParentInfo>>() {
        @Override
        public TypeToken<List<AppParentInfo>> getTypeToken() {
            // The anonymous subclass keeps the List<AppParentInfo> type so Gson can build the
            // list.
            return new TypeToken<List<AppParentInfo>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppParentInfo>> result) {
            // A non-success code, null data and an empty list all end in the failure toast.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null && !result.getData().isEmpty()) {
                parentInfo = result.getData().get(0);
                nameItem.getSettingItemContent().setText(parentInfo.getParentName());
                birthdayItem.getSettingItemContent().setText(parentInfo.getParentBirthday());
                emailItem.getSettingItemContent().setText(parentInfo.getParentEmail());
                wechatItem.getSettingItemContent().setText(parentInfo.getUserWechat());
            } else {
                ToastUtil.show("获取信息失败");
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            // The base handling still runs before the toast.
            super.onFailure(code, error, msg);
            ToastUtil.show("获取信息失败");
        }
    };

    private ClassRequestCallback<List<AppParentInfo>> modifyCallback = new ClassRequestCallback<List<AppParentInfo>>() {
        @Override
        public TypeToken<List<AppParentInfo>> getTypeToken() {
            return new TypeToken<List<AppParentInfo>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppParentInfo>> result) {
            // Only the name goes into the cached user; the other edited fields are kept only on
            // the server.
            if ("SUCCESS".equals(result.getCode())) {
                AppParent appParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
                // parentInfo already holds the name that was sent with the request.
                appParent.setNickName(parentInfo.getParentName());
                UserInfoSharePreference.getInstance().saveUserInfoInSP(appParent);
                UserManage.getInstance().updateUser(appParent);
                ToastUtil.show("信息更新成功");
                finish();
            } else {
                // The server's user message is shown and the screen stays open; onFailure is not
                // overridden here, so failures are left to ClassRequestCallback.
                ToastUtil.show(result.getUsrMsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_detail_info);
        ((ActionBarWeight) findViewById(R.id.action_bar)).setActionBarListener(this);
        nameItem = (SettingItem) findViewById(R.id.parent_name_item);
        birthdayItem = (SettingItem) findViewById(R.id.parent_birthday_item);
        emailItem = (SettingItem) findViewById(R.id.parent_email_item);
        wechatItem = (SettingItem) findViewById(R.id.parent_wechat_item);
        // String.valueOf turns the stored id into the text the request takes.
        new ParentDetailRequest<List<AppParentInfo>>(detailCallback,
                String.valueOf(UserInfoSharePreference.getInstance().getParentIdInSP())).doPost();
    }

    @Override
    public void onRightClick(View view) {
        // Ignores the tap until the fetch has succeeded.
        if (parentInfo == null) {
            return;
        }
        parentInfo.setParentName(nameItem.getSettingItemContent().getText().toString());
        parentInfo.setParentBirthday(birthdayItem.getSettingItemContent().getText().toString());
        parentInfo.setParentEmail(emailItem.getSettingItemContent().getText().toString());
        parentInfo.setUserWechat(wechatItem.getSettingItemContent().getText().toString());
        ModifyParentRequest<List<AppParentInfo>> modifyRequest = new ModifyParentRequest<>(modifyCallback);
        // Serialised with the explicit class so the whole record is sent.
        modifyRequest.setPostJsonStr(new Gson().toJson(parentInfo, AppParentInfo.class));
        modifyRequest.doPost();
    }

    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onCenterClick(View view) {
    }
}
