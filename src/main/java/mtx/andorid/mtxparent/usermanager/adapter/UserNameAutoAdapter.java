/*
 * Drop-down adapter for a login-name auto-complete field, showing each stored parent's avatar and
 * nick name. getFilter lazily creates an ArrayFilter. On its first run the filter copies the
 * current parents into mObjects, then matches login names by prefix against that copy.
 * publishResults rewrites the shared parents list, which getCount, getItem and getView all read,
 * so the rows shown are always the last filter result.
 */
package mtx.andorid.mtxparent.usermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.CircleImageView;

public class UserNameAutoAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<AppParent> parents;
    private XUtilImageLoader imageLoader;
    private ArrayFilter mFilter;
    private List<AppParent> mObjects;
    /**
     * Guards the creation and copying of mObjects, which is read on the filter's worker thread.
     */
    private final Object mLock = new Object();
    /**
     * Caps how many prefix matches one filter pass collects.
     */
    private int maxMatch = 10;

    public UserNameAutoAdapter(Context context, List<AppParent> parents){
        this.context = context;
        this.parents = parents;
        imageLoader = new XUtilImageLoader(context, R.drawable.default_user_image_girl_2x);
    }

    @Override
    public int getCount() {
        return parents.size();
    }

    /**
     * Returns the login name, not the AppParent; the auto-complete field fills its text from this
     * value when a row is chosen.
     */
    @Override
    public String getItem(int position) {
        return parents.get(position).getLoginName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_login_auto_text, parent, false);

            viewHolder.headImage = (CircleImageView)convertView.findViewById(R.id.user_head_image);
            viewHolder.userLoginName = (TextView)convertView.findViewById(R.id.user_login_name);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Concatenating "" turns the UUID into a string before ResourceUtil builds the image
        // address.
        imageLoader.display(viewHolder.headImage,ResourceUtil.generate(parents.get(position).getHeadImgResourceUuid()+""));
        // The row displays the nick name even though getItem yields the login name.
        viewHolder.userLoginName.setText(parents.get(position).getNickName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ViewHolder{
        public CircleImageView headImage;
        public TextView userLoginName;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();
            // The snapshot is taken once, so later passes search the full original set even after
            // publishResults has shrunk parents; e.g. of 5 parents, typing "ab" may leave 2, and
            // backing up to "a" searches all 5 again.
            if (mObjects == null) {
                synchronized (mLock) {
                    mObjects = new ArrayList<AppParent>(parents);
                }
            }
            // An empty or null prefix returns a copy of every snapshot entry.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    List<AppParent> list = new ArrayList<AppParent>(mObjects);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString();
                List<AppParent> newValues = new ArrayList<AppParent>();
                for (AppParent parent : mObjects) {
                    // Case-sensitive match from the start of the login name; the loop stops as
                    // soon as 10 entries are collected.
                    if (parent.getLoginName().startsWith(prefixString)) {
                        newValues.add(parent);
                        if (newValues.size() >= maxMatch) {
                            break;
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refilled in place: LoginActivity reads the chosen row from this same list.
            parents.clear();
            parents.addAll((List<AppParent>) results.values);
            // A non-empty result refreshes the drop-down, while zero results mark the data
            // invalid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
