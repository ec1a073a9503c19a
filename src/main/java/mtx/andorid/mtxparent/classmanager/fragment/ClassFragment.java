/*
 * Shows the class tab: it inflates the layout, lets xUtils fill the @ViewInject fields, and wires
 * four buttons that open attendance, the class album list, the recipe week list and a baby album
 * view. Once the view exists it posts a school-contact request. The success callback takes the
 * first SchoolContact returned and appends one row for the teacher and one row per staff contact
 * to contactLinear. Tapping a row reads the name and phone stored on it and opens a dialog whose
 * confirm button calls the number.
 */
package mtx.andorid.mtxparent.classmanager.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.requset.clz.ClassRequestCallback;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.util.StringUtil;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.activity.AttendActivity;
import mtx.andorid.mtxparent.classmanager.activity.AlbumDetailActivity;
import mtx.andorid.mtxparent.classmanager.activity.ClassAlbumListActivity;
import mtx.andorid.mtxparent.classmanager.activity.RecipeWeekListActivity;
import mtx.andorid.mtxparent.classmanager.entity.SchoolContact;
import mtx.andorid.mtxparent.classmanager.request.SchoolContactRequest;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

public class ClassFragment extends Fragment implements ActionBarWeight.ActionBarClickListener{
    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionBar;// 自定义标题栏
    @ViewInject(R.id.attend_count_button)
    private LinearLayout attendCountButton;// 考勤统计
    @ViewInject(R.id.class_album_button)
    private LinearLayout classAlbumButton;// 班级相册
    @ViewInject(R.id.child_album_button)
    private LinearLayout babyAlbumButton;// 宝宝相册
    @ViewInject(R.id.class_eat_menu_button)
    private LinearLayout eatMenuButton;// 餐点菜单
    @ViewInject(R.id.contact_linear)
    private LinearLayout contactLinear;//联系人数据填充

    /**
     * Both fields are reassigned on every requestSchoolContact call, and the callback is what
     * later receives the server's list of contacts.
     */
    private ClassRequestCallback<List<SchoolContact>> schoolContactCallback;//获取老师回调类
    private SchoolContactRequest<List<SchoolContact>> schoolContactRequest;//获取老师请求类


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        // Injection fills the annotated fields from this view and has to run before any of them is
        // used below; otherwise the setOnClickListener calls would be made on null fields.
        ViewUtils.inject(this, view);
        initActionbar(view);
        attendCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AttendActivity.class);
                startActivity(intent);
            }
        });
        classAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ClassAlbumListActivity.class);
                startActivity(intent);
            }
        });
        eatMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RecipeWeekListActivity.class);
                startActivity(intent);
            }
        });
        babyAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AlbumDetailActivity.class);
                intent.putExtra("album_name","宝宝相册");
                // The L suffix stores this extra as a long, so the receiving activity has to read
                // it back with a long getter to get -1.
                intent.putExtra("album_id", -1L);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The contact request starts here, after onCreateView has injected contactLinear, which
        // the callback fills.
        super.onViewCreated(view, savedInstanceState);
        //加载数据
        requestSchoolContact();
    }

    /**
     * initActionbar registers this fragment for these three handlers, but each is empty, so taps
     * on the bar do nothing here.
     */
    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onCenterClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    private void initActionbar(View view) {
        actionBar.setActionBarListener(this);
    }

    /**
     * 获取老师信息
     */
    private void requestSchoolContact(){
        //老师信息回调
        schoolContactCallback  = new ClassRequestCallback<List<SchoolContact>>() {
            @Override
            public TypeToken<List<SchoolContact>> getTypeToken() {
                // The anonymous subclass keeps the full generic type List<SchoolContact>, which
                // lets Gson build SchoolContact objects for the list elements.
                return new TypeToken<List<SchoolContact>>(){
                };
            }

            @Override
            public void onSuccess(ResponseData<List<SchoolContact>> result) {
                // Only a SUCCESS code with a non-empty list is used, and only the list's first
                // element; any other response leaves the contact area unchanged.
                if("SUCCESS".equals(result.getCode())&& result.getData()!=null&& !result.getData().isEmpty()){
                    initSchoolContact(result.getData().get(0));
                }
            }
        };
        // No entries are added to the request data here.
        MapRequestData requestData = new MapRequestData();
        schoolContactRequest = new SchoolContactRequest<List<SchoolContact>>(schoolContactCallback,requestData);
        schoolContactRequest.doPost();
    }

    /**
     * 填充老师信息
     * @param schoolContact 老师信息
     */
    private void initSchoolContact(SchoolContact schoolContact){
        // getActivity() returns null once the fragment is detached, so a response that arrives
        // after that is dropped instead of inflating with no context.
        if(schoolContact!=null&&getActivity()!=null){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_teacher_contact_linear, null);
            TextView teacherName = (TextView) view.findViewById(R.id.teacher_name);
            teacherName.setText(schoolContact.getKdsName());
            TextView teacherPhone = (TextView) view.findViewById(R.id.teacher_phone);
            teacherPhone.setText(schoolContact.getKdsPhone());
            View divider = view.findViewById(R.id.divider);
            // Only the teacher row hides its divider; staff rows keep the divider as the layout
            // inflates it.
            divider.setVisibility(View.GONE);
            // Name and phone are stored as tags on the row, so the click listener reads them from
            // the clicked view rather than from captured variables.
            view.setTag(R.id.tag_first,schoolContact.getKdsName());
            view.setTag(R.id.tag_second,schoolContact.getKdsPhone());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameStr = (String) v.getTag(R.id.tag_first);
                    String phoneStr = (String) v.getTag(R.id.tag_second);
                    callPhone(nameStr,phoneStr);
                }
            });
            // Rows are appended without clearing contactLinear first.
            contactLinear.addView(view);

            List<SchoolContact.StaffContact> staffList = schoolContact.getStaffContacts();
            // With no staff list only the teacher row is shown, and the activity is checked again
            // before more rows are inflated.
            if(staffList==null||getActivity()==null){
                return;
            }
            // For a teacher plus two staff entries, contactLinear ends up with three rows, and
            // only the first has its divider hidden.
            for(SchoolContact.StaffContact staffContact:staffList){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_teacher_contact_linear, null);
                teacherName = (TextView) view.findViewById(R.id.teacher_name);
                teacherName.setText(staffContact.getStaffName());
                teacherPhone = (TextView) view.findViewById(R.id.teacher_phone);
                teacherPhone.setText(staffContact.getStaffPhone());
                view.setTag(R.id.tag_first,staffContact.getStaffName());
                view.setTag(R.id.tag_second,staffContact.getStaffPhone());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nameStr = (String) v.getTag(R.id.tag_first);
                        String phoneStr = (String) v.getTag(R.id.tag_second);
                        callPhone(nameStr,phoneStr);
                    }
                });
                contactLinear.addView(view);
            }

        }
    }

    /**
     * 拨打电话提示框
     * @param nameStr 名字
     * @param phoneStr 电话
     */
    private void callPhone(String nameStr,final String phoneStr){
        // When StringUtil.isNull reports no phone, tapping the row shows no dialog.
        if(StringUtil.isNull(phoneStr)){
            return;
        }
        AlertDialog.Builder builder =   new AlertDialog.Builder(getActivity());
        builder.setTitle(nameStr);
        builder.setMessage(phoneStr);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL with a tel: URI places the call directly instead of opening the
                // dialer, which Android allows only with the CALL_PHONE permission.
                Uri uri = Uri.parse("tel:"+phoneStr);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                getActivity().startActivity(intent);
            }
        });
        // A null listener on the negative button just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
