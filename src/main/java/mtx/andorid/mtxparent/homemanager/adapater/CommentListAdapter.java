/*
 * Backs a list of AppComment rows, each showing the commenter's avatar, name, formatted time and a
 * reply line. The list is held by reference and changed through add, addAll, remove and clear, and
 * each of these calls notifyDataSetChanged so the attached list redraws. getView reuses recycled
 * rows through the ViewHolder stored as the view's tag.
 */
package mtx.andorid.mtxparent.homemanager.adapater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import common.util.TimeUtil;
import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppComment;
import mtx.andorid.mtxparent.util.ResourceUtil;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null argument is swapped for an empty ArrayList;
     * getCount then returns 0 instead of throwing.
     */
    private List<AppComment> appCommentList;
    private XUtilImageLoader imageLoader;
    private Context mContext;

    public CommentListAdapter(Context context, @NonNull List<AppComment> list){
        appCommentList = list;
        if(appCommentList == null){
            appCommentList = new ArrayList<>();
        }
        mContext = context;
        // One loader serves every row and is built with a default user image resource.
        imageLoader = new XUtilImageLoader(context, R.drawable.default_user_image_girl_2x);
    }

    @Override
    public int getCount() {
        return appCommentList.size();
    }

    @Override
    public AppComment getItem(int position) {
        return appCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift after an insert or a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppComment appComment = getItem(position);
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row carries
        // its ViewHolder in the tag.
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
        imageLoader.display(viewHolder.userHeadImage,ResourceUtil.generate(appComment.getCommmentUserResourceUuid()));
        viewHolder.userHeadName.setText(appComment.getCommentUserName());
        viewHolder.userHeadTime.setText(TimeUtil.convertTimestampToTime(appComment.getCommentTime(),"yyyy-MM-dd HH:mm:ss"));
        viewHolder.commentContent.setText(appComment.getCommentContent());
        // Builds the visible text as the prefix literal, then an optional clickable recipient
        // name, then a colon and the content. For example, recipient Tom and content hi give
        // 回复Tom:hi with Tom as the link; with no recipient the text is 回复:hi.
        SpannableStringBuilder builder = new SpannableStringBuilder("回复");
        if(appComment.getCommentToWhoName() != null && !appComment.getCommentToWhoName().equals("")){
            SpannableStringBuilder builder_recipient= new SpannableStringBuilder(appComment.getCommentToWhoName());
            ClickableSpan sp = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    LogUtils.e(v+":点击了这个超文本");
                }
            };
            // The span covers the whole name, and EXCLUSIVE_EXCLUSIVE keeps it from stretching
            // over text appended after it. Its click only writes a log entry.
            builder_recipient.setSpan(sp,0,builder_recipient.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(builder_recipient);
        }
        SpannableStringBuilder builder_content = new SpannableStringBuilder(":"+appComment.getCommentContent());
        builder.append(builder_content);
        viewHolder.commentContent.setText(builder);
        // LinkMovementMethod is needed for the span to receive taps. It also makes the view
        // focusable and clickable, so those flags are reset below to let the list row keep its own
        // item clicks.
        viewHolder.commentContent.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.commentContent.setFocusable(false);
        viewHolder.commentContent.setClickable(false);
        viewHolder.commentContent.setLongClickable(false);
        return convertView;
    }

    /**
     * Inserts at the given position, which must be from 0 to size or the list throws. The refresh
     * runs even when the comment is null.
     */
    public void add(int position, AppComment appComment){
        if(appComment != null && appCommentList != null){
            appCommentList.add(position, appComment);
        }
        notifyDataSetChanged();
    }

    public void add(AppComment appComment){
        if(appComment != null && appCommentList != null){
            appCommentList.add(appComment);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<AppComment> list){
        if(list != null && appCommentList != null){
            appCommentList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index; an index outside 0 to size-1 throws from the list.
     */
    public void remove(int position){
        if(appCommentList != null){
            appCommentList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        appCommentList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder{
        ImageView userHeadImage;
        TextView userHeadName;
        TextView userHeadTime;
        TextView commentContent;
    }
}
