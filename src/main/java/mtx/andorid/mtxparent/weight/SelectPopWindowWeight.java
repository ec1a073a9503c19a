/*
 * Shows a popup along the bottom of the screen that lists buttons supplied by the caller above a
 * cancel button, and reports which one was tapped. The constructor only stores the buttons,
 * listener and anchor view. init must run once before pop, because it inflates the layout, moves
 * the buttons into it and sets up the window. Every way of closing goes through pushOut, whose
 * exit animation dismisses the window when it ends.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import common.util.SpUtil;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.R;

public class SelectPopWindowWeight  extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View parentView;
    private OnButtonSelectedListener listener;
    /**
     * The buttons are shown in array order. None of them may have a parent yet, because addView
     * rejects a child that already belongs to another layout.
     */
    private Button[] buttons;

    private View popupView;
    private Button popCancel;
    private LinearLayout popButtonsLayout;
    private RelativeLayout popLayout;

    /**
     * Receives the tapped button itself, so the caller reads what it stands for from the tags that
     * getSelectButton sets.
     */
    public interface OnButtonSelectedListener{
        public void OnSelected(View v);
    };

    public SelectPopWindowWeight(Context context,Button[] buttons, OnButtonSelectedListener listener, View parentView) {
        super(context);
        this.context = context;
        this.buttons = buttons;
        this.parentView = parentView;
        this.listener = listener;
    }

    public SelectPopWindowWeight init(){
        popupView =  LayoutInflater.from(context).inflate(R.layout.view_select_popup_window, null);
        popCancel = (Button) popupView.findViewById(R.id.pop_cancel);
        popCancel.setOnClickListener(this);
        popButtonsLayout = (LinearLayout)popupView.findViewById(R.id.pop_buttons_layout);
        popLayout = (RelativeLayout)popupView.findViewById(R.id.pop_layout);

        popButtonsLayout.removeAllViews();
        for(int i=0;i<buttons.length;i++){
            popButtonsLayout.addView(buttons[i], i);
            buttons[i].setOnClickListener(this);
        }

        setContentView(popupView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // 点击弹出框上方的空白区域时关闭
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge, in the popup view's coordinates, splits the blank strip
                // from the buttons. For example, with the panel top at 200 px, a release at y 150
                // closes the popup and one at y 250 does not.
                int height = v.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        pushOut();
                    }
                }
                // Returning true consumes every touch that reaches the popup view, so only the
                // ACTION_UP check above acts on them.
                return true;
            }
        });
        return this;
    }

    public SelectPopWindowWeight pop(){
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pushIn();
        return this;
    }
    public void pushIn() {
        Animation mAnimation = AnimationUtils.loadAnimation(context,R.anim.push_bottom_in);
        popLayout.setAnimation(mAnimation);
        popLayout.startLayoutAnimation();
    }
    /**
     * The dismissal waits for animationListener, so the panel slides out before the window goes
     * away.
     */
    public void pushOut() {
        popLayout.clearAnimation();
        Animation mAnimation = AnimationUtils.loadAnimation(context,R.anim.push_bottom_out);
        mAnimation.setAnimationListener(animationListener);
        popLayout.setAnimation(mAnimation);
        popLayout.startLayoutAnimation();
    }



    /**
     * Every button, cancel included, closes the popup. Only a button other than cancel is
     * forwarded, so cancelling reports nothing.
     */
    @Override
    public void onClick(View v) {

        pushOut();

        if (v.getId() != R.id.pop_cancel) {
            listener.OnSelected(v);
        }
    }

    /**
     * Builds a full-width button with a 5 dp top margin. buttonMeaning is stored under tag_first
     * and tag under tag_second, which is where OnSelected callers look them up.
     */
    public static Button getSelectButton(Context context,String title,String buttonMeaning,Object tag){
        Button button = new Button(context);
        button.setBackgroundColor(context.getResources().getColor(R.color.white));
        LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        param_btn.setMargins(0,SpUtil.dip2px(context,5f),0,0);
        button.setLayoutParams(param_btn);
        button.setText(title);
        button.setTypeface(MtxParent.getAppTypeface());
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_trans_rect));
        button.setTag(R.id.tag_first,buttonMeaning);
        button.setTag(R.id.tag_second,tag);
        return button;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


}
