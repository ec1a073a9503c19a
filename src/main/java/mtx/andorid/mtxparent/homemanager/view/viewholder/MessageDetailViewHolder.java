/*
 * Binds one multimedia message to a reused list row. The constructor looks up each child view
 * once. initCommonView then fills in the avatar, name, place, time, text, counts, like and
 * favourite states and the picture grid, and sends each tap to the MessageDetailListener. Because
 * rows are recycled, every bind sets icons, visibility and click listeners again for the new
 * message. The overflow icon, shown only on the current user's own messages, opens a popup built
 * by showPop whose delete button goes to the same listener. The listener must be supplied, through
 * the three-argument constructor or the setter, before any tap arrives.
 */
package mtx.andorid.mtxparent.homemanager.view.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import common.util.StringUtil;
import common.util.TimeUtil;
import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.adapater.MessagePhotoAdapter;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.util.ResourceUtil;
import mtx.andorid.mtxparent.weight.GridViewForScrollView;

public class MessageDetailViewHolder {

    public static final String MESSAGE_TYPE_DYNAMIC = "DYNAMIC";
    public static final String MESSAGE_TYPE_NOTICE = "NOTICE";//指通知消息


    private  int layoutResId;
    public ImageView userHeaderIcon;//头部图片
    public TextView userNameText;//显示默认名字或昵称
    private TextView userAddressText;//用户的地址
    public TextView messageTimeText;//时间
    public LinearLayout messageContainer;
    public ImageView moreInfoIcon;//更多操作
    /**
     * Built again by each showPop call and kept so the delete button and the outside-touch handler
     * can dismiss it.
     */
    private PopupWindow moreInfoOptPopup;//更多操作的Popup
    public TextView messageContentText;//文本内容
    public GridViewForScrollView gridView;//九宫格图片
    public LinearLayout collectionLinear;//收藏布局
    public ImageView collectionIcon;//收藏图标
    public TextView collectionText;//收藏文本
    public LinearLayout commentLinear;//评论
    public ImageView commentIcon;//评论图标
    public TextView commentText;//评论文本
    public LinearLayout somePraiseLinear;//点赞布局
    public ImageView somePraiseIcon;//点赞图标
    public TextView somePraiseText;//点赞文本
    private ImageView userAddressIcon;//地址旁的图标
    public LinearLayout messageDetailItemLinear;//整个条目的布局

    private Context mContext;
    /**
     * Always points to this instance; the anonymous listeners below use it to pass the holder to
     * the callbacks.
     */
    private MessageDetailViewHolder holder;
    private XUtilImageLoader headImageLoader;

    private View convertView;

    public View getConvertView() {
        return convertView;
    }

    public void setConvertView(View convertView) {
        this.convertView = convertView;
    }

    private MessageDetailListener messageDetailViewListener;//按钮点击的接口

    /**
     * Runs the two-argument constructor first, then stores the listener that every click callback
     * in this class goes to.
     */
    public MessageDetailViewHolder(Context context,View convertView,MessageDetailListener messageDetailViewListener) {
        this(context, convertView);
        this.messageDetailViewListener = messageDetailViewListener;
    }

    public void setMessageDetailViewListener(MessageDetailListener messageDetailViewListener){
        this.messageDetailViewListener = messageDetailViewListener;
    }

    public MessageDetailViewHolder(Context context, View contentView) {
        mContext = context;
        this.convertView = contentView;
        headImageLoader = new XUtilImageLoader(context, R.drawable.default_user_image_girl_2x);
        holder = this;
        holder.userHeaderIcon = (ImageView) contentView.findViewById(R.id.user_header_icon);
        holder.userNameText = (TextView) contentView.findViewById(R.id.user_name);
        holder.messageTimeText = (TextView) contentView.findViewById(R.id.message_time);
        holder.moreInfoIcon = (ImageView) contentView.findViewById(R.id.more_info_icon);
        holder.messageContentText = (TextView) contentView.findViewById(R.id.info_content_text);
        holder.gridView = (GridViewForScrollView) contentView.findViewById(R.id.message_image_gridview);
        holder.collectionLinear = (LinearLayout) contentView.findViewById(R.id.collection_linear);
        holder.collectionIcon = (ImageView) contentView.findViewById(R.id.collection_image);
        holder.collectionText = (TextView) contentView.findViewById(R.id.collection_count);
        holder.commentLinear = (LinearLayout) contentView.findViewById(R.id.comment_linear);
        holder.commentIcon = (ImageView) contentView.findViewById(R.id.comment_image);
        holder.commentText = (TextView) contentView.findViewById(R.id.comment_count);
        holder.somePraiseLinear = (LinearLayout) contentView.findViewById(R.id.some_praise_linear);
        holder.somePraiseIcon = (ImageView) contentView.findViewById(R.id.some_praise_image);
        holder.somePraiseText = (TextView) contentView.findViewById(R.id.some_praise_count);
        holder.userAddressText = (TextView) contentView.findViewById(R.id.user_address_text);
        holder.userAddressIcon = (ImageView)contentView.findViewById(R.id.user_address_icon);
        // The whole row is the click target for opening the message, so the layout's root view
        // must be a LinearLayout or this cast throws.
        holder.messageDetailItemLinear = (LinearLayout) contentView;

    }

    /**
     * 填充消息条目的通用视图
     */
    public void initCommonView(final AppMultimediaMessage currentMsg, final boolean isClipAble) {

        // Thumbnails and originals are filled in the same order, so index i of each list refers to
        // the same picture when both are handed to MessagePhotoAdapter.
        List<String> smallImageList = new ArrayList<String>();
        List<String> largeImageList = new ArrayList<String>();

        List<AppMultimediaMessage.MessagePicResource> messagePicResources = currentMsg.getPictureList();
        // With no picture list, both lists stay empty, and the column rule below then gives a
        // three-column grid with no cells.
        if(messagePicResources != null){

            for(AppMultimediaMessage.MessagePicResource messagePicResource : messagePicResources){

                // Pictures of a local message are added as stored; for other messages each id is
                // made a String with "" + and passed through ResourceUtil.generate.
                if(currentMsg.isLocal()){

                    smallImageList.add(messagePicResource.getThumbPictureResourceUuid());
                    largeImageList.add(messagePicResource.getOriginPictureResourceUuid());
                }else{

                    smallImageList.add(ResourceUtil.generate("" +messagePicResource.getThumbPictureResourceUuid()));
                    largeImageList.add(ResourceUtil.generate("" +messagePicResource.getOriginPictureResourceUuid()));
                }

            }

        }

        // The avatar is loaded from the creator's resource id through the same
        // ResourceUtil.generate used for remote pictures.
        headImageLoader.display(holder.userHeaderIcon,ResourceUtil.generate(""+currentMsg.getCreatedByResourceUuid()));

        //整个条目的点击后跳转
        holder.messageDetailItemLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                messageDetailViewListener.itemClick(holder,currentMsg);
            }
        });

        // Touches on empty space in the picture grid go to the same itemClick as the row, so
        // tapping beside or between pictures still opens the message.
        holder.gridView.setOnTouchBlankPositionListener(new GridViewForScrollView.OnTouchBlankPositionListener() {
            @Override
            public boolean onTouchBlankPosition() {

                messageDetailViewListener.itemClick(holder,currentMsg);
                return true;
            }
        }) ;



        // The class name is shown in parentheses after the place name, e.g. place "East" and class
        // "A" give "East(A)"; an empty or null class name drops the parentheses entirely.
        String msgClassName = "("+currentMsg.getClassName()+")";
        if(TextUtils.isEmpty(currentMsg.getClassName())){
            msgClassName = "";
        }
        String msgKdsName = currentMsg.getKdsName();
        if(TextUtils.isEmpty(msgKdsName)){
            msgKdsName = "";
        }
        // The location icon is hidden only when both parts are empty, so a row with just a class
        // or just a place still shows it.
        if("".equals(msgClassName) && "".equals(msgKdsName))
        {
            holder.userAddressIcon.setVisibility(View.GONE);
        }else{
            holder.userAddressIcon.setVisibility(View.VISIBLE);
        }
        //评论数
        holder.commentText.setText(currentMsg.getCommentCount() == 0 ? "" : currentMsg.getCommentCount() + "");

        //点赞数
        holder.somePraiseText.setText(currentMsg.getLikeCount() == 0 ? "" : currentMsg.getLikeCount() + "");

        //地址 班级名
        holder.userAddressText.setText(msgKdsName+msgClassName);

        //默认名字或昵称
        holder.userNameText.setText(currentMsg.getCreatedByName());
        //显示时间

        holder.messageTimeText.setText(TimeUtil.covertTimestampToTimeBefore(currentMsg.getLastUpdateDate()));
        //显示内容
        holder.messageContentText.setText( StringUtil.stringFilter(currentMsg.getMessageContent()));
        //是否可以粘贴文本
        holder.messageContentText.setTextIsSelectable(isClipAble);

        //是否点赞
        if(currentMsg.isLike()){

            // Both branches set an icon so a recycled row never keeps the previous message's like
            // state; the favourite icon below is handled the same way.
            holder.somePraiseIcon.setImageResource(R.drawable.some_praise_image_2x);
        }else {

            holder.somePraiseIcon.setImageResource(R.drawable.un_some_praise_image_2x);
        }

        // The tap only calls likeClick; nothing here changes the icon or count, which change only
        // when the row is bound again or its public views are edited.
        holder.somePraiseLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDetailViewListener.likeClick(holder, currentMsg);
            }
        });
        //是否收藏
        if(currentMsg.isFavorite()){

            holder.collectionIcon.setImageResource(R.drawable.favourite_image_2x);
        }else {

            holder.collectionIcon.setImageResource(R.drawable.un_favourite_image_2x);
        }

        holder.collectionLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                messageDetailViewListener.favoriteClick(holder, currentMsg);
            }
        });
        // The overflow menu appears only when the message's creator id equals the user id kept in
        // shared preferences; for other authors the icon is hidden, so a click listener left from
        // an earlier bind cannot be reached.
        if(currentMsg.getCreatedBy() == UserInfoSharePreference.getInstance().getUserIdInSP()){

            holder.moreInfoIcon.setVisibility(View.VISIBLE);
            holder.moreInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPop(currentMsg);
                }
            });
        }else{
            holder.moreInfoIcon.setVisibility(View.GONE);

        }
        holder.commentLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDetailViewListener.commentClick(holder, currentMsg);
            }
        });
        // A new adapter is made on every bind from this message's two picture lists.
        holder.gridView.setAdapter(new MessagePhotoAdapter(mContext, smallImageList, largeImageList));
        // Columns follow the picture count: 1 picture gives one column, 2 or 4 give two (4 forms a
        // 2x2 square), and any other count, including 0, 3 and 5 or more, gives three; e.g. 5
        // pictures fill a row of 3 and a row of 2.
        if (smallImageList.size() == 1) {

            holder.gridView.setNumColumns(smallImageList.size());
        }else if(smallImageList.size() == 2 || smallImageList.size()==4) {

            holder.gridView.setNumColumns(2);
        }else {

            holder.gridView.setNumColumns(3);
        }
        // GridView spacing setters take pixels, so cells sit 10 px apart in both directions.
        holder.gridView.setHorizontalSpacing(10);
        holder.gridView.setVerticalSpacing(10);

    }

    /**
     * Nested callback set that also declares viewedCountClick; the holder itself stores and calls
     * a MessageDetailListener, not this type.
     */
    public interface MessageDetailViewListener {
        void deleteMsgClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void itemClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void viewedCountClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void commentClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void likeClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void favoriteClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
        void sendOtherClick(MessageDetailViewHolder holder, AppMultimediaMessage currentMsg);
    }


    //删除消息Popup
    public void showPop(final AppMultimediaMessage currentMsg){
        // A fresh popup view is inflated on each call, so each opening gets its own PopupWindow,
        // stored in moreInfoOptPopup for dismissal.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_msg_detail_more,null);
        LinearLayout deleteMsg = (LinearLayout) popView.findViewById(R.id.delete_message_btn);
        deleteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The delete callback runs first, then the popup is closed.
                messageDetailViewListener.deleteMsgClick(holder,currentMsg);
                moreInfoOptPopup.dismiss();
            }
        });

        // A measure spec of 0 is UNSPECIFIED, so each view reports its natural size; the popup
        // view has never been laid out, so this is how its size is known before showing it.
        popView.measure(0, 0);//自己调用自己测量宽高
        moreInfoIcon.measure(0, 0);
        // The window is made at 80% of the measured content size, e.g. a 200x100 px layout gives a
        // 160x80 window.
        int popWidth = (int) (popView.getMeasuredWidth() * 0.8);
        int popHeight = (int) (popView.getMeasuredHeight() * 0.8);
        // Created non-focusable; setFocusable(true) below makes it focusable before it is shown.
        moreInfoOptPopup = new PopupWindow(popView, popWidth, popHeight, false);
        moreInfoOptPopup.setTouchable(true);
        moreInfoOptPopup.setFocusable(true);
        moreInfoOptPopup.setOutsideTouchable(true);
        // An empty background together with outside-touchable lets the popup receive outside
        // touches and the back key on older Android versions; the interceptor below closes it on
        // ACTION_OUTSIDE.
        moreInfoOptPopup.setBackgroundDrawable(new BitmapDrawable());
        moreInfoOptPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    moreInfoOptPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // showAsDropDown anchors at the icon's bottom-left, x offset -popWidth puts the popup
        // fully left of the icon, and y offset -(iconHeight + popHeight)/2 lines up both vertical
        // centres; e.g. icon 40 px and popup 100 px give -70, so the popup spans from 30 px above
        // the icon's top to 70 px below it, centred at 20 like the icon.
        moreInfoOptPopup.showAsDropDown(holder.moreInfoIcon, -popWidth, -(moreInfoIcon.getMeasuredHeight() + popHeight) / 2);
    }
}
