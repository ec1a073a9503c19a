/*
 * Custom title bar with left, center and right slots, each a container holding a text and an
 * image. The constructor reads styled attributes, inflates view_action_bar into itself and fills
 * the slots; later setters change text, icons, background and the unread dot. When a side slot
 * changes, both side containers are reset to wrap_content, measured, and set to one shared width
 * capped at BUTTON_MAX_WIDTH. The center is inset by that width on both sides. Clicks on any
 * container reach onClick, which forwards to ActionBarClickListener and, in back mode, finishes
 * the host Activity.
 */
package mtx.andorid.mtxparent.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mtx.andorid.mtxparent.R;

/**
 * 顶部标题栏组件
 */
public class ActionBarWeight extends RelativeLayout implements View.OnClickListener {
    /**
     * Static, so each new instance rewrites it from the action_bar_button_max_width dimension;
     * onContentSet uses it as the upper bound for the side width.
     */
    private static int BUTTON_MAX_WIDTH;
    private Resources mResource;

    //是否左按钮是返回键,默认是false
    private Boolean mIsBack,mIsRight;

    // 按下和抬起两个点之间的滑动距离
    private static final float MAX_CLICK_OFFSET = 5.0f;
    private float mDownY, mDownX;
    private View mRootView;
    private Context mContext;

    /**
     * Receives the bar's background. It is null until the constructor looks it up, and the
     * setBackground(Drawable) override depends on that.
     */
    private RelativeLayout mMainContainer;

    //中间容器
    private LinearLayout mCenterContainer;
    //左边容器
    private LinearLayout mLeftContainer;
    //右边容器
    private LinearLayout mRightContainer;

    private TextView mCenterTextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;

    private ImageView mCenterImageView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * Dot shown or removed by setUnreadPoint.
     */
    private ImageView mUnreadImageView;

    //标题栏点击监听
    private ActionBarClickListener mClickListener;

    /**
     * Horizontal pixel bounds of the center area, written by onContentSet: a side width of 120 on
     * a 1080-pixel screen gives 120 and 960.
     */
    private int mCenterBorderLeft, mCenterBorderRight;


    public ActionBarWeight(Context context) {
        // Passing null attrs makes every styled attribute take its default: no text or drawables,
        // and both flags false.
        this(context, null);
    }

    public ActionBarWeight(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mResource = context.getResources();
        BUTTON_MAX_WIDTH =  mResource.getDimensionPixelSize(R.dimen.action_bar_button_max_width);
        // 获取自定义属性值
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.mtxActionBarStyle);
        //是否左按钮是返回键
        mIsBack=styles.getBoolean(R.styleable.mtxActionBarStyle_abIsBack,false);

        //是否右按钮使用按下背景
        mIsRight=styles.getBoolean(R.styleable.mtxActionBarStyle_abRightPress, false);

        // getString and getDrawable return null for attributes the layout does not set, and
        // setButtonContentInternal then leaves that part unchanged.
        String leftButtonText = styles.getString(R.styleable.mtxActionBarStyle_abLeftText);
        String rightButtonText = styles.getString(R.styleable.mtxActionBarStyle_abRightText);
        String centerButtonText = styles.getString(R.styleable.mtxActionBarStyle_abCenterText);
        Drawable leftButtonDrawable = styles.getDrawable(R.styleable.mtxActionBarStyle_abLeftDrawable);
        Drawable rightButtonDrawable = styles.getDrawable(R.styleable.mtxActionBarStyle_abRightDrawable);
        Drawable centerButtonDrawable = styles.getDrawable(R.styleable.mtxActionBarStyle_abCenterDrawable);
        Drawable actionBackground = styles.getDrawable(R.styleable.mtxActionBarStyle_abBackground);

        // Every attribute is read into locals before this point, because the TypedArray must not
        // be used after recycle.
        styles.recycle();

        // 加载自定义布局文件
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_action_bar, this);
        mRootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 获取各个控件对象
        mMainContainer = (RelativeLayout) mRootView.findViewById(R.id.action_bar_bg);

        mCenterContainer = (LinearLayout) mRootView.findViewById(R.id.action_bar_center_container);
        mLeftContainer = (LinearLayout) mRootView.findViewById(R.id.action_bar_left_container);
        mRightContainer = (LinearLayout) mRootView.findViewById(R.id.action_bar_right_container);
        // Listeners are set here unconditionally, so clicks reach onClick even when a listener is
        // attached later through setActionBarListener.
        mLeftContainer.setOnClickListener(this);
        mCenterContainer.setOnClickListener(this);
        mRightContainer.setOnClickListener(this);

        mCenterTextView = (TextView) mRootView.findViewById(R.id.action_bar_center_text);
        mLeftTextView = (TextView) mRootView.findViewById(R.id.action_bar_left_text);
        mRightTextView = (TextView) mRootView.findViewById(R.id.action_bar_right_text);

        mCenterImageView = (ImageView) mRootView.findViewById(R.id.action_bar_center_image);
        mLeftImageView = (ImageView) mRootView.findViewById(R.id.action_bar_left_image);
        mRightImageView = (ImageView) mRootView.findViewById(R.id.action_bar_right_image);

        mUnreadImageView = (ImageView) mRootView.findViewById(R.id.action_bar_right_unread_image);
        // 设置 UIs
        mMainContainer.setBackgroundDrawable(actionBackground);

        // The left and right calls each reset and re-measure both side widths. The right call sees
        // both sides filled, so its result is the one that lasts. The center call skips resizing
        // because its margins come from the sides.
        setButtonContentInternal(mLeftTextView, leftButtonText, mLeftImageView, leftButtonDrawable, true);
        setButtonContentInternal(mRightTextView, rightButtonText, mRightImageView, rightButtonDrawable, true);
        setButtonContentInternal(mCenterTextView, centerButtonText, mCenterImageView, centerButtonDrawable, false);

        // Back mode runs after the attribute drawable is applied, so the back arrow replaces any
        // abLeftDrawable and the left container gets the pressed background.
        if (mIsBack){
            mLeftContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.press_bg));
            mLeftImageView.setImageResource(R.drawable.action_bar_back_2x);
            mLeftImageView.setVisibility(View.VISIBLE);
        }

        if (mIsRight){
            mRightContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.press_bg));
        }

        if (mClickListener != null) {
            mCenterContainer.setOnClickListener(this);
            mRightContainer.setOnClickListener(this);
            mLeftContainer.setOnClickListener(this);
        }
        // mMainContainer exists by now, so this call goes through the override and sets the same
        // background on the container again.
        setBackground(actionBackground);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置左按钮文字
     *
     * @param text
     */
    public void setLeftText(CharSequence text) {
        // A null drawable keeps the current icon. Null or empty text keeps the current text, but
        // the side widths are still recomputed.
        setButtonContentInternal(mLeftTextView, text, mLeftImageView, null, true);
    }

    /**
     * 设置左按钮文字
     *
     * @param resId
     */
    public void setLeftText(int resId) {
        CharSequence text = null;
        // An id of 0 or below is treated as no text instead of being looked up, so the call only
        // re-measures.
        if (resId > 0) {
            text = mResource.getString(resId);
        }
        setButtonContentInternal(mLeftTextView, text, mLeftImageView, null, true);
    }

    /**
     * 设置左按钮图标
     *
     * @param drawable
     */
    public void setLeftImageDrawable(Drawable drawable) {
        setButtonContentInternal(mLeftTextView, null, mLeftImageView, drawable, true);
    }

    /**
     * 设置左按钮图标
     *
     * @param drawableId
     */
    public void setLeftImageDrawable(int drawableId) {
        Drawable drawable = null;
        // An id of 0 or below leaves the icon as it is; the side widths are still recomputed.
        if (drawableId > 0) {
            drawable = mResource.getDrawable(drawableId);
        }
        setButtonContentInternal(mLeftTextView, null, mLeftImageView, drawable, true);
    }

    /**
     * 设置右按钮文字
     *
     * @param text
     */
    public void setRightText(CharSequence text) {
        setButtonContentInternal(mRightTextView, text, mRightImageView, null, true);
    }

    /**
     * 设置右按钮文字
     *
     * @param resId
     */
    public void setRightText(int resId) {
        CharSequence text = null;
        if (resId > 0) {
            text = mResource.getString(resId);
        }
        setButtonContentInternal(mRightTextView, text, mRightImageView, null, true);
    }

    /**
     * 设置右按钮图标
     *
     * @param drawable
     */
    public void setRightImageDrawable(Drawable drawable) {
        setButtonContentInternal(mRightTextView, null, mRightImageView, drawable, true);
    }

    /**
     * 设置右按钮图标
     *
     * @param drawableId
     */
    public void setRightImageDrawable(int drawableId) {
        Drawable drawable = null;
        if (drawableId > 0) {
            drawable = mResource.getDrawable(drawableId);
        }
        setButtonContentInternal(mRightTextView, null, mRightImageView, drawable, true);
    }

    /**
     * 设置中间标题文字
     *
     * @param text
     */
    public void setCenterText(CharSequence text) {
        // Center changes do not re-measure, so the center area keeps the margins from the last
        // side change.
        setButtonContentInternal(mCenterTextView, text, mCenterImageView, null, false);
    }

    /**
     * 设置中间标题文字
     *
     * @param resId
     */
    public void setCenterText(int resId) {
        CharSequence text = null;
        if (resId > 0) {
            text = mResource.getString(resId);
        }
        setButtonContentInternal(mCenterTextView, text, mCenterImageView, null, false);
    }

    /**
     * 设置中间标题图标
     *
     * @param drawable
     */
    public void setCenterImageDrawable(Drawable drawable) {
        setButtonContentInternal(mCenterTextView, null, mCenterImageView, drawable, false);
    }

    /**
     * 设置中间标题图标
     *
     * @param drawableId
     */
    public void setCenterImageDrawable(int drawableId) {
        Drawable drawable = null;
        if (drawableId > 0) {
            drawable = mResource.getDrawable(drawableId);
        }
        setButtonContentInternal(mCenterTextView, null, mCenterImageView, drawable, false);
    }

    /**
     * 设置未读数量提示
     */

    public void setRightUnread(int unread, Boolean showNumber) {
        // 首先检查右边有没有图片或文字
        if (mRightImageView.getVisibility() != View.VISIBLE && mRightTextView.getVisibility() != View.VISIBLE) {

        }
    }

    /**
     * 设置右边提醒是否可见
     *
     * @param flag
     */

    public void setUnreadPoint(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the right container.
        if (flag) {
            mUnreadImageView.setVisibility(View.VISIBLE);
        } else {
            mUnreadImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setBackground(int resId) {
        // Applies to the inner container, like the Drawable overload, not to this view.
        mMainContainer.setBackgroundResource(resId);
    }

    /**
     * Redirects to mMainContainer. Only while the superclass constructor applies the layout's
     * background, before mMainContainer exists, does it set this view's own background.
     */
    @Override
    public void setBackground(Drawable drawable) {
        if (mMainContainer == null) {
            super.setBackground(drawable);
            return;
        }
        mMainContainer.setBackgroundDrawable(drawable);
    }

    /**
     * 设置中间标题样式
     *
     * @param style
     */
    private void setCenterTextAppearance(int style) {
        mCenterTextView.setTextAppearance(mContext, style);
    }

    /**
     * 设置左边按钮样式
     *
     * @param style
     */
    private void setLeftTextAppearance(int style) {
        mLeftTextView.setTextAppearance(mContext, style);
    }

    /**
     * 设置右边按钮样式
     *
     * @param style
     */
    private void setRightTextAppearance(int style) {
        mRightTextView.setTextAppearance(mContext, style);
    }

    /**
     * 按钮设置文字和图标
     *
     * @param textView
     * @param text
     * @param imageView
     * @param drawable
     * @param needUpdateSize 是否重新调整左右容器宽度
     */
    private void setButtonContentInternal(TextView textView, CharSequence text, ImageView imageView, Drawable drawable, Boolean needUpdateSize) {
        // Only shows content and never hides it. A non-null drawable or non-empty text is set and
        // made visible; anything else leaves the view as it was.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        // 更新标题栏布局
        if (needUpdateSize) {
            // Resetting to wrap_content first lets the measurement see each side's natural width.
            // Measuring with the width forced last time would stop the side width from ever
            // shrinking.
            setContainerWidth();
            onContentSet();
        }
    }

    /**
     * 初始化左右容器的宽度(wrap_content)
     */
    private void setContainerWidth() {
        setLeftContainerWidth(LayoutParams.WRAP_CONTENT);
        setRightContainerWidth(LayoutParams.WRAP_CONTENT);
    }

    /**
     * 调整左右按钮容器大小(确保左右容器宽度一致)
     */
    private void onContentSet() {
        // The width comes from the display and not from this view's parent, so the right border
        // assumes the bar spans the screen.
        int screenX = mResource.getDisplayMetrics().widthPixels;
        // A MeasureSpec of 0 is UNSPECIFIED mode, so each container reports the width its content
        // wants.
        this.measure(0, 0);
        int leftWidth = mLeftContainer.getMeasuredWidth();
        int rightWidth = mRightContainer.getMeasuredWidth();

        // With left 120 px, right 80 px and a 150 px cap, side becomes 120; a 200 px left side
        // would be cut to 150.
        int side = Math.max(leftWidth, rightWidth);

        // 如果左右两侧按钮长度超过最大限制，则强制调整为最大限制
        side = Math.min(side, BUTTON_MAX_WIDTH);
        mCenterBorderLeft = side;
        mCenterBorderRight = screenX - side;

        // 重新设置中间容器
        RelativeLayout.LayoutParams layoutParamsCenter = (RelativeLayout.LayoutParams) mCenterContainer.getLayoutParams();
        // Equal margins on both sides keep the center text centered even when only one side has
        // content.
        layoutParamsCenter.setMargins(side, 0, side, 0);
        mCenterContainer.setLayoutParams(layoutParamsCenter);
        // Both sides get the same width so the center area stays symmetric.
        setLeftContainerWidth(side);
        setRightContainerWidth(side);
    }

    /**
     * 调整左边容器宽度
     *
     * @param width
     */
    private void setLeftContainerWidth(int width) {
        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) mLeftContainer.getLayoutParams();
        layoutParamsLeft.width = width;
        mLeftContainer.setLayoutParams(layoutParamsLeft);
    }

    /**
     * 调整右边容器宽度
     *
     * @param width
     */
    private void setRightContainerWidth(int width) {
        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) mRightContainer.getLayoutParams();
        layoutParamsRight.width = width;
        mRightContainer.setLayoutParams(layoutParamsRight);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_left_container:
                if (mClickListener != null) {
                    mClickListener.onLeftClick(view);
                }

                // Runs after the listener's onLeftClick. The cast requires the bar's context to be
                // an Activity whenever abIsBack is set.
                if (mIsBack)  ((Activity)mContext).finish();
                break;
            case R.id.action_bar_right_container:
                if (mClickListener != null) {
                    mClickListener.onRightClick(view);
                }
                break;
            // Last case, so no break is needed.
            case R.id.action_bar_center_container:
                if (mClickListener != null) {
                    mClickListener.onCenterClick(view);
                }
        }
    }

    /**
     * Can be called at any time. With a null listener, clicks do nothing except the back-mode
     * finish.
     */
    public void setActionBarListener(ActionBarClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Callbacks for the three slots; the view passed in is the container that was clicked.
     */
    public interface ActionBarClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);

        void onCenterClick(View view);
    }

    /**
     * Exposes the inner view so callers can style it directly; changes made this way skip the
     * width adjustment.
     */
    public TextView getmLeftTextView() {
        return mLeftTextView;
    }

    public LinearLayout getmLeftContainer() {
        return mLeftContainer;
    }

    /**
     * Replaces only the field. The inflated container stays in the layout, while later width
     * changes act on the container passed in.
     */
    public void setmLeftContainer(LinearLayout mLeftContainer) {
        this.mLeftContainer = mLeftContainer;
    }

    public TextView getmRightTextView() {
        return mRightTextView;
    }

    public ImageView getmRightImageView() {
        return mRightImageView;
    }

    /**
     * Replaces only the field, not the view in the layout; later right-side setters write to the
     * view passed in.
     */
    public void setmRightImageView(ImageView mRightImageView) {
        this.mRightImageView = mRightImageView;
    }

    public void setmRightTextView(TextView mRightTextView) {
        this.mRightTextView = mRightTextView;
    }

    public TextView getmCenterTextView() {
        return mCenterTextView;
    }
}
