/*
 * Builds a settings row from XML attributes: a label with an icon, a value field, an optional
 * trailing icon and an optional bottom border. These are inflated into this layout and styled once
 * in the constructor. Callers can then call setEditTextMode to make the value pick-only. In DATE
 * mode it opens a date picker seeded from the current text and writes back year-MM-dd. In LIST
 * mode it opens a SelectPopWindowWeight whose chosen entry becomes the text. In IMAGE mode the
 * field is hidden. mYear, mMonth and mDay are shared between the parsing in showDateDialog and the
 * date listener, and they keep their values between openings.
 */
package mtx.andorid.mtxparent.weight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;

import mtx.andorid.mtxparent.R;

public class SettingItem extends LinearLayout {
    private Context mContext;
    private LinearLayout settingItem;
    private ImageView settingItemIcon;
    private TextView settingItemLabel;
    private LinearLayout editView;
    private EditText settingItemContent;
    private ImageView editImage;
    private ImageView settingItemContentImage;

    int labelColor;
    int labelSize;
    String labelText;

    int editColor;
    int editSize;
    String editText;

    /**
     * 列表点击事件：
     * 0：默认
     * 1：日期选择器
     * 2：列表选择
     * 3：隐藏输入框
     */
    public static class EditTextMode{
        public static final int DEFAULT = 0;
        public static final int DATE = 1;
        public static final int LIST = 2;
        public static final int IMAGE = 3;
    }

    Drawable labelIcon;
    Drawable editTextIcon;

    boolean itemEditTextEditAble;
    boolean hasBottomLinear;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //获取自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        labelColor = attributes.getColor(R.styleable.SettingItem_siLabelColor, Color.rgb(0, 0, 0));
        // getDimension returns pixels, so these sizes are applied with COMPLEX_UNIT_PX to avoid
        // scaling them twice. The cast drops the fraction, so 15.75 px becomes 15.
        labelSize = (int) attributes.getDimension(R.styleable.SettingItem_siLabelSize, getResources().getDimension(R.dimen.setting_item_label_size));
        labelText = attributes.getString(R.styleable.SettingItem_siLabelText);

        editColor = attributes.getColor(R.styleable.SettingItem_siEditColor, Color.rgb(0, 0, 0));
        editSize = (int) attributes.getDimension(R.styleable.SettingItem_siEditSize, getResources().getDimension(R.dimen.setting_item_label_size));
        editText = attributes.getString(R.styleable.SettingItem_siEditText);

        labelIcon = attributes.getDrawable(R.styleable.SettingItem_siLabelIcon);
        editTextIcon = attributes.getDrawable(R.styleable.SettingItem_siEditIcon);

        itemEditTextEditAble = attributes.getBoolean(R.styleable.SettingItem_siEditable, false);
        hasBottomLinear = attributes.getBoolean(R.styleable.SettingItem_siBottomLine, false);

        // 回收TypeArray，以便后面重用
        attributes.recycle();
        // initView must run after the attributes are read, because it applies the fields filled
        // above.
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.common_setting_item,this,true);
        settingItem = (LinearLayout) findViewById(R.id.setting_item);
        settingItemIcon = (ImageView) findViewById(R.id.setting_item_icon);
        settingItemLabel = (TextView) findViewById(R.id.setting_item_label);
        editView = (LinearLayout) findViewById(R.id.edit_view);
        settingItemContent = (EditText) findViewById(R.id.setting_item_content);
        editImage = (ImageView) findViewById(R.id.edit_image);
        settingItemContentImage = (ImageView) findViewById(R.id.setting_item_content_image);

        settingItemLabel.setText(labelText);
        settingItemLabel.setTextColor(labelColor);
        settingItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,labelSize);

        settingItemContent.setText(editText);
        settingItemContent.setTextColor(editColor);
        settingItemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,editSize);

        // The value is editable only when siEditable is true, and it defaults to false.
        settingItemContent.setEnabled(itemEditTextEditAble);

        settingItemIcon.setImageDrawable(labelIcon);
        editImage.setImageDrawable(editTextIcon);
        // Only the border background is set when asked for. Otherwise the layout file's background
        // stays.
        if(hasBottomLinear){
            settingItem.setBackgroundResource(R.drawable.linear_border);
        }
    }

    /**
     * 将EditText设置成TextView
     */
    public void setEditTextDisAble(){
        // Clearing the key listener blocks typing while the field can still take clicks and focus,
        // which the DATE and LIST pickers rely on.
        settingItemContent.setCursorVisible(false);
        settingItemContent.setKeyListener (null);
    }


    public void setEditTextMode(int editTextMode,String[] listItems){
        // Listeners set here replace any earlier ones. A disabled view gets neither clicks nor
        // focus, so the DATE and LIST pickers only open when siEditable is true.
        switch (editTextMode){
            case EditTextMode.DATE:
                setEditTextDisAble();
                settingItemContent.setClickable(true);
                settingItemContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog();
                    }
                });

                // In touch mode, the first tap on the field only gives it focus and does not fire
                // the click listener. Gaining focus therefore opens the dialog too.
                settingItemContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            showDateDialog();
                        }
                    }
                });

                break;
            case EditTextMode.LIST: {
                setEditTextDisAble();
                // With null items, the field is only made read-only and nothing opens on tap.
                if(listItems != null) {
                    Button[] buttons = new Button[listItems.length];
                    for (int i = 0; i < buttons.length; i++) {
                        // Each item's text serves as both the button label and the tag_first value
                        // that OnSelected writes back.
                        buttons[i] = SelectPopWindowWeight.getSelectButton(mContext, listItems[i], listItems[i], null);
                    }
                    final SelectPopWindowWeight popWindowWeight = new SelectPopWindowWeight(mContext, buttons, new SelectPopWindowWeight.OnButtonSelectedListener() {
                        @Override
                        public void OnSelected(View v) {
                            String selectItem = (String) v.getTag(R.id.tag_first);
                            settingItemContent.setText(selectItem);
                        }
                    },this);
                    // The popup is built once here and reused on every tap, with this item as its
                    // anchor view.
                    popWindowWeight.init();
                    settingItemContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindowWeight.pop();
                        }
                    });
                    settingItemContent.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus){
                                popWindowWeight.pop();
                            }
                        }
                    });
                }
            }

            break;
            case EditTextMode.IMAGE:
                settingItemContent.setVisibility(GONE);
                break;
            default:break;
        }
    }

    /**
     * Lists items in a dialog titled with the label, plus one extra last entry that clears the
     * value. With three items, choices 0 to 2 copy that item into the field and choice 3 empties
     * it. The negative button closes the dialog without any change.
     */
    private void showListDialog(String[] items){
        final String[] choiceItem = items;
        String[] itemArray = new String[choiceItem.length+1];
        for (int i = 0; i < choiceItem.length; i++) {
            itemArray[i] = choiceItem[i];
        }
        itemArray[choiceItem.length] = "不想设置";
        new AlertDialog.Builder(getContext())
                .setTitle(getSettingItemLabel().getText().toString())
                .setItems(itemArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < choiceItem.length) {
                            getSettingItemContent().setText(choiceItem[which]);
                        } else if(which == choiceItem.length) {
                            getSettingItemContent().setText("");
                        }

                    }
                })
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Date parts from the last pick or parse, with the month zero-based as Calendar and DatePicker
     * use it; -1 means not set. They persist between openings, so a part that fails to parse keeps
     * its earlier value.
     */
    private int mYear = -1;
    private int mMonth = -1;
    private int mDay = -1;

    /**
     * Writes the picked date back as year-MM-dd, adding one to the zero-based month and
     * zero-padding both parts. For example, monthOfYear 2 and day 7 give 03 and 07, while
     * monthOfYear 10 gives 11.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    String mm;
                    String dd;
                    if(monthOfYear<9){
                        mMonth = monthOfYear;
                        mm = "0"+(mMonth+1);
                    }else{
                        mMonth = monthOfYear;
                        mm = String.valueOf(mMonth+1);
                    }
                    if(dayOfMonth<=9){
                        mDay = dayOfMonth;
                        dd = "0"+mDay;
                    }else{
                        mDay = dayOfMonth;
                        dd = String.valueOf(mDay);
                    }
                    mDay = dayOfMonth;
                    getSettingItemContent().setText(year+"-"+mm+"-"+dd);
                }
            };

    /**
     * Seeds the picker from the field text. Anything after the first space is dropped, then the
     * hyphen-separated parts set year, zero-based month and day, so parts Y, 3 and 7 give month
     * index 2 and day 7. Parts that fail to parse are logged and skipped. When all three stay -1,
     * today's date is used; otherwise a missing month becomes January and a missing day the 1st.
     */
    private void showDateDialog() {
        String date = getSettingItemContent().getText().toString();
        if(date == null){
            date = "";
        }
        else{
            date = date.trim();
        }
        if(date.contains(" ")){
            date = date.substring(0, date.indexOf(" "));
        }
        String[] array= date.split("-");
        for(int i=0; array!=null && i<array.length; i++){
            try{
                if(i == 0){
                    mYear = Integer.parseInt(array[i]);
                }
                else if(i == 1){
                    mMonth = Integer.parseInt(array[i]) - 1;

                }
                else {
                    // Every part after the second lands here, so with more than three parts the
                    // last one wins.
                    mDay = Integer.parseInt(array[i]);
                }
            }
            catch (Exception e){
                LogUtils.e(e.toString());
            }
        }
        Calendar cal = Calendar.getInstance();

        if (mYear == -1 && mMonth == -1 && mDay == -1) {//系统取日期
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        }
        else{//计算日期
            if(mMonth == -1){
                mMonth = 0;
            }
            if(mDay == -1){
                mDay = 1;
            }
        }

        new DatePickerDialog(
                getContext(),
                mDateSetListener,
                mYear, mMonth, mDay).show();
    }

    public LinearLayout getSettingItem() {
        return settingItem;
    }

    /**
     * These setters only replace the field. The view in the hierarchy stays, and later calls act
     * on whatever view was passed in.
     */
    public void setSettingItem(LinearLayout settingItem) {
        this.settingItem = settingItem;
    }

    public ImageView getSettingItemIcon() {
        return settingItemIcon;
    }

    public void setSettingItemIcon(ImageView settingItemIcon) {
        this.settingItemIcon = settingItemIcon;
    }

    public TextView getSettingItemLabel() {
        return settingItemLabel;
    }

    public void setSettingItemLabel(TextView settingItemLabel) {
        this.settingItemLabel = settingItemLabel;
    }

    public LinearLayout getEditView() {
        return editView;
    }

    public void setEditView(LinearLayout editView) {
        this.editView = editView;
    }

    public EditText getSettingItemContent() {
        return settingItemContent;
    }

    public void setSettingItemContent(EditText settingItemContent) {
        this.settingItemContent = settingItemContent;
    }

    public ImageView getEditImage() {
        return editImage;
    }

    public void setEditImage(ImageView editImage) {
        this.editImage = editImage;
    }

    public ImageView getSettingItemContentImage() {
        return settingItemContentImage;
    }

    public void setSettingItemContentImage(ImageView settingItemContentImage) {
        this.settingItemContentImage = settingItemContentImage;
    }

}
