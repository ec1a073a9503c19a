/*
 * Shows a three-page swipeable intro with a row of indicator dots and moves on to the login screen
 * once the user drags past the last page. onCreate builds one full-size ImageView per entry of
 * GUIDE_IMAGES, hands the list to a PagerAdapter and creates one dot per image. Dot taps and page
 * selections both go through setCurDot, which keeps mCurrentIndex and the black/white dot images
 * in step. onPageScrollStateChanged tracks whether the pager settled on its own via isScrolled,
 * and it uses that flag to tell a drag at the end of the pager from arriving at the last page.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.mtxparent.R;

/**
 * 欢迎引导界面
 *
 */
public class GuidanceActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * 控件
     */
    private ViewPager mPager;
    /**
     * Holds the page views themselves, one per image; the adapter reuses these same instances
     * rather than creating new ones.
     */
    private List<ImageView> views;// 滑动的图片集合

    /**
     * 索引
     */
    private int mCurrentIndex;// 当前图片的索引号

    /**
     * 图片资源id
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3
    };
    /**
     * Set true when the pager starts settling and false when the user starts dragging; read only
     * when scrolling goes idle.
     */
    private boolean isScrolled;
    /**
     * Indexed like GUIDE_IMAGES, so dots[i] belongs to page i.
     */
    private ImageView[] dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);

        views = new ArrayList<>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // Views are added in array order, so page i shows GUIDE_IMAGES[i].
        for (int pic : GUIDE_IMAGES) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pic);
            views.add(iv);
        }

        mPager = (ViewPager) findViewById(R.id.guide_pager);
        GuidePagerAdapter mAdapter = new GuidePagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);


        initDots();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Inflates one dot per image into the indicator row, tags each with its page index for
     * onClick, and marks the dot at mCurrentIndex (0 at creation) black.
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.guide_pager_indicators);
        // 保存dots
        dots = new ImageView[GUIDE_IMAGES.length];

        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView iv = (ImageView) inflater.inflate(
                    R.layout.view_guidance_indicator, ll, false);
            iv.setEnabled(true);
            iv.setOnClickListener(this);
            iv.setTag(i);
            dots[i] = iv;
            ll.addView(iv);
        }
        dots[mCurrentIndex].setImageResource(R.drawable.guide_dot_black);
    }

    /**
     * 设置当前页面
     *
     * @param position
     */
    private void setCurrentPage(int position) {
        // Out-of-range indexes are ignored rather than passed to the pager.
        if (position < 0 || position >= GUIDE_IMAGES.length) {
            return;
        }

        mPager.setCurrentItem(position);
    }

    /**
     * 设置当前idot
     *
     * @param positon
     */
    private void setCurDot(int positon) {
        // Returning early on the current index means a repeated call for the same page does not
        // turn its dot white again.
        if (positon < 0 || positon > GUIDE_IMAGES.length - 1
                || mCurrentIndex == positon) {
            return;
        }

        // Example: moving from page 0 to page 2 blacks dots[2], whitens dots[0] and then stores 2;
        // the order matters because mCurrentIndex must still point at the old dot when it is
        // whitened.
        dots[positon].setImageResource(R.drawable.guide_dot_black);
        dots[mCurrentIndex].setImageResource(R.drawable.guide_dot_white);

        mCurrentIndex = positon;
    }

    @Override
    public void onClick(View v) {
        // The tag set in initDots is the page index, so the cast recovers 0, 1 or 2.
        int position = (Integer) v.getTag();
        setCurrentPage(position);
        // Whichever of this call and the one in onPageSelected runs second finds mCurrentIndex
        // already equal and returns early.
        setCurDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // A drag that cannot move the pager goes straight from dragging to idle with
            // isScrolled still false; reaching the last page by a fling passes through settling,
            // so it does not leave.
            case ViewPager.SCROLL_STATE_IDLE:// 滚动结束
                // 在最后一页继续拖动（未发生自动滑动）时进入登录页
                if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1
                        && !isScrolled) {
                    Intent intent = new Intent(GuidanceActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    // The transition applies to the screen change just started.
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    // Finishing removes the intro from the back stack, so Back from the login page
                    // does not return here.
                    finish();
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:// 正在拖动
                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:// 正在自动滑动
                isScrolled = true;
                break;
            default:
                break;
        }
    }

    /**
     * 定义内部类
     */
    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * The count comes from the list, so it equals the number of guide images, 3.
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
            ImageView pagerView = views.get(position);
            container.addView(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance that instantiateItem added, so the view can be added again
            // when the page comes back.
            container.removeView(views.get(position));

        }
    }
}
