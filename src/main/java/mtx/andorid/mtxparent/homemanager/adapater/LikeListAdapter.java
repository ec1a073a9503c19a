/*
 * Shows who liked an item, one row per AppLike with the liker's avatar, name and last-update time.
 * It reuses the comment row layout with the content text blanked. The list is held by reference;
 * add and addAll refresh only when they change it, while removeAppLikeByUser always refreshes.
 */
package mtx.andorid.mtxparent.homemanager.adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.TimeUtil;
import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppLike;
import mtx.andorid.mtxparent.util.ResourceUtil;

public class LikeListAdapter extends BaseAdapter {

    /**
     * Replaced by an empty ArrayList when the constructor receives null, so it is non-null
     * afterward.
     */
    private List<AppLike> appLikeList;
    private Context mContext;
    private XUtilImageLoader imageLoader;

    public LikeListAdapter(Context context, List<AppLike> likeList){
        appLikeList = likeList;
        if(appLikeList == null){
            appLikeList = new ArrayList<>();
        }
        mContext = context;
        imageLoader = new XUtilImageLoader(mContext, R.drawable.default_user_image_girl_2x);
    }

    @Override
    public int getCount() {
        return appLikeList.size();
    }

    @Override
    public Object getItem(int position) {
        return appLikeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after removals.
        return position;
    }

    public void add(AppLike appLike){
        if(appLikeList != null && appLike !=null) {
            appLikeList.add(appLike);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<AppLike> list){
        if(appLikeList != null && list != null){
            appLikeList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every like whose liker id equals userId. Decrementing i after a removal re-checks
     * the element that slid into that index: for liker ids [5,5,7] and userId 5, i=0 removes the
     * first, drops to -1, returns to 0, removes the second, then keeps 7.
     */
    public void removeAppLikeByUser(long userId){
        if(appLikeList != null){
            for (int i = 0; i < appLikeList.size(); i++) {
                AppLike appLike = appLikeList.get(i);
                if(appLike.getLikerId() == userId){
                    appLikeList.remove(i--);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppLike appLike = appLikeList.get(position);
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its ViewHolder stored in the tag; a recycled row reuses that
        // holder.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_detail_item,null);
            viewHolder.userHeadImage = (ImageView) convertView.findViewById(R.id.user_head_image);
            viewHolder.userHeadName = (TextView) convertView.findViewById(R.id.user_head_name);
            viewHolder.userHeadTime = (TextView) convertView.findViewById(R.id.user_head_time);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        imageLoader.display(viewHolder.userHeadImage,ResourceUtil.generate(appLike.getLikerResourceUUid()));
        viewHolder.userHeadName.setText(appLike.getLikerName());
        viewHolder.userHeadTime.setText(TimeUtil.convertTimestampToTime(appLike.getLastUpdateDate(),"yyyy-MM-dd HH:mm:ss"));
        // Cleared on every bind so a recycled row shows no leftover content text.
        viewHolder.commentContent.setText("");
        return convertView;
    }

    public class ViewHolder{
        ImageView userHeadImage;
        TextView userHeadName;
        TextView userHeadTime;
        TextView commentContent;
    }
}
