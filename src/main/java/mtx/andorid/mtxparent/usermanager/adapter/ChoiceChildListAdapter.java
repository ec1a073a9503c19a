/*
 * List adapter for choosing among the parent's children: each row shows a gender-based default
 * avatar, the child's name, and kindergarten plus class. Views are recycled through a ViewHolder
 * kept in the row's tag. The child whose id matches the one saved in UserInfoSharePreference gets
 * a pink background, and every other row gets white. clearAndAddAll refills, in place, the list
 * passed to the constructor and then notifies the view.
 */
package mtx.andorid.mtxparent.usermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.entity.AppChild;

public class ChoiceChildListAdapter extends BaseAdapter {
    private Context context;
    private List<AppChild> childList;

    /**
     * getChildGender is compared only against the male code; any other value, including null, gets
     * the girl avatar.
     */
    private static final String CHILD_GENDER_CODE_MALE = "M";
    private static final String CHILD_GENDER_CODE_FEMALE = "F";

    public ChoiceChildListAdapter(Context context, List<AppChild> childList){
        this.context = context;
        this.childList = childList;
    }

    @Override
    public int getCount() {
        return childList.size();
    }

    @Override
    public AppChild getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates the layout and caches its three child views; a recycled row reads
        // them back from its tag.
        if(convertView == null){
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_child_list_item,parent,false);
            viewHolder.childHeadImg = (ImageView)convertView.findViewById(R.id.child_list_head_img);
            viewHolder.childName = (TextView)convertView.findViewById(R.id.child_list_child_name);
            viewHolder.childClass = (TextView)convertView.findViewById(R.id.child_list_child_class);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(CHILD_GENDER_CODE_MALE.equals(getItem(position).getChildGender())){
            viewHolder.childHeadImg.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_image_boy_2x));
        }else{
            viewHolder.childHeadImg.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_image_gril_2x));
        }

        // The saved parent is read on every bind, so a change to the stored child shows up on the
        // next redraw.
        AppParent appParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
        if(getItem(position).getChildId() == appParent.getChildId()){
            // Both branches set a color, because a recycled row would otherwise keep the highlight
            // of the row it last showed.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.millk_pink));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.milk_white));
        }

        viewHolder.childName.setText(getItem(position).getChildName());
        // Kindergarten name in parentheses, then the class, e.g. kds "Sunshine" and class "Class
        // 2" give "(Sunshine)Class 2".
        viewHolder.childClass.setText("("+getItem(position).getKdsName()+")"+getItem(position).getClassName());

        return convertView;
    }

    private class ViewHolder{
        public ImageView childHeadImg;
        public TextView childName;
        public TextView childClass;
    }

    /**
     * Null input is ignored and leaves the current rows; otherwise the constructor's list object
     * is emptied and refilled, so any caller holding that list sees the new contents.
     */
    public void clearAndAddAll(List<AppChild> childList){
        if(childList == null){
            return;
        }
        this.childList.clear();
        this.childList.addAll(childList);
        this.notifyDataSetChanged();
    }
}
