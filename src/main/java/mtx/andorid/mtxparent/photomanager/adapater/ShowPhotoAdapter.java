/*
 * Backs a photo grid whose first cell is a camera button and whose later cells show the Image list
 * shifted by one, so adapter position p maps to images[p - 1]. In crop mode a tap sends the photo
 * to the system crop activity. Otherwise each cell has a check box whose flag is stored on the
 * Image, and checkChoiceCount enforces maxCount and reports to the SelectedListener. Thumbnails
 * come from Picasso, fall back to UnImageLoader on error, and are kept in an LruCache keyed by
 * file path so later binds skip reloading. The caller's list is held by reference, so selection
 * flags and images added through addNewImage are shared with it.
 */
package mtx.andorid.mtxparent.photomanager.adapater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.photomanager.activity.PhotoSelectActivity;
import mtx.andorid.mtxparent.util.UnImageLoader;

public class ShowPhotoAdapter extends BaseAdapter {
    private ArrayList<Image> images = null;
    private Context context;
    /**
     * sizeOf counts each drawable's bitmap bytes, so this bound is 20 MiB of decoded images. Both
     * loaders below put BitmapDrawables (Picasso's drawable is one).
     */
    private LruCache<String, Drawable> map = new LruCache<String, Drawable>(1024 * 1024 * 20) {
        @Override
        protected int sizeOf(String key, Drawable value) {
            return ((BitmapDrawable) value).getBitmap().getByteCount();
        }
    };

    /**
     * Adapter position of the most recently checked cell, one above its list index;
     * checkChoiceCount unselects images[lastCheckPosition - 1] when the limit is passed.
     */
    private int lastCheckPosition = 0;
    private int maxCount;
    private SelectedListener selectedChangeListener;
    private int itemSize;
    private boolean isCut;

    /**
     * @param context
     * @param images
     * @param selectedPath
     * @param selectedChangeListener
     * @param maxCount               最多可选择的图片个数
     * @param itemSize               图片的尺寸， 大小为0 时表示不进行缩放和裁剪
     * @param isCut                  是否为选择头像列表，true 表示进行头像调整
     */
    public ShowPhotoAdapter(Context context, ArrayList<Image> images, final List<String> selectedPath, SelectedListener selectedChangeListener, int maxCount, int itemSize, boolean isCut) {
        this.context = context;
        this.images = images;
        this.maxCount = maxCount;
        this.itemSize = itemSize;
        this.isCut = isCut;
        this.selectedChangeListener = selectedChangeListener;
        // Marks every Image whose path equals one of selectedPath; the nested scan costs images
        // times paths, and a path listed twice or matching no Image changes nothing further.
        if (selectedPath != null) {
            for (Image image : images) {
                for (String path : selectedPath) {
                    if (image.getPath().equals(path)) image.setIsSelected(true);
                }
            }
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // One extra slot for the camera cell; a null list gives an empty grid, without the camera
        // cell too.
        return images == null ? 0 : images.size() + 1;
    }

    @Override
    public Image getItem(int position) {
        // Valid only from position 1; position 0 is the camera cell and would index -1.
        return images.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        //如果是第一个显示拍照
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_list_item_camera, null);
            // The null tag keeps this cell out of reuse, because the photo branch below inflates a
            // new cell whenever the tag is null.
            convertView.setTag(null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.camera_image_view);
            holder.imageView.setImageURI(null);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imageView.setTag(R.id.tag_third, position);
                    // Capture is refused once maxCount images are selected; with maxCount 9 and 9
                    // selected a toast is shown instead.
                    if (getChoiceCount() < maxCount) {
                        selectedChangeListener.onClickCapture(v);
                    } else {
                        Toast.makeText(v.getContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isCut) {
                holder.checkBox.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.imageView.setTag(position);
                        Intent intent = new Intent();
                        // 如果是直接从相册获取
                        Uri mUri = Uri.fromFile(new File(getItem(position).getPath()));
                        // Asks the system crop activity for a square 150 by 150 result returned as
                        // data. context is cast to Activity, so crop mode needs an Activity
                        // context, and the result arrives under REQUEST_CODE_CUT_PHOTO.
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(mUri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1); // 调整X的比例
                        intent.putExtra("aspectY", 1);// 调整Y的比例
                        intent.putExtra("outputX", 150);
                        intent.putExtra("outputY", 150);
                        intent.putExtra("return-data", true);
                        ((Activity)context).startActivityForResult(intent, PhotoSelectActivity.REQUEST_CODE_CUT_PHOTO);
                    }
                });
            }else{
                // Row position and image view are stored on the check box so the listener reads
                // them from these tags.
                holder.checkBox.setTag(R.id.tag_first, position);
                holder.checkBox.setTag(R.id.tag_second, holder.imageView);
                holder.imageView.setTag(R.id.tag_third, position);
                //如果是已选择显示选择
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ImageView imageView = (ImageView) buttonView.getTag(R.id.tag_second);
                        int pos = (int) buttonView.getTag(R.id.tag_first);
                        if (isChecked) {
                            getItem(pos).setIsSelected(isChecked);
                            lastCheckPosition = pos;
                            // The color filter changes only in this listener, which CompoundButton
                            // calls only when the state flips, so an unchanged recycled box keeps
                            // a filter that already matches its state.
                            imageView.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                        } else {
                            getItem(pos).setIsSelected(isChecked);
                            imageView.setColorFilter(null);
                        }
                        checkChoiceCount();
                    }
                });
                // setChecked runs after the new listener is attached, so a recycled box whose
                // state differs from this row's flag fires it for this row.
                holder.checkBox.setChecked(getItem(position).getIsSelected());
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the adapter position and photo cells start at 1; position
                        // 3, for example, previews images[2].
                        int pos = (int) view.getTag(R.id.tag_third);
                        if (pos > 0) {
                            pos = pos-1;
                            selectedChangeListener.onClickPreview(images, pos);
                        }
                    }
                });
            }
            final String filePath = getItem(position).getPath();

            // With itemSize 0 the image is loaded as it is, neither scaled nor cropped.
            if (map.get(filePath) == null) {
                // RGB_565 uses 2 bytes a pixel, so with itemSize 200 each cached thumbnail takes
                // 80,000 bytes and the 20 MiB cache holds about 262 of them.
                RequestCreator request = Picasso.with(context)
                        .load("file://" + filePath)
                        .config(Bitmap.Config.RGB_565)
                        .priority(Picasso.Priority.HIGH)
                        .placeholder(R.color.empty_photo_color);
                if (itemSize > 0) {
                    request.resize(itemSize, itemSize)
                            .centerCrop();
                }
                request
                        .into(holder.imageView, new Callback() {
                            // Stores whatever the view shows once Picasso has set the image, keyed
                            // by this cell's path.
                            @Override
                            public void onSuccess() {
                                //loaded
                                map.put(filePath, holder.imageView.getDrawable());
                            }

                            @Override
                            public void onError() {
                                // fall back to the universal image loader
                                UnImageLoader.display("file://" + filePath, holder.imageView, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        LogUtils.e("=========" + loadedImage.getWidth() + ":" + loadedImage.getHeight());
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        // The fallback bitmap is wrapped in a BitmapDrawable so
                                        // the cast in sizeOf holds for every cache entry.
                                        map.put(filePath, new BitmapDrawable(loadedImage));
                                    }
                                });
                            }
                        });
            } else {
                // A recycled cell may still wait for its earlier photo, which would land over this one.
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(map.get(filePath));
            }
        }
        return convertView;
    }

    /**
     * Called after each check box change. Example with maxCount 9: checking a tenth cell at
     * adapter position 5 gives a count of 10, so images[4] is unselected and the grid redrawn. If
     * that cell is on screen, rebinding calls setChecked(false), whose listener clears the filter
     * and calls this method again, now reporting onSelectedChange(9, 9).
     */
    public void checkChoiceCount() {
        int choiceCount = 0;
        for (Image image : images) {
            if (image.getIsSelected()) {
                choiceCount++;
            }
        }
        if (choiceCount > maxCount) {
            Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            images.get(lastCheckPosition - 1).setIsSelected(false);
            notifyDataSetChanged();
        } else {
            selectedChangeListener.onSelectedChange(maxCount, choiceCount);
        }
    }

    /**
     * Same count as checkChoiceCount without enforcing the limit; the camera cell uses it.
     */
    private int getChoiceCount() {
        int choiceCount = 0;
        for (Image image : images) {
            if (image.getIsSelected()) {
                choiceCount++;
            }
        }
        return choiceCount;
    }

    /**
     * The new Image goes to list index 0, shown at adapter position 1 right after the camera cell;
     * every other photo moves one position down.
     */
    public void addNewImage(Image bean) {
        images.add(0, bean);
        notifyDataSetChanged();
    }

    /**
     * onSelectedChange gets the limit first and the count second; onClickPreview gets the whole
     * list and a list index, not an adapter position.
     */
    public interface SelectedListener {
        void onSelectedChange(int maxCount, int selectCount);

        void onClickCapture(View view);

        void onClickPreview(ArrayList<Image> images, int position);
    }

    /**
     * Paths follow list order, so images added through addNewImage come first.
     */
    public ArrayList<String> getSelectImagePaths() {
        ArrayList<String> selectedImageList = new ArrayList<>();
        for (Image image : images) {
            if (image.getIsSelected()) selectedImageList.add(image.getPath());
        }
        return selectedImageList;
    }


    /**
     * The camera cell's holder fills only imageView and is never stored as a tag.
     */
    public class ViewHolder {
        CheckBox checkBox;
        ImageView imageView;
    }
}
