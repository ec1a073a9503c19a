/*
 * Binds comment notifications to reusable list rows and removes a row with a shrinking animation.
 * getView fills a row through its ViewHolder and gives its message area and reply button click
 * handlers that run a read task for the item, open the message detail screen and report the item
 * with its row view to the ClickListener. The owner later passes that pair back to deleteCell,
 * which collapses the row's height and, when the animation ends, flags the row so getView won't
 * reuse it and removes the item. The list is the caller's own object, so changes made here show up
 * in it.
 */
package mtx.andorid.mtxparent.notificationmanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.TimeUtil;
import common.util.XUtilImageLoader;

import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.notificationmanager.entity.Notification;
import mtx.andorid.mtxparent.notificationmanager.request.AsyncNotificationReadTask;
import mtx.andorid.mtxparent.util.ResourceUtil;

public class NotificationCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Same list object the caller passed in; clearAndAddAll and remove change it in place.
     */
    private List<Notification> commentList;
    private XUtilImageLoader imageLoader;
    /**
     * Separate loader for head images, built with a default head drawable, while imageLoader is
     * built without one.
     */
    private XUtilImageLoader headImageLoader;
    private ClickListener listener;
    /**
     * Length of the collapse animation in milliseconds.
     */
    private static final long ANIMATION_DURATION = 400;

    public NotificationCommentAdapter(Context context, List<Notification> commentList,ClickListener listener) {
        this.context = context;
        this.commentList = commentList;
        this.listener=listener;
        imageLoader = new XUtilImageLoader(context);
        headImageLoader = new XUtilImageLoader(context, R.drawable.default_head_img);
    }

    public int getCount() {
        return commentList.size();
    }

    public Notification getItem(int position) {
        return commentList.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so an item's id shifts when rows above it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated against parent for layout params but not attached; setViewHolder
        // stores the holder as the row's tag, which the lines below read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false);
            setViewHolder(convertView);
        } else {
            // a collapsed cell can't be reused
            if (((ViewHolder) convertView.getTag()).needInflate) {
                // The offered row was shrunk and hidden by collapse, so a fresh row replaces it,
                // and its new holder starts with needInflate false.
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false);
                setViewHolder(convertView);
            }
        }
        final ViewHolder item = (ViewHolder) convertView.getTag();
        final Notification currentComment=getItem(position);
        headImageLoader.display(item.userHeaderImage, ResourceUtil.generate("" + currentComment.getCreatorHeadImageUUID()));
        // The thumbnail is hidden when the item has no small image id, so a recycled row doesn't
        // keep an earlier item's picture.
        if(currentComment.getMessageSmallImageUUID()!=null) {
            item.messageHeaderImage.setVisibility(View.VISIBLE);
            imageLoader.display(item.messageHeaderImage, ResourceUtil.generate("" + currentComment.getMessageSmallImageUUID()));
        } else
            item.messageHeaderImage.setVisibility(View.GONE);
        item.commentContent.setText(currentComment.getContent());
        item.userName.setText(currentComment.getCreatorName());
        item.commentContent.setText(currentComment.getContent());
        item.createDate.setText(TimeUtil.covertTimestampToTimeBefore(getItem(position).getCreationDate()));
        item.messageCreator.setText("@"+currentComment.getMessageSenderName());
        item.messageContent.setText(currentComment.getMessageSimpleContent());
        // Both clickable areas carry the whole row as their tag, so the click handlers can hand
        // the row, not just the tapped view, to the listener.
        item.messageContainer.setTag(convertView);
        item.replyCommentButton.setTag(convertView);
        item.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THREAD_POOL_EXECUTOR lets these tasks run in parallel instead of queuing on the
                // default serial executor.
                new AsyncNotificationReadTask(getItem(position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppMultimediaMessage appMultimediaMessage = new AppMultimediaMessage();
                appMultimediaMessage.setMessageId(currentComment.getMessageId());
                appMultimediaMessage.setCreatedByResourceUuid(currentComment.getCreatorHeadImageUUID());
                appMultimediaMessage.setMessageContent(currentComment.getMessageSimpleContent());
                Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                intent.putExtra("currentMsg", appMultimediaMessage);
                intent.putExtra("initStatus", MessageDetailActivity.INIT_STATUS_COMMON);
                v.getContext().startActivity(intent);
                // Reported after the detail activity is started; the owning activity uses the pair
                // to collapse this row when it resumes.
                listener.addDeletingNotification(getItem(position), (View) v.getTag());
            }
        });
        item.replyCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncNotificationReadTask(getItem(position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppMultimediaMessage appMultimediaMessage = new AppMultimediaMessage();
                appMultimediaMessage.setMessageId(currentComment.getMessageId());
                appMultimediaMessage.setCreatedByResourceUuid(currentComment.getCreatorHeadImageUUID());
                appMultimediaMessage.setMessageContent(currentComment.getMessageSimpleContent());
                Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                intent.putExtra("currentMsg", appMultimediaMessage);
                // Same steps as the message tap, except that the detail screen receives
                // INIT_STATUS_FOUCE_EDITTEXT instead of INIT_STATUS_COMMON.
                intent.putExtra("initStatus", MessageDetailActivity.INIT_STATUS_FOUCE_EDITTEXT);
                v.getContext().startActivity(intent);
                listener.addDeletingNotification(getItem(position),(View)v.getTag());
            }
        });
        return convertView;
    }

    /**
     * Looks up each child once per inflated row and stores them in a new holder as the row's tag,
     * with needInflate left false.
     */
    private void setViewHolder(View convertView) {
        ViewHolder item = new ViewHolder();
        item.userHeaderImage = (ImageView) convertView.findViewById(R.id.user_head_image);
        item.userName = (TextView) convertView.findViewById(R.id.creator_name);
        item.createDate = (TextView) convertView.findViewById(R.id.create_date);
        item.replyCommentButton=(RelativeLayout)convertView.findViewById(R.id.reply_comment_button);
        item.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
        item.messageContainer = (RelativeLayout) convertView.findViewById(R.id.message_container);
        item.messageHeaderImage = (ImageView) convertView.findViewById(R.id.message_header_image);
        item.messageCreator = (TextView) convertView.findViewById(R.id.message_creator);
        item.messageContent = (TextView) convertView.findViewById(R.id.message_content);
        convertView.setTag(item);
    }

    /**
     * Appends without clearing; a null list is ignored and no change is signalled.
     */
    public void addAll(List<Notification> list) {
        if (list != null) {
            commentList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addAll, a null list still empties the rows and signals a change.
     */
    public void clearAndAddAll(List<Notification> list) {
        commentList.clear();
        if (list != null) {
            commentList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by equals; a null or absent item changes nothing and signals nothing.
     */
    public void remove(Notification notification) {
        if (notification != null) {
            if (commentList.contains(notification)) {
                commentList.remove(notification);
                notifyDataSetChanged();
            }
        }
    }

    private class ViewHolder {
        public ImageView userHeaderImage;
        public TextView userName;
        public TextView createDate;
        public RelativeLayout replyCommentButton;
        public TextView commentContent;
        public RelativeLayout messageContainer;
        public ImageView messageHeaderImage;
        public TextView messageCreator;
        public TextView messageContent;
        /**
         * Set when deleteCell finishes collapsing the row, telling getView to inflate a new row
         * instead of reusing this one.
         */
        public boolean needInflate;
    }
    /**
     * Collapses v and, once the animation ends, flags its holder and drops notification from the
     * list, which redraws the remaining rows.
     */
    public void deleteCell(final View v, final Notification notification) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                ((ViewHolder)v.getTag()).needInflate = true;
                // The flag is set before removal because notifyDataSetChanged may offer this
                // shrunken row back to getView.
                remove(notification);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        };

        collapse(v, al);
    }
    private void collapse(final View v, Animation.AnimationListener al) {
        // Read once when the collapse starts; each frame scales down from this height.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the last frame the row is hidden rather than sized to zero.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks in step with interpolatedTime, e.g. a 200 px row at time 0.25
                    // becomes 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // A null listener is allowed; the row then collapses but is neither flagged nor removed
        // from the list.
        if (al != null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(ANIMATION_DURATION);
        v.startAnimation(anim);
    }
    /**
     * Implemented by the screen that owns the adapter, so it learns which item and row the user
     * opened.
     */
    public interface  ClickListener{
        void addDeletingNotification(Notification notification,View view);
    }
}
