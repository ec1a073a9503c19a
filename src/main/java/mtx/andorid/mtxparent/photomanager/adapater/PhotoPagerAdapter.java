/*
 * Shows a list of Image entries as full-screen pages, with two modes chosen by the model string.
 * In "preview" mode a long press on a page offers to save its bitmap as a PNG. In "selector" mode
 * each page has a check box that marks up to maxCount images. Selection is kept on the Image
 * objects themselves: onCheckedChanged writes the flag, checkChoiceCount enforces the limit and
 * reports the count to the OnPageListener, and getSelectedPaths reads the flags back. The adapter
 * is also the pager's page-change listener and forwards each selected page index.
 */
package mtx.andorid.mtxparent.photomanager.adapater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

import common.util.XUtilImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.weight.SelectPopWindowWeight;
import mtx.andorid.mtxparent.weight.TouchImageView;

public class PhotoPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {
    private OnPageListener listener;
    private Context mContext;
    private String model;
    private ArrayList<Image> images;
    private XUtilImageLoader imageLoader;
    private SparseBooleanArray selectionMap = new SparseBooleanArray();
    /**
     * Page index of the most recently checked box; checkChoiceCount unselects this Image when the
     * limit is passed.
     */
    private int lastCheckPosition = 0;
    /**
     * 最大选择数量
     */
    private int maxCount = 9;

    /**
     * images is kept by reference, so selection flags written here are visible to whoever holds
     * the same list.
     */
    public PhotoPagerAdapter(String model, Context context, ArrayList<Image> images, OnPageListener listener) {
        this.mContext = context;
        this.images = images;
        this.listener = listener;
        this.model = model;
        imageLoader = new XUtilImageLoader(context);
    }

    /**
     * Takes effect at the next check box change; images already selected beyond a lowered limit
     * stay selected.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the page position set in instantiateItem; since getCount equals
        // images.size(), that position is also the list index.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            lastCheckPosition = position;
            images.get(position).setIsSelected(true);
        } else {
            images.get(position).setIsSelected(false);
        }
        // Runs after the flag is written so the count includes this change.
        checkChoiceCount(buttonView);
    }

    /**
     * @return 返回选择图片的路径
     */
    public ArrayList<String> getSelectedPaths() {
        // Paths come out in list order, not in the order they were selected.
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getIsSelected()) {
                paths.add(images.get(i).getPath());
            }
        }
        return paths;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is called without a null check, so the adapter must be built with one.
        listener.onPageChange(position);
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position is always below getCount, so realIndex equals position here; the modulo only
        // matters if getCount is made larger than the list.
        int realIndex = position % images.size();
        View view = LayoutInflater.from(mContext).inflate(R.layout.photo_preview_view, null, false);
        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.scale_image);
        CheckBox imageCheck = (CheckBox) view.findViewById(R.id.preview_photo_check);
        imageView.setTag(position);
        // Only preview pages can be saved, and they hide the check box.
        if ("preview".equals(model)) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The cast assumes the loader has put a BitmapDrawable on the view; the bitmap
                    // travels with the popup button and is read back in onSelectedListener.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) v).getDrawable();
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    Button button = SelectPopWindowWeight.getSelectButton(v.getContext(), "保存到手机", PHOTO_CLICK_SAVE, bitmap);
                    SelectPopWindowWeight popupWindow = new SelectPopWindowWeight(v.getContext(), new Button[]{button}, onSelectedListener, v);
                    popupWindow.init().pop();
                    return true;

                }
            });
            imageCheck.setVisibility(View.GONE);
        }

        // The listener is attached before the setChecked call below, so a selected Image shown in
        // a box that starts unchecked runs onCheckedChanged at once, making this page
        // lastCheckPosition and reporting the count through onSelect.
        if ("selector".equals(model)) {
            imageCheck.setTag(position);
            imageCheck.setOnCheckedChangeListener(this);
        }
        if (images.get(realIndex).getIsSelected()) {
            imageCheck.setChecked(true);
        }
        imageLoader.display(imageView, images.get(realIndex).getPath());
        // The inflated view is both added to the container and returned as the page key, which
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    //存储功能
    private static final String PHOTO_CLICK_SAVE = "save";

    //选择器监听
    private SelectPopWindowWeight.OnButtonSelectedListener onSelectedListener = new SelectPopWindowWeight.OnButtonSelectedListener() {
        @Override
        public void OnSelected(View v) {
            // The clicked popup button carries the command string under tag_first and the bitmap
            // under tag_second.
            String tag = (String) v.getTag(R.id.tag_first);
            Bitmap bitmap = (Bitmap) v.getTag(R.id.tag_second);
            LogUtils.e("bitmap size is " + bitmap.getByteCount());
            switch (tag) {
                case PHOTO_CLICK_SAVE:
                    // The name comes from the current time in milliseconds, e.g.
                    // 1234567890123.png, so two saves in the same millisecond share a path.
                    String fileName = System.currentTimeMillis() + ".png";
                    String savePath = MtxParent.PHOTO_SAVE_PATH+fileName;
                    try {
                        OutputStream os = new FileOutputStream(savePath);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        os.close();
                        // The media scanner broadcast for the file URI lets gallery apps pick up
                        // the new file.
                        Uri uri = Uri.parse("file://"+savePath);
                        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        v.getContext().sendBroadcast(intentBroadcast);
                        Toast.makeText(v.getContext(), "图片保存成功。保存路径为:" + savePath, Toast.LENGTH_SHORT).show();
                        // insertImage also registers the file with MediaStore, titled fileName;
                        // its FileNotFoundException is an IOException and lands in the catch
                        // below.
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), savePath, fileName, "");
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(v.getContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Counts every selected Image. Example with maxCount 9 and 9 selected: checking a tenth sets
     * its flag and the count is 10, so setChecked(false) re-enters onCheckedChanged, which clears
     * that flag and calls this method again. That nested call finds 9 and reports onSelect(9, 9).
     * The outer call then shows the limit toast and clears lastCheckPosition, the same tenth page,
     * once more.
     */
    private void checkChoiceCount(CompoundButton buttonView) {
        int choiceCount = 0;
        for (Image image : images) {
            if (image.getIsSelected()) {
                choiceCount++;
            }
        }
        if (choiceCount > maxCount) {
            buttonView.setChecked(false);
            Toast.makeText(mContext, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            images.get(lastCheckPosition).setIsSelected(false);
        } else {
            listener.onSelect(choiceCount, maxCount);
        }
    }

    /**
     * onSelect gets the count first and the limit second, and is only called when the count is
     * within the limit.
     */
    public interface OnPageListener {
        void onPageChange(int position);

        void onSelect(int selectCount, int maxCount);
    }
}
