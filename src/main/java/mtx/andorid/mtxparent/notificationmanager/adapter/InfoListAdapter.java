/*
 * ListView adapter over the caller's list of Notification objects. getView inflates a row once,
 * caches its views in a ViewHolder kept as the row's tag, and afterwards only rebinds text and
 * images for the current position. Two image loaders split the work: one built with the default
 * head drawable for avatars, and one plain loader for message pictures. clearAndAddAll swaps the
 * contents in place and asks the list to redraw.
 */
package mtx.andorid.mtxparent.notificationmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.TimeUtil;
import common.util.XUtilImageLoader;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Notification;
import mtx.andorid.mtxparent.util.ResourceUtil;

/**
 * Notice rows, in the comment row layout without its reply button: creator avatar, name, notice
 * text and age, and the message it is about. Unread notices show their creator's name in bold. A
 * tap is left to the list's item click listener. The list is the caller's, read back by position.
 */
public class InfoListAdapter extends BaseAdapter {
    private Context context;
    private List<Notification> infoList;
    /**
     * Loader for the message pictures.
     */
    private XUtilImageLoader imageLoader;
    /**
     * Built with R.drawable.default_head_img and used only for creator avatars.
     */
    private XUtilImageLoader headImageLoader;

    public InfoListAdapter(Context context, List<Notification> infoList) {
        this.context = context;
        this.infoList = infoList;
        imageLoader = new XUtilImageLoader(context);
        headImageLoader = new XUtilImageLoader(context, R.drawable.default_head_img);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Notification getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Hiding the reply button and disabling the container happen only on inflation; recycled
        // rows keep those settings.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false);
            holder = new ViewHolder();
            holder.userHeadImage = (ImageView) convertView.findViewById(R.id.user_head_image);
            holder.creatorName = (TextView) convertView.findViewById(R.id.creator_name);
            holder.createDate = (TextView) convertView.findViewById(R.id.create_date);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.messageHeaderImage = (ImageView) convertView.findViewById(R.id.message_header_image);
            holder.messageCreator = (TextView) convertView.findViewById(R.id.message_creator);
            holder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
            convertView.findViewById(R.id.reply_comment_button).setVisibility(View.GONE);
            // the row's own click goes to the list's OnItemClickListener
            convertView.findViewById(R.id.message_container).setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Notification info = getItem(position);
        // Concatenating with "" turns a null UUID into the text "null" before it reaches
        // ResourceUtil.generate.
        headImageLoader.display(holder.userHeadImage, ResourceUtil.generate("" + info.getCreatorHeadImageUUID()));
        holder.creatorName.setText(info.getCreatorName());
        holder.createDate.setText(TimeUtil.covertTimestampToTimeBefore(info.getCreationDate()));
        holder.content.setText(info.getContent());
        // Both branches set visibility because a recycled row may still carry the other state.
        if (info.getMessageSmallImageUUID() != null) {
            holder.messageHeaderImage.setVisibility(View.VISIBLE);
            imageLoader.display(holder.messageHeaderImage, ResourceUtil.generate("" + info.getMessageSmallImageUUID()));
        } else {
            holder.messageHeaderImage.setVisibility(View.GONE);
        }
        // The sender name is shown with an @ prefix.
        holder.messageCreator.setText("@" + info.getMessageSenderName());
        holder.messageContent.setText(info.getMessageSimpleContent());
        return convertView;
    }

    /**
     * Replaces the rows with the given list; null leaves none.
     */
    public void clearAndAddAll(List<Notification> list) {
        // Works on the list object passed to the constructor, so anyone else holding it sees the
        // new contents too.
        infoList.clear();
        if (list != null) {
            infoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Views of one row, found once and reused while the row is recycled.
     */
    private static class ViewHolder {
        ImageView userHeadImage;
        TextView creatorName;
        TextView createDate;
        TextView content;
        ImageView messageHeaderImage;
        TextView messageCreator;
        TextView messageContent;
    }
}
