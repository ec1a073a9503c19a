/*
 * Shows a message's photo thumbnails from smallImage, and on a tap opens PhotoPreviewActivity over
 * the largeImage list at the tapped index. The two lists are expected in the same order, because
 * the thumbnail position is reused as the preview index. A single photo is drawn with a capped
 * height instead of a square cell.
 */
package mtx.andorid.mtxparent.homemanager.adapater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.facebook.drawee.view.SimpleDraweeView;

import common.util.XUtilImageLoader;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.photomanager.activity.PhotoPreviewActivity;
import mtx.andorid.mtxparent.weight.SquareRelativeLayout;

public class MessagePhotoAdapter extends BaseAdapter {

    /**
     * Drives both the row count and what each cell displays.
     */
    private List<String> smallImage;
    /**
     * Read only when a cell is tapped, to build the preview's image list.
     */
    private List<String> largeImage;
    private Context mContext;
    private XUtilImageLoader loader;
    private static final String PHOTO_CLICK_SAVE = "save";

    public MessagePhotoAdapter(Context context, @NonNull List<String> smallImage, @NonNull List<String> largeImage){
        this.smallImage = smallImage;
        this.largeImage = largeImage;
        mContext = context;
        loader = new XUtilImageLoader(context);
    }

    @Override
    public int getCount() {
        return smallImage.size();
    }

    @Override
    public Object getItem(int position) {
        return smallImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String image = (String)getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_item, null);
            holder = new ViewHolder();
            holder.squareRelativeLayout = (SquareRelativeLayout) convertView
                    .findViewById(R.id.phto_wall_item_relative);// 相框
            holder.imageView = (SimpleDraweeView) convertView
                    .findViewById(R.id.photo_wall_item_photo);// 照片
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.photo_wall_item_cb);// 选择框

            // INVISIBLE rather than GONE hides the checkbox while keeping its space in the
            // photo_item layout.
            holder.checkBox.setVisibility(View.INVISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because the listener captures this call's
        // position; a recycled view would otherwise open the preview at an old index.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                ArrayList<Image> imageList = new ArrayList<>();
                // Wraps every large path as an Image so the preview receives the full set; for
                // example, three photos with the second one tapped open the preview at position 1.
                for (String path:largeImage) {
                    Image e  = new Image(path);
                    imageList.add(e);
                }
                intent.putExtra("model", "preview");
                intent.putExtra("model", "preview");
                intent.putExtra("imagePaths", imageList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        // Both branches set the square flag because recycled views keep the previous setting. One
        // photo uses the message_list_one_photo_height limit, and two or more use square cells.
        if(smallImage.size() == 1){
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.message_list_one_photo_height);
            holder.imageView.setMaxHeight(height);
            holder.squareRelativeLayout.setSquareOnMeasure(false);
        }else{
            holder.squareRelativeLayout.setSquareOnMeasure(true);
        }
        // A null entry skips setImageURI.
        if(image != null){
            Uri uri = Uri.parse(image);
            holder.imageView.setImageURI(uri);
        }
        return convertView;
    }

    private class ViewHolder {

        SquareRelativeLayout squareRelativeLayout;
        SimpleDraweeView imageView;
        CheckBox checkBox;
    }
}
