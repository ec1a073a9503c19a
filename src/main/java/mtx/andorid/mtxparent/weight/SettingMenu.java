/*
 * Builds a menu row with an icon, a title, a count badge, a trailing arrow and a container whose
 * background can be changed. The two-argument constructor reads the sm attributes and then calls
 * initView. initView inflates the row into this layout and applies only the attributes that were
 * actually given, keeping the layout file's values for the rest. The remaining methods forward
 * images, text and backgrounds to the inner views.
 */
package mtx.andorid.mtxparent.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import mtx.andorid.mtxparent.R;

public class SettingMenu extends LinearLayout {
    private ImageView menuIcon;
    private TextView menuTitle;
    private TextView menuCount;
    private ImageView menuGoto;
    private LinearLayout menuSetting;

    // 自定义属性
    int menuLabelColor = Color.rgb(0, 0, 0);	//颜色属性
    /**
     * -1 marks that smTextSize was not given, so initView keeps the layout's text size.
     */
    float menuLabelSize = -1;				//字体大小属性
    String menuLabelText;					//文本内容属性

    Drawable menuLabelIcon;					//图标属性
    Drawable menuEditTextIcon;				//小图标属性
    Drawable menuContentIcon;				//按钮图标属性

    private boolean isGotoImageShow = true;	//是否显示跳转图标

    /**
     * Only the (Context, AttributeSet) constructor inflates the layout. With the other two, the
     * views stay null until initView is called, which then keeps the defaults that the attributes
     * would give.
     */
    public SettingMenu(Context context) {
        super(context);
    }
    public SettingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingMenu);
        menuLabelColor = attributes.getInt(R.styleable.SettingMenu_smTextColor, Color.rgb(0, 0, 0));
        // getDimensionPixelSize returns whole pixels, and the -1 default keeps the marker when the
        // attribute is absent.
        menuLabelSize = attributes.getDimensionPixelSize(R.styleable.SettingMenu_smTextSize, -1);
        menuLabelText = attributes.getString(R.styleable.SettingMenu_smText);

        menuLabelIcon = attributes.getDrawable(R.styleable.SettingMenu_smIcon);
        menuEditTextIcon = attributes.getDrawable(R.styleable.SettingMenu_smGotoIcon);
        menuContentIcon = attributes.getDrawable(R.styleable.SettingMenu_smContentIcon);

        isGotoImageShow = attributes.getBoolean(R.styleable.SettingMenu_smShowGoto,true);

        attributes.recycle();
        initView(getContext());
    }
    public SettingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initView(Context context){
        // Inflating with attachToRoot true adds the row's views under this layout, so the lookups
        // below search it. Calling initView a second time would add another copy of the row.
        LinearLayout thisView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_setting_menu,this,true);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        menuCount = (TextView) findViewById(R.id.menu_count);
        menuGoto = (ImageView) findViewById(R.id.menu_goto);
        menuSetting = (LinearLayout) findViewById(R.id.menu_setting);

        // The text size is applied only when it is not -1, and the icon and text only when they
        // are non-null. The color is always applied, black by default.
        if(menuLabelSize != -1){
            menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,menuLabelSize);
        }
        menuTitle.setTextColor(menuLabelColor);

        if(menuLabelIcon != null){
            menuIcon.setImageDrawable(menuLabelIcon);
        }
        if(menuLabelText != null){
            menuTitle.setText(menuLabelText);
        }

        LogUtils.e(menuTitle.getTextSize()+":::"+menuLabelSize);
        // With smShowGoto false the arrow is cleared, whatever smGotoIcon says. Otherwise a given
        // icon replaces the layout's default.
        if(!isGotoImageShow){
            menuGoto.setImageDrawable(null);
        }else if(menuEditTextIcon != null){
            menuGoto.setImageDrawable(menuEditTextIcon);
        }
    }

    /**
     * These setters reach into the inner views, so they work only after initView has run.
     */
    public void setMenuIcon(int iconResource){
        menuIcon.setImageResource(iconResource);
    }
    public void setMenuIcon(Bitmap iconBitmap){
        menuIcon.setImageBitmap(iconBitmap);
    }
    public void setMenuIcon(Drawable iconDrawable){
        menuIcon.setImageDrawable(iconDrawable);
    }
    public void setMenuTitle(int titleRes){
        menuTitle.setText(titleRes);
    }
    public void setMenuText(CharSequence titleRes){
        menuTitle.setText(titleRes);
    }
    public void setMenuCount(int countRes){
        menuCount.setText(countRes);
    }
    public void setMenuCount(CharSequence countRes){
        menuCount.setText(countRes);
    }
    public void setMenuCountBackgourd(int backgroudRes){
        menuCount.setBackgroundResource(backgroudRes);
    }
    public void setMenuCountBackgourdColor(int color){
        menuCount.setBackgroundColor(color);
    }
    public void setMenuGoto(int gotoRes){
        menuGoto.setImageResource(gotoRes);
    }
    public void setMenuGoto(Bitmap bitmapRes){
        menuGoto.setImageBitmap(bitmapRes);
    }
    public void setMenuGoto(Drawable drawableRes){
        menuGoto.setImageDrawable(drawableRes);
    }
    public void setMenuSettingBackgroud(int backgroudRes){
        menuSetting.setBackgroundResource(backgroudRes);
    }
    public void setMenuSettingBackgroudColor(int color){
        menuSetting.setBackgroundColor(color);
    }
    public LinearLayout getMenuSetting() {
        return menuSetting;
    }
    public ImageView getMenuIcon() {return menuIcon;}

    /**
     * Setters that take a view only replace the field. Later calls then act on that view instead
     * of the one in the row.
     */
    public void setMenuIcon(ImageView menuIcon) {this.menuIcon = menuIcon;}

    public TextView getMenuTitle() {return menuTitle;}

    public void setMenuTitle(TextView menuTitle) {this.menuTitle = menuTitle;}

    public TextView getMenuCount() {return menuCount;}

    public void setMenuCount(TextView menuCount) {
        this.menuCount = menuCount;
    }

    public ImageView getMenuGoto() {
        return menuGoto;
    }

    public void setMenuGoto(ImageView menuGoto) {
        this.menuGoto = menuGoto;
    }
}
