/*
 * Grid picker over up to 300 recent images from an IPhotosProvider. The provider comes from the
 * intent, or the local album is used by default. The user can tick images, take a new photo, or
 * open PhotoPreviewActivity, and each path ends in onActivityResult, told apart by request code.
 * Normally the chosen file paths go back under RESP_FILE_PATH. In crop mode ("isNeedCut") the
 * selection is limited to one image, which is sent to the system crop activity, and the 150x150
 * bitmap it returns goes back under "userHeadImage".
 */
package mtx.andorid.mtxparent.photomanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.ui.activity.BaseActivity;
import common.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.photomanager.adapater.ShowPhotoAdapter;
import mtx.andorid.mtxparent.photomanager.datasource.IPhotosProvider;
import mtx.andorid.mtxparent.photomanager.datasource.LocalAlbumProvider;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * 图片选择界面
 */
public class PhotoSelectActivity extends BaseActivity implements ShowPhotoAdapter.SelectedListener, ActionBarWeight.ActionBarClickListener {

    /**
     * Request codes for the three sub-activities. onActivityResult branches on them.
     */
    public static final int REQUEST_CODE_CAPTURE = 9;//拍照
    public static final int REQUEST_CODE_PREVIEW = 8;//预览
    public static final int REQUEST_CODE_CUT_PHOTO = 10;//剪切图
    //重要,外部传过来的转换IPhotosProvider对象的key为:photoProvider
    public static final String PARAM_PROVIDER = "photoProvider";
    public static final String PARAM_MAX_SELECT_COUNT = "maxCount";
    //数据路径
    public static final String REQ_CLASS = "reqClass";
    public static final String RESP_FILE_PATH = "respFilePath";
    //外部默认选中的图片路径
    public static final String DEFAULT_SELECT = "default_select";
    public static final String SINGLE_SELECT = "single_select";
    private IPhotosProvider provider;
    private ShowPhotoAdapter adapter;
    private ArrayList<Image> allImageList = null;
    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionBar;
    @ViewInject(R.id.main_gridView)
    private GridView gridView;
    /**
     * Collects the paths that backWithImagePath returns.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Holds the name of the file handed to the camera, so onActivityResult can rebuild the path.
     * The camera result itself does not carry the path.
     */
    private String cameraImageFileName = "";
    private int maxCount = 9;
    private boolean isNeedCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ViewUtils.inject(this);
        maxCount = getIntent().getIntExtra(PARAM_MAX_SELECT_COUNT, 9);
        isNeedCut = getIntent().getBooleanExtra("isNeedCut", false);
        // Crop mode forces single selection and blanks the done button, because the result there
        // is a cropped bitmap, not a path list.
        if (isNeedCut) {
            //单选的
            maxCount = 1;
            actionBar.getmRightTextView().setBackgroundDrawable(null);
            actionBar.getmRightTextView().setText("");
        } else {
            actionBar.getmRightTextView().setBackgroundDrawable(getResources().getDrawable(R.drawable.common_radio_yellow_btn));
        }
        actionBar.setActionBarListener(this);
        initView();
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        // In crop mode the done button does nothing. The selection finishes through preview or
        // capture instead.
        if (!isNeedCut) {
            selectedImagePaths.addAll(adapter.getSelectImagePaths());
            backWithImagePath();
        }

    }

    @Override
    public void onCenterClick(View v) {

    }

    //返回
    public void backWithImagePath() {
        Bundle extras = new Bundle();
        // The class is sent along with the paths so the receiver can tell which screen produced
        // them.
        extras.putSerializable(REQ_CLASS, PhotoSelectActivity.class);
        Intent intent = new Intent();
        extras.putStringArrayList(RESP_FILE_PATH, selectedImagePaths);
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    private void initView() {
        allImageList = new ArrayList<>();
        Serializable passedProvider = getIntent().getSerializableExtra(PARAM_PROVIDER);
        if (passedProvider != null && passedProvider instanceof IPhotosProvider) {
            provider = (IPhotosProvider) passedProvider;
        } else {
            provider = new LocalAlbumProvider();
        }
        // Only the 300 most recent images are loaded.
        allImageList = provider.getLatestImagePaths(300);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each cell is a third of the screen width, so a 1080-pixel-wide screen gives 360-pixel
        // cells.
        adapter = new ShowPhotoAdapter(this, allImageList, getIntent().getStringArrayListExtra(DEFAULT_SELECT), this, maxCount, outMetrics.widthPixels / 3, isNeedCut);
        gridView.setAdapter(adapter);

    }

    /**
     * Asks for a 1:1 crop scaled to 150x150. "return-data" makes the crop activity put the bitmap
     * in the "data" extra, which is read back under REQUEST_CODE_CUT_PHOTO.
     */
    private void backWithBitmap(Uri mUri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
    }


    //图片选择事件
    @Override
    public void onSelectedChange(int maxCount, int currentCount) {
        // For example, 3 of 9 chosen shows "3/9完成".
        actionBar.setRightText(currentCount + "/" + maxCount + "完成");
    }

    //点击拍照
    @Override
    public void onClickCapture(View v) {
        File cameraFile = null;
        try {
            // The name comes from the current time in milliseconds. It is kept in a field because
            // the same name is needed again when the camera returns.
            cameraImageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            cameraFile = new File(MtxParent.CAMERA_PATH + cameraImageFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri u = Uri.fromFile(cameraFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera write the full image to this file rather than returning a
        // thumbnail.
        i.putExtra(MediaStore.EXTRA_OUTPUT, u);
        startActivityForResult(i, REQUEST_CODE_CAPTURE);
    }

    //预览
    @Override
    public void onClickPreview(ArrayList<Image> imagePathList, int position) {
        Intent i = new Intent(PhotoSelectActivity.this, PhotoPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PhotoPreviewActivity.ARG_IMAGE_PATHS, imagePathList);
        bundle.putInt(PhotoPreviewActivity.ARG_POSITION, position);
        bundle.putString(PhotoPreviewActivity.ARG_MODEL, PhotoPreviewActivity.MODEL_SELECTOR);
        bundle.putInt(PhotoPreviewActivity.ARG_MAX_COUNT, maxCount);
        i.putExtras(bundle);
        startActivityForResult(i, REQUEST_CODE_PREVIEW);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three request codes is handled only on RESULT_OK here. Cancels are handled
        // below.
        if (resultCode == Activity.RESULT_OK) {
            //拍照
            if (requestCode == REQUEST_CODE_CAPTURE) {
                File cameraFile = new File(MtxParent.CAMERA_PATH + cameraImageFileName);
                //通知图库更新
                Uri newImageUri = Uri.parse("file://" + cameraFile.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri);
                sendBroadcast(intent);
                // The new photo's path goes first, then the images already ticked in the grid.
                selectedImagePaths.add(cameraFile.getAbsolutePath());
                selectedImagePaths.addAll(adapter.getSelectImagePaths());
                Image newImage = new Image(cameraFile.getAbsolutePath());
                newImage.setIsSelected(true);
                //加入新拍的照片
                adapter.addNewImage(newImage);
                LogUtils.e(selectedImagePaths.toString());
                if (isNeedCut) {
                    backWithBitmap(newImageUri);
                } else {
                    backWithImagePath();
                }
            }
            //预览页面返回
            if (requestCode == REQUEST_CODE_PREVIEW) {
                // The list is refilled in place, so the object handed to the adapter stays the
                // same while notifyDataSetChanged refreshes the grid.
                allImageList.clear();
                allImageList.addAll((ArrayList<Image>) data.getExtras().getSerializable(PhotoPreviewActivity.ARG_IMAGE_PATHS));
                adapter.notifyDataSetChanged();
                selectedImagePaths.clear();
                selectedImagePaths.addAll(adapter.getSelectImagePaths());

                if (isNeedCut) {
                    //选择了
                    if (selectedImagePaths.size() > 0) {
                        Intent intent = new Intent();
                        Uri mUri = Uri.fromFile(new File(selectedImagePaths.get(0)));
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(mUri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);// 裁剪框比例
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 150);// 输出图片大小
                        intent.putExtra("outputY", 150);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
                    } else {
                        ToastUtil.show("请至少选择一张照片");
                    }
                } else {
                    backWithImagePath();
                }
            }
            if (requestCode == REQUEST_CODE_CUT_PHOTO) {
                // This is the bitmap the crop activity put in "data" because "return-data" was
                // true. It is returned to the caller under "userHeadImage".
                Bitmap bitmap = data.getParcelableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("userHeadImage", bitmap);
                setResult(RESULT_OK, intent);
                this.finish();
            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            //预览页面返回
            if (requestCode == REQUEST_CODE_PREVIEW) {
                // Cancelling the preview still brings back the selection changes made there, but
                // does not finish this screen.
                allImageList.clear();
                allImageList.addAll((ArrayList<Image>) data.getExtras().getSerializable(PhotoPreviewActivity.ARG_IMAGE_PATHS));
                adapter.notifyDataSetChanged();
            }
        }
    }

}
