/*
 * Lists the parent's children fetched from the server and, when one is tapped, stores that child's
 * ids in the saved parent record. The Model extra on the launching intent picks the mode. In
 * choice mode the back area is hidden and a tap opens MainActivity; in switch mode back is shown
 * and a tap just closes this screen. onCreate reads the mode before the click listener can use it,
 * and the adapter is built over childInfo, whose contents the callback replaces through
 * clearAndAddAll.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.adapter.ChoiceChildListAdapter;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.entity.AppChild;
import mtx.andorid.mtxparent.usermanager.request.ChoiceChildRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

public class ChoiceChildActivity extends BaseActivity {

    @ViewInject(R.id.child_list)
    private ListView childListView;

    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionbar;

    private List<AppChild> childInfo = new ArrayList<>();

    private ChoiceChildListAdapter adapter;
    private ChoiceChildRequest<List<AppChild>> listChoiceChildRequest;

    /**
     * Extra key and its two recognised values. Any other value leaves the back area as laid out,
     * and a tap then saves the ids without navigating anywhere.
     */
    public static final String MODEL_KEY = "Model";
    public static final String MODEL_CHOICE = "choice";
    public static final String MODEL_SWITCH = "switch";

    private String model;

    private ClassRequestCallback<List<AppChild>> callback = new ClassRequestCallback<List<AppChild>>() {
        @Override
        public TypeToken<List<AppChild>> getTypeToken() {
            return new TypeToken<List<AppChild>>() {
            };
        }

        @Override
        public void onSuccess(ResponseData<List<AppChild>> result) {
            // A success with null data is treated like a non-success code: the server's user
            // message is shown and the list stays as it was.
            if ("SUCCESS".equals(result.getCode()) && result.getData() != null) {
                adapter.clearAndAddAll(result.getData());
            } else {
                ToastUtil.show(result.getUsrMsg());
            }
        }

        @Override
        public void onFailure(int code, BaseException error, String msg) {
            super.onFailure(code, error, msg);
            ToastUtil.showNetWorkError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_child);
        ViewUtils.inject(this);

        model = getIntent().getStringExtra(MODEL_KEY);
        if (model.equals(MODEL_CHOICE)) {
            actionbar.getmLeftContainer().setVisibility(View.GONE);
        } else if (model.equals(MODEL_SWITCH)) {
            actionbar.getmLeftContainer().setVisibility(View.VISIBLE);
        }

        adapter = new ChoiceChildListAdapter(this, childInfo);
        childListView.setAdapter(adapter);

        // The request is posted with an empty parameter map.
        MapRequestData requestData = new MapRequestData();
        listChoiceChildRequest = new ChoiceChildRequest<>(callback, requestData);
        listChoiceChildRequest.doPost();

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The child, kds, class and school ids are copied from the tapped row onto the
                // parent record loaded from preferences and then written back. Later screens, such
                // as the child info screen, read the chosen child id from there.
                long childId = adapter.getItem(position).getChildId();
                AppChild childInfo = adapter.getItem(position);

                //保存另外的三个ID
                UserInfoSharePreference sharePreference = UserInfoSharePreference.getInstance();
                AppParent appParent = sharePreference.getUserInfoInSP();
                appParent.setChildId(childId);
                appParent.setKdsId(childInfo.getKdsId());
                appParent.setClassId(childInfo.getClassId());
                appParent.setSchoolId(childInfo.getSchoolId());

                sharePreference.saveUserInfoInSP(appParent);

                if (model.equals(MODEL_CHOICE)) {
                    // Choice mode starts MainActivity without finishing this screen.
                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                    startActivity(intent);

                } else if (model.equals(MODEL_SWITCH)) {
                    ChoiceChildActivity.this.finish();
                }
            }
        });


    }
}
