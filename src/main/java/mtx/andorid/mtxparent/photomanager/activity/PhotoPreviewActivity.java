/*
 * Full-screen pager over a list of Image objects passed in the starting intent, opened either in
 * "preview" mode or in "selector" mode. onCreate reads the extras, then builds a PhotoPagerAdapter
 * that also serves as the ViewPager's page-change listener and reports page and selection changes
 * back through OnPageListener. Every exit that sets a result sends back the same images list under
 * ARG_IMAGE_PATHS. The left button returns RESULT_CANCELED, while the done button and, in selector
 * mode, the back key return RESULT_OK.
 */
package mtx.andorid.mtxparent.photomanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import common.ui.activity.BaseActivity;
import common.ui.transform.DepthPageTransformer;

import java.util.ArrayList;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.notificationmanager.entity.Image;
import mtx.andorid.mtxparent.photomanager.adapater.PhotoPagerAdapter;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

/**
 * 图片预览
 */
public class PhotoPreviewActivity extends BaseActivity implements PhotoPagerAdapter.OnPageListener, ActionBarWeight.ActionBarClickListener {

    /**
     * These keys must match the ones PhotoSelectActivity.onClickPreview puts in its bundle.
     */
    public static final String ARG_MODEL = "model";
    public static final String ARG_POSITION = "position";
    public static final String ARG_IMAGE_PATHS = "imagePaths";
    public static final String ARG_MAX_COUNT = "maxCount";
    //selector:能选择图片,preview:预览,不能选择
    public static final String MODEL_SELECTOR = "selector";
    public static final String MODEL_PREVIEW = "preview";
    @ViewInject(R.id.image_viewpager)
    private ViewPager viewPage;
    @ViewInject(R.id.action_bar)
    private ActionBarWeight actionBar;

    private String model;
    private PhotoPagerAdapter photoPagerAdapter;
    private int maxCount;
    private int currentPosition;

    private ArrayList<Image> images;//上一页传递过来的images
    private ArrayList<String> selectedPaths = new ArrayList<>();//选中的paths


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ViewUtils.inject(this);
        initArg();
        initView();
    }

    private void initArg() {
        Intent intent = getIntent();
        model = intent.getStringExtra(ARG_MODEL);
        // Without the extra the limit defaults to 9, matching PhotoSelectActivity's own default.
        maxCount = intent.getIntExtra(ARG_MAX_COUNT, 9);
        // The position is zero-based for the ViewPager, and the title shows position+1. For
        // example, position 0 with 5 images shows "1/5". Without the extra, the first page opens.
        currentPosition = intent.getExtras().getInt(ARG_POSITION, 0);
        images = (ArrayList<Image>) intent.getExtras().getSerializable(ARG_IMAGE_PATHS);
        // A missing list becomes empty, so the title then reads "1/0" instead of failing on
        // size().
        images = images == null ? new ArrayList<Image>() : images;
        // A missing mode falls back to preview, which hides the done button and lets the back key
        // finish without a result.
        model = model == null ? MODEL_PREVIEW : model;
    }

    private void initView() {
        actionBar.setActionBarListener(this);
        actionBar.getmRightTextView().setBackgroundDrawable(getResources().getDrawable(R.drawable.common_radio_yellow_btn));
        // The title is set once here. After that, onPageChange keeps it current.
        actionBar.getmCenterTextView().setText(String.valueOf(currentPosition + 1) + "/" + images.size());

        photoPagerAdapter = new PhotoPagerAdapter(model, this, images, this);
        photoPagerAdapter.setMaxCount(maxCount);
        viewPage.setAdapter(photoPagerAdapter);
        // The adapter is registered both as the pager's content and as its page-change listener.
        viewPage.setOnPageChangeListener(photoPagerAdapter);
        viewPage.setPageTransformer(true, new DepthPageTransformer());
        // This must come after setAdapter, because the pager has no pages to jump to before then.
        viewPage.setCurrentItem(currentPosition);
        //不能选择时隐藏完成按钮
        if (!MODEL_SELECTOR.equals(model)) {
            actionBar.getmRightTextView().setVisibility(View.GONE);
        }

    }

    /**
     * Even a cancel sends the images back. PhotoSelectActivity reloads its grid from them on
     * RESULT_CANCELED.
     */
    @Override
    public void onLeftClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_IMAGE_PATHS, images);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        this.finish();
    }

    @Override
    public void onCenterClick(View v) {
    }

    /**
     * The done button is visible only in selector mode.
     */
    @Override
    public void onRightClick(View v) {
        selectedPaths.clear();
        selectedPaths.addAll(photoPagerAdapter.getSelectedPaths());
        backToGrid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In preview mode the key is consumed and the activity closes without a result. In
        // selector mode backToGrid sets RESULT_OK, and false is still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //预览模式
            if (MODEL_PREVIEW.equals(model)) {
                this.finish();
                return true;
            }
            backToGrid();
        }
        return false;
    }

    @Override
    public void onPageChange(int position) {
        // Pages are zero-based, so position 3 of 5 images shows "4/5".
        actionBar.getmCenterTextView().setText(String.valueOf(position + 1) + "/" + images.size());
    }

    @Override
    public void onSelect(int choiceCount, int maxCount) {
        // For example, 2 picked out of 9 shows "2/9完成". Dropping back to 0 restores the plain
        // label.
        if (choiceCount > 0) {
            actionBar.setRightText(choiceCount + "/" + maxCount + "完成");
        } else {
            actionBar.setRightText("完成");
        }
    }

    /**
     * The images list is returned whole, and the pager is expected to have changed each Image's
     * selection state in it.
     */
    private void backToGrid() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_IMAGE_PATHS, images);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
