/*
 * Adapter for a list of saved multimedia messages: each row shows the creator's avatar and name,
 * an optional thumbnail, and shortened message text. Rows reuse views through a ViewHolder in the
 * row's tag. A tap on a row's container opens MessageDetailActivity with the message and a back
 * target packed in a Bundle. Images load asynchronously through two XUtilImageLoader instances,
 * and resource UUIDs are turned into image addresses by ResourceUtil.generate.
 */
package mtx.andorid.mtxparent.usermanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.XUtilImageLoader;

import java.util.List;

import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.util.ResourceUtil;

public class CollectionListAdapter extends BaseAdapter {
    private Context context;
    private List<AppMultimediaMessage> messages;

    /**
     * Separate loaders let avatars fall back to the girl default image, while thumbnails use the
     * loader's plain construction.
     */
    private XUtilImageLoader imageLoader;
    private XUtilImageLoader headImageLoader;

    public CollectionListAdapter(Context context,List<AppMultimediaMessage> messages){
        this.context = context;
        this.messages = messages;
        imageLoader = new XUtilImageLoader(context);
        headImageLoader = new XUtilImageLoader(context,R.drawable.default_user_image_girl_2x);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public AppMultimediaMessage getItem(int position) {
        return messages.get(position);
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

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_collection_list_item,parent,false);

            viewHolder.creatorHeadImage = (ImageView)convertView.findViewById(R.id.user_head_image);
            viewHolder.messageCreator = (TextView)convertView.findViewById(R.id.message_creator);
            viewHolder.messageThumbImage = (ImageView)convertView.findViewById(R.id.message_header_image);
            viewHolder.messageContent = (TextView)convertView.findViewById(R.id.message_content);
            viewHolder.collectionContainer = (RelativeLayout)convertView.findViewById(R.id.collection_container);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        headImageLoader.display(viewHolder.creatorHeadImage, ResourceUtil.generate(getItem(position).getCreatedByResourceUuid()));

        // Only the first picture's thumbnail is shown; with a null or empty picture list the view
        // is set GONE, so a recycled row does not keep a stale image.
        if(getItem(position).getPictureList() != null && getItem(position).getPictureList().size() > 0){
            viewHolder.messageThumbImage.setVisibility(View.VISIBLE);

            imageLoader.display(viewHolder.messageThumbImage, ResourceUtil.generate(getItem(position).getPictureList().get(0).getThumbPictureResourceUuid()));
        }else{
            viewHolder.messageThumbImage.setVisibility(View.GONE);
        }

        viewHolder.messageCreator.setText(getItem(position).getCreatedByName());
        String messageContentString = getItem(position).getMessageContent();
        // Text longer than 30 chars is cut to its first 30 plus "...", e.g. 45 chars become 33;
        // text of 30 or fewer is shown whole.
        if(messageContentString.length() > 30){
            messageContentString = messageContentString.substring(0,30)+"...";
        }
        viewHolder.messageContent.setText(messageContentString);

        // The position is stored in the tag and read back on click, so a recycled container opens
        // the message it currently shows rather than one captured earlier.
        viewHolder.collectionContainer.setTag(position);
        viewHolder.collectionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the message as "currentMsg", the common init status
                // as "initStatus", and MainActivity as "backClass".
                int position = (Integer)v.getTag();
                Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("currentMsg", getItem(position));
                bundle.putInt("initStatus", MessageDetailActivity.INIT_STATUS_COMMON);
                bundle.putSerializable("backClass",MainActivity.class);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        public ImageView creatorHeadImage;
        public TextView messageCreator;
        public ImageView messageThumbImage;
        public TextView messageContent;
        public RelativeLayout collectionContainer;
    }
}
