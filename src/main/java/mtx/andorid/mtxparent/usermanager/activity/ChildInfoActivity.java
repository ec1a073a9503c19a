/*
 * Shows one child's profile, lets the parent edit the birthday, gender and head image, and posts
 * the changed record back to the server. onCreate injects the views, registers a receiver for
 * finished head-image uploads and requests the details for the child id saved in preferences.
 * childDetailCallback keeps the first returned child and fills the rows. The right action-bar
 * button toggles: the first tap enters edit mode, and the next copies the edited rows into child,
 * posts it as JSON and returns to view mode. A picked photo goes to HeadImageUploadService, and
 * that upload's broadcast supplies the uuid used on the next save.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.exception.BaseException;
import common.requset.clz.ClassRequestCallback;
import common.requset.clz.ResponseData;
import common.ui.activity.BaseActivity;
import common.util.AlertUtil;
import common.util.TimeUtil;
import common.util.ToastUtil;
import common.util.XUtilImageLoader;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.photomanager.activity.PhotoSelectActivity;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppChild;
import mtx.andorid.mtxparent.usermanager.request.ChildDetailRequest;
import mtx.andorid.mtxparent.usermanager.request.ModifyChildRequest;
import mtx.andorid.mtxparent.usermanager.service.HeadImageUploadService;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.ActionBarWeight;
import mtx.andorid.mtxparent.weight.CircleImageView;
import mtx.andorid.mtxparent.weight.SelectPopWindowWeight;
import mtx.andorid.mtxparent.weight.SettingItem;

public class ChildInfoActivity extends BaseActivity implements ActionBarWeight.ActionBarClickListener, View.OnClickListener {


    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionBar;
    @ViewInject(R.id.child_head_image)
    private CircleImageView childHeadImage;
    private XUtilImageLoader imageLoader;
    @ViewInject(R.id.child_name_item)
    private SettingItem childNameMode;
    @ViewInject(R.id.child_birthday_item)
    private SettingItem childBirthDayItem;
    @ViewInject(R.id.child_gender_item)
    private SettingItem childGenderItem;
    @ViewInject(R.id.child_start_school_time)
    private SettingItem childStartSchoolTimeMode;
    @ViewInject(R.id.child_class_item)
    private SettingItem childClassItem;
    private OnReceiver onReceiver;
    /**
     * True between the first and second right-button taps. It gates the photo picker, the gender
     * popup and the discard prompt on back.
     */
    private boolean isEditMode = false;
    /**
     * Cropped bitmap returned by the photo picker. It is kept so the head view can show it once
     * the upload broadcast arrives.
     */
    private Bitmap userHeadImage;
    private ChildDetailRequest<List<AppChild>> childDetailRequest;
    private ModifyChildRequest<List<AppChild>> modifyChildRequest;
    /**
     * Set true only right after child is assigned from a non-empty result, so the edit and save
     * paths in onRightClick run only once a child is loaded.
     */
    private boolean isLoadSuccess = false;
    /**
     * Stays null until an upload broadcast arrives; only then does a save replace the child's head
     * image uuid.
     */
    private String newHeadImageUuid = null;

    /**
     * Record from the detail request. Edits are written into this same object, and it is what gets
     * serialized on save.
     */
    private AppChild child;

    private static final int REQUEST_CODE_CUT_PHOTO = 10;
    /**
     * Codes exchanged with the server. The gender row shows 男 and 女 instead, and readInfoFromChild
     * and onRightClick map between the labels and these codes.
     */
    private static final String GENDER_CODE_MALE = "M";
    private static final String GENDER_CODE_FEMALE = "F";


    private ClassRequestCallback<List<AppChild>> childDetailCallback = new ClassRequestCallback<List<AppChild>>() {
        @Override
        public TypeToken<List<AppChild>> getTypeToken() {
            // A fresh anonymous TypeToken subclass keeps the full List<AppChild> type, so the
            // response data can be parsed as a list.
            return new TypeToken<List<AppChild>>() {

            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppChild>> result) {
            // The response is a list, but only its first entry is shown and later posted back. An
            // empty list counts as a failed load.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null && !result.getData().isEmpty()) {
                // The edit label and button backgrounds are applied only here, because onCreate
                // calls switchToViewMode(false), which leaves the right button's text as the
                // layout has it.
                actionBar.getmRightTextView().setText("编辑");
                actionBar.getmRightTextView().setBackgroundDrawable(getResources().getDrawable(R.drawable.common_radio_yellow_btn));
                actionBar.getmLeftContainer().setBackgroundDrawable(getResources().getDrawable(R.drawable.press_bg));

                child = result.getData().get(0);
                readInfoFromChild();

                isLoadSuccess = true;
            } else {
                ToastUtil.show("获取信息失败");
                isLoadSuccess = false;
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            ToastUtil.show("获取信息失败");
            isLoadSuccess = false;
        }
    };
    private ClassRequestCallback<List<AppChild>> modifyChildCallback = new ClassRequestCallback<List<AppChild>>() {
        @Override
        public TypeToken<List<AppChild>> getTypeToken() {
            return new TypeToken<List<AppChild>>() {

            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppChild>> result) {
            // On success the screen closes. Otherwise the server's user message is shown and the
            // edit label is restored.
            if ("SUCCESS".equals(result.getCode())) {
                ToastUtil.show("信息更新成功");
                ChildInfoActivity.this.finish();
            } else {
                ToastUtil.show(result.getUsrMsg());
                switchToViewMode(true);
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            ToastUtil.showNetWorkError();
            switchToViewMode(true);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_info);

        ViewUtils.inject(this);

        initReceiver();
        imageLoader = new XUtilImageLoader(this);
        imageLoader.getBitmapUtils().configDefaultLoadingImage(getResources().getDrawable(R.drawable.default_head_img));
        imageLoader.getBitmapUtils().configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.default_head_img));

        actionBar.setActionBarListener(this);

        // Passing false keeps the right button's layout text until the load succeeds; the call
        // still disables and whitens the four rows.
        switchToViewMode(false);
        // Appending "" turns the numeric child id from preferences into the string the request
        // takes.
        childDetailRequest = new ChildDetailRequest<List<AppChild>>(childDetailCallback, UserInfoSharePreference.getInstance().getChildIdInSP() + "");
        childDetailRequest.doGet();
        //设置模式
        childGenderItem.setEditTextMode(SettingItem.EditTextMode.LIST, new String[]{"男", "女"});
        childBirthDayItem.setEditTextMode(SettingItem.EditTextMode.DATE, null);
        childHeadImage.setOnClickListener(this);

    }

    /**
     * Disables and whitens all four rows, including start-school time and class, which edit mode
     * never enables.
     */
    private void switchToViewMode(boolean showEdit) {
        if (showEdit)
            actionBar.getmRightTextView().setText("编辑");
        isEditMode = false;
        childStartSchoolTimeMode.getSettingItemContent().setEnabled(false);//设置编辑的editText
        childGenderItem.getSettingItemContent().setEnabled(false);
        childBirthDayItem.getSettingItemContent().setEnabled(false);
        childClassItem.getSettingItemContent().setEnabled(false);

        childStartSchoolTimeMode.getEditView().setBackgroundColor(getResources().getColor(R.color.white));
        childGenderItem.getEditView().setBackgroundColor(getResources().getColor(R.color.white));
        childBirthDayItem.getEditView().setBackgroundColor(getResources().getColor(R.color.white));
        childClassItem.getEditView().setBackgroundColor(getResources().getColor(R.color.white));

    }

    /**
     * Only gender and birthday become editable and turn gray; name, start-school time and class
     * stay read-only.
     */
    private void switchToEditMode() {
        isEditMode = true;
        actionBar.getmRightTextView().setText("完成");


        childGenderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        childGenderItem.getSettingItemContent().setEnabled(true);
        childBirthDayItem.getSettingItemContent().setEnabled(true);

        childGenderItem.getEditView().setBackgroundColor(getResources().getColor(R.color.gray));
        childBirthDayItem.getEditView().setBackgroundColor(getResources().getColor(R.color.gray));

    }

    //给各个控件赋值
    private void readInfoFromChild() {
        if (child != null) {

            //小孩性别
            if (GENDER_CODE_FEMALE.equals(child.getChildGender())) {
                childGenderItem.getSettingItemContent().setText("女");
            } else if (GENDER_CODE_MALE.equals(child.getChildGender())) {
                childGenderItem.getSettingItemContent().setText("男");
            }

            // Timestamps are shown with the yyyy-MM-dd pattern, the same one onRightClick uses to
            // parse the birthday back.
            childStartSchoolTimeMode.getSettingItemContent().setText(TimeUtil.convertTimestampToTime(child.getChildStartStudyTime(), "yyyy-MM-dd"));

            // While the image loads, or if loading fails, the default head image configured in
            // onCreate is shown.
            imageLoader.display(childHeadImage, ResourceUtil.generate(child.getHeadImgResourceUuid()));

            //设置小孩名字
            childNameMode.getSettingItemContent().setText(child.getChildName());

            //显示生日
            if (child.getChildBirthday() != 0) {
                // Runs only for a non-zero birthday; a birthday of 0 counts as unset and shows an
                // empty row.
                childBirthDayItem.getSettingItemContent().setText(TimeUtil.convertTimestampToTime(child.getChildBirthday(), "yyyy-MM-dd"));
            } else {
                childBirthDayItem.getSettingItemContent().setText("");
            }
            childClassItem.getSettingItemContent().setText(child.getClassName());

        }
    }

    //点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.child_head_image:
                // Outside edit mode, taps on the head image are ignored. In edit mode the picker
                // is asked to crop, and its result comes back to onActivityResult under
                // REQUEST_CODE_CUT_PHOTO.
                if (isEditMode) {
                    Intent intent = new Intent(ChildInfoActivity.this, PhotoSelectActivity.class);
                    intent.putExtra("isNeedCut", true);
                    startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
                }
                break;
            case R.id.child_gender_item:
                if (isEditMode) {
                    // The listener reads the chosen button's code from its R.id.tag_first tag and
                    // writes it straight into child.
                    Button[] buttons = new Button[2];
                    buttons[0] = SelectPopWindowWeight.getSelectButton(this, "男", GENDER_CODE_MALE, null);
                    buttons[1] = SelectPopWindowWeight.getSelectButton(this, "女", GENDER_CODE_FEMALE, null);
                    SelectPopWindowWeight selectPopWindowWeight = new SelectPopWindowWeight(ChildInfoActivity.this, buttons, new SelectPopWindowWeight.OnButtonSelectedListener() {
                        @Override
                        public void OnSelected(View v) {
                            String genderCode = (String) v.getTag(R.id.tag_first);
                            child.setChildGender(genderCode);
                        }
                    }, v);
                    selectPopWindowWeight.init().pop();
                }
                break;
        }


    }


    @Override
    public void onLeftClick(View v) {
        // Back while editing asks for confirmation first; only confirming finishes, which discards
        // the unsaved edits.
        if (isEditMode) {
            AlertUtil.BuildConfirmAlert(this, "修改未完成，是否放弃修改?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChildInfoActivity.this.finish();
                }
            });
        } else {
            ChildInfoActivity.this.finish();
        }
    }


    //中间标题
    @Override
    public void onCenterClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        // Taps before a successful load do nothing.
        if (isLoadSuccess) {
            if (isEditMode) {
                // A new request object is built for each save, and modifyChildCallback decides
                // whether the screen closes.
                modifyChildRequest = new ModifyChildRequest<>(modifyChildCallback);

                //设置头像
                if (newHeadImageUuid != null)
                    child.setHeadImgResourceUuid(newHeadImageUuid);

                // The birthday row text is parsed with the display pattern, so 2015-06-01 becomes
                // that day's timestamp.
                child.setChildBirthday((TimeUtil.convertTimeToTimestamp(childBirthDayItem.getSettingItemContent().getText().toString(), "yyyy-MM-dd")));
                // Gender is taken from the row text, so it wins over any code the popup wrote.
                // Text other than 男 or 女 keeps the child's current code.
                String genderStr = childGenderItem.getSettingItemContent().getText().toString();
                if ("男".equals(genderStr)) {
                    child.setChildGender(GENDER_CODE_MALE);
                } else if ("女".equals(genderStr)) {
                    child.setChildGender(GENDER_CODE_FEMALE);
                }

                // The whole child object is serialized and posted, including fields this screen
                // never shows.
                String postData = new Gson().toJson(child, AppChild.class);
                modifyChildRequest.setPostJsonStr(postData);
                modifyChildRequest.doPost();

                // The screen leaves edit mode right after posting, before the response arrives;
                // the callback then finishes on success or restores the edit label on failure.
                switchToViewMode(true);

            } else {//切换到用户编辑模式
                switchToEditMode();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unRegisterReceiver();
    }

    //头像图片更新成功
    private class OnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // initReceiver registers only the upload action, so this is the one case handled. The
            // uuid is stored for the next save, and the cropped bitmap is shown.
            switch (intent.getAction()) {
                case "mtx.school.action.headImage.uploaded":
                    ToastUtil.show("头像上传成功");
                    newHeadImageUuid = intent.getStringExtra("uuid");
                    childHeadImage.setImageBitmap(userHeadImage);
                    break;
            }
        }
    }
    //选择或照相返回的图片显示处理


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed crop result is handled. The bitmap is passed to HeadImageUploadService
        // in the intent, and the outcome returns through OnReceiver.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_CUT_PHOTO == requestCode) {
                userHeadImage = data.getParcelableExtra("userHeadImage");
                if (userHeadImage != null) {
                    Intent intent = new Intent(ChildInfoActivity.this, HeadImageUploadService.class);
                    intent.putExtra("userHeadImage", userHeadImage);
                    startService(intent);
                }
            }
        }

    }

    //注册头像图片上传成功后的广播
    private void initReceiver() {
        // Registered in onCreate before the detail request starts and kept until onDestroy.
        onReceiver = new OnReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mtx.school.action.headImage.uploaded");
        registerReceiver(onReceiver, filter);
    }

    //取消广播注册
    private void unRegisterReceiver() {
        unregisterReceiver(onReceiver);
    }

}
