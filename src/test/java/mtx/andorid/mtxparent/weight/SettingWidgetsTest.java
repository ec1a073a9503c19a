/*
 * Inflates three app layouts and builds two custom widgets in code inside a Robolectric activity.
 * It then checks that ActionBarWeight, SettingItem and SettingMenu expose the texts, visibilities,
 * enabled states, backgrounds and drawables that their attributes or defaults call for. setUp runs
 * before each test and supplies the activity that every inflation and constructor uses as its
 * context.
 */
package mtx.andorid.mtxparent.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import mtx.andorid.mtxparent.R;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingWidgetsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Puts SoLoader into test mode before any view is built, so native library loads made
        // through it do not need real libraries on the JVM.
        SoLoader.setInTestMode();
        // setup drives the activity through create, start and resume, so each test gets a fresh
        // context with a theme.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View inflate(int layout) {
        // With a FrameLayout parent and attach set to true, inflate returns that FrameLayout
        // rather than the layout's root, so callers search it with findViewById.
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), true);
    }

    @Test
    public void widgetsShowTheirLayoutAttributes() {
        View childInfo = inflate(R.layout.activity_child_info);
        ActionBarWeight bar = (ActionBarWeight) childInfo.findViewById(R.id.action_bar);
        assertEquals("宝宝信息", bar.getmCenterTextView().getText().toString());
        assertEquals(View.VISIBLE, bar.getmCenterTextView().getVisibility());
        assertEquals("编辑", bar.getmRightTextView().getText().toString());
        assertEquals(View.VISIBLE, bar.getmRightTextView().getVisibility());
        // The left side shows only its image, and the right side shows only its text.
        assertEquals(View.GONE, bar.getmLeftTextView().getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.action_bar_left_image).getVisibility());
        assertEquals(View.GONE, bar.getmRightImageView().getVisibility());
        assertNotNull(bar.findViewById(R.id.action_bar_bg).getBackground());

        SettingItem name = (SettingItem) childInfo.findViewById(R.id.child_name_item);
        assertEquals("姓名", name.getSettingItemLabel().getText().toString());
        // The name item starts with empty content that is disabled, unlike the email item checked
        // below, whose content is enabled.
        assertEquals("", name.getSettingItemContent().getText().toString());
        assertFalse(name.getSettingItemContent().isEnabled());
        assertNotNull(name.getSettingItem().getBackground());

        View parentInfo = inflate(R.layout.activity_parent_detail_info);
        SettingItem email = (SettingItem) parentInfo.findViewById(R.id.parent_email_item);
        assertEquals("邮箱", email.getSettingItemLabel().getText().toString());
        assertTrue(email.getSettingItemContent().isEnabled());
        ActionBarWeight back = (ActionBarWeight) parentInfo.findViewById(R.id.action_bar);
        assertEquals("保存", back.getmRightTextView().getText().toString());
        assertEquals(View.VISIBLE, back.findViewById(R.id.action_bar_left_image).getVisibility());

        SettingMenu security = (SettingMenu) inflate(R.layout.activity_setting).findViewById(R.id.security);
        assertEquals("账号安全", security.getMenuTitle().getText().toString());
        assertNotNull(security.getMenuGoto().getDrawable());
    }

    @Test
    public void barWithALayoutBackgroundAndMenuBuiltInCodeShowAsInLayouts() {
        // The attribute set carries only android:background, so a non-null background shows that
        // the constructor applies the standard view attributes it is given.
        ActionBarWeight bar = new ActionBarWeight(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@android:color/white").build());
        assertNotNull(bar.getBackground());

        SettingMenu menu = new SettingMenu(activity);
        // initView is called here explicitly before the title and arrow are read.
        menu.initView(activity);
        TextView title = menu.getMenuTitle();
        // Expects 16sp in pixels, which is the size times scaledDensity: at a scaledDensity of 2.0
        // that is 32 px, with a tolerance of 0.01.
        assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertNotNull(menu.getMenuGoto().getDrawable());
    }
}
