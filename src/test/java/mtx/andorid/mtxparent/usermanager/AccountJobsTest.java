/*
 * Drives the account screens end to end through the app's own views: each test reaches a screen by
 * clicking, types into fields, and reads toasts, dialogs or the next activity. The helpers share
 * one pattern: type, click, then hand the clicked screen to AppHost.next. verify, submitPassword
 * and askCodeWhileServerIsDown wrap the code request and password forms. shown gives the login
 * window visibility and focus before its drop-down is used.
 */
package mtx.andorid.mtxparent.usermanager;

import static mtx.andorid.AppHost.open;
import static mtx.andorid.AppHost.tab;
import static mtx.andorid.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import mtx.andorid.AppHost;
import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.activity.ChildInfoActivity;
import mtx.andorid.mtxparent.usermanager.activity.ChoiceChildActivity;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;
import mtx.andorid.mtxparent.usermanager.activity.ModifyPasswordActivity;
import mtx.andorid.mtxparent.usermanager.activity.ModifyPhoneActivity;
import mtx.andorid.mtxparent.usermanager.activity.ParentDetailInfoActivity;
import mtx.andorid.mtxparent.weight.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Log in, stay logged in, choose the child, recover and change credentials, parent profile, log out. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    @Test
    public void logIn() {
        Activity login = loginScreen();
        login.findViewById(R.id.login_btn).performClick();
        // Clicking with both fields empty is refused before anything is typed.
        assertEquals("账号名或者密码为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "13800000001");
        type(login, R.id.login_password, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password is answered later, so the test polls for the toast, and afterwards no
        // activity may have been started.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(MainActivity.class, logIn(login, "13800000001", "123456").getClass());
    }

    @Test
    public void unauthorizedReplyBringsLoginBackWithItsNotice() {
        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        // The stored Authorization value is replaced. The profile screen opened next must then
        // bring back LoginActivity together with the expiry dialog.
        MtxParent.getContext().getSharedPreferences(MtxParent.SP, 0).edit().putString("Authorization", "expired").commit();
        Activity login = AppHost.next(open(main, R.id.user_header_image_mode));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d instanceof AlertDialog && "您的登录已过期,请重新登录".equals(shadowOf((AlertDialog) d).getMessage().toString())));
        assertEquals(MainActivity.class, logIn(login, "13800000001", "123456").getClass());
    }

    @Test
    public void chooseThenSwitchChild() {
        Activity choice = AppHost.login("13800000002", "abc12345");
        assertEquals(ChoiceChildActivity.class, choice.getClass());
        // Before a child is chosen, a fresh launch returns to the choice screen rather than the
        // main screen.
        assertEquals(ChoiceChildActivity.class, AppHost.launch().getClass());
        pick(choice, "小刚");
        assertEquals(MainActivity.class, AppHost.next(choice).getClass());
        // After the choice, a fresh launch goes straight to MainActivity, and the my tab shows the
        // chosen child.
        Activity main = tab(AppHost.launch(), R.id.my_linear);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("小刚", childShown(main));
        // The change-child button opens the same choice list, and picking there updates what the
        // child detail page shows.
        pick(open(main, R.id.child_change_mode), "小红");
        assertEquals("小红", childShown(main));
    }

    @Test
    public void forgottenPassword() {
        Activity login = loginScreen();
        Activity phone = open(login, R.id.forget_password);
        // verify returns the phone screen itself. The activity started next is the password form,
        // already showing the verified phone.
        Activity password = AppHost.next(verify(phone, "13800000004"));
        assertEquals(ModifyPasswordActivity.class, password.getClass());
        assertEquals("13800000004", text(password, R.id.modify_pwd_username));
        // The returned toast is the form's own check: a 5-character password is rejected, then two
        // entries that differ are rejected.
        assertEquals("密码应该是长度大于6为的数字字符组合", submitPassword(password, "12345", "12345"));
        assertEquals("两次输入的密码不一致", submitPassword(password, "newpass4", "newpass5"));
        // The matching pair is submitted. Its outcome is only seen once the form finishes.
        submitPassword(password, "newpass4", "newpass4");
        waitFor(password::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The first login screen is still open, and only the new password is accepted there.
        assertEquals(MainActivity.class, logIn(login, "13800000004", "newpass4").getClass());
    }

    @Test
    public void changePhoneAndPasswordFromSettings() {
        Activity settings = open(tab(AppHost.login("13800000003", "pass1234"), R.id.my_linear), R.id.setting_detail_mode);
        Activity security = open(settings, R.id.security);
        Activity phone = open(security, R.id.change_phone_mode);
        // The bound method reference evaluates verify(...) once, immediately, and waitFor then
        // polls isFinishing on the screen it returned.
        waitFor(verify(phone, "13800000013")::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        Activity password = open(security, R.id.modify_password_mode);
        // The password form shows the number just changed to, not the one logged in with.
        assertEquals("13800000013", text(password, R.id.modify_pwd_username));
        submitPassword(password, "newpass3", "newpass3");
        waitFor(password::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Opening the logout button yields the login screen, where the changed phone and password
        // must work.
        Activity login = open(settings, R.id.logout_btn);
        assertEquals(MainActivity.class, logIn(login, "13800000013", "newpass3").getClass());
    }

    @Test
    public void codeCanBeAskedAgainAfterTheRequestFailed() {
        Activity settings = open(tab(AppHost.login("13800000001", "123456"), R.id.my_linear), R.id.setting_detail_mode);
        // The code button is tried on both screens that have it: change phone from settings, and
        // forgotten password reached after logging out.
        askCodeWhileServerIsDown(open(open(settings, R.id.security), R.id.change_phone_mode), "13800000021");
        askCodeWhileServerIsDown(open(open(settings, R.id.logout_btn), R.id.forget_password), "13800000001");
    }

    @Test
    public void parentProfileShowsAndSaves() {
        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        Activity profile = open(main, R.id.user_header_image_mode);
        assertEquals(ParentDetailInfoActivity.class, profile.getClass());
        // The profile fields fill in after a server reply, so the name is polled and the e-mail is
        // read only once it has arrived.
        waitFor(() -> "小明妈妈".equals(item(profile, R.id.parent_name_item).getText().toString()));
        assertEquals("mingma@example.com", item(profile, R.id.parent_email_item).getText().toString());
        item(profile, R.id.parent_wechat_item).setText("mingma-2");
        profile.findViewById(R.id.action_bar_right_container).performClick();
        waitFor(profile::isFinishing);
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());
        // A second opening must show the value saved for that field, so the save was stored and
        // reloaded rather than only displayed.
        Activity again = open(main, R.id.user_header_image_mode);
        waitFor(() -> "mingma-2".equals(item(again, R.id.parent_wechat_item).getText().toString()));
    }

    @Test
    public void logOutThenEarlierAccountIsOfferedByWhatIsTypedAndNextStartStaysOut() {
        Activity choice = AppHost.login("13800000002", "abc12345");
        pick(choice, "小红");
        // Account two chooses a child and logs out, then account one logs in and logs out. Both
        // accounts have been used before the drop-down is checked.
        Activity main = logIn(logOut(AppHost.next(choice)), "13800000001", "123456");
        Activity login = logOut(main);
        assertEquals(LoginActivity.class, login.getClass());
        // The drop-down is only shown while the field's window has focus, so the window gets focus
        // before anything is typed.
        shown(login);
        AutoCompleteTextView phone = login.findViewById(R.id.login_username);
        phone.requestFocus();
        phone.setText("ho");
        waitFor(phone::isPopupShowing);
        ListView offered = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Typing "ho" leaves exactly one earlier account offered. Choosing its row fills in both
        // that account's phone and its password.
        assertEquals(1, offered.getAdapter().getCount());
        clickRow(offered, R.id.user_login_name, "小红爸爸");
        assertEquals("13800000002", text(login, R.id.login_username));
        assertEquals("abc12345", text(login, R.id.login_password));
        // After logout, a fresh launch stays on LoginActivity instead of entering the app.
        assertEquals(LoginActivity.class, AppHost.launch().getClass());
    }

    private static Activity logOut(Activity main) {
        return open(open(tab(main, R.id.my_linear), R.id.setting_detail_mode), R.id.logout_btn);
    }

    private static Activity loginScreen() {
        Activity guidance = AppHost.launch();
        ViewPager pager = guidance.findViewById(R.id.guide_pager);
        // Jumps straight to page index 2 without animation, then a fake drag of -100 pixels pulls
        // past it. The screen the guidance activity starts next is returned by AppHost.next.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        return AppHost.next(guidance);
    }

    /** The window manager's part on a phone: the screen's window is shown and takes the focus. */
    private static void shown(Activity screen) {
        ViewRootImpl root = screen.getWindow().getDecorView().getViewRootImpl();
        // Visibility is dispatched first, then window focus, then 100 ms of main-looper time runs
        // the work both post.
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // Returns the activity the click started, such as MainActivity or ChoiceChildActivity
        // depending on the account.
        return AppHost.next(login);
    }

    /** Asks for a code for this phone, reads it from the server stand-in's log and submits it. */
    private static Activity verify(Activity screen, String phone) {
        type(screen, R.id.modify_phone_tv, phone);
        screen.findViewById(R.id.get_verify_code_button).performClick();
        // The code is sent later, so the test polls until one is recorded for this phone, then
        // types exactly that code.
        waitFor(() -> AppHost.server().lastCode(phone) != null);
        type(screen, R.id.modify_phone_verify_code, AppHost.server().lastCode(phone));
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    /** Asks for a code while the server is down: the button offers it again. */
    private static void askCodeWhileServerIsDown(Activity screen, String phone) {
        TextView button = screen.findViewById(R.id.get_verify_code_button);
        type(screen, R.id.modify_phone_tv, phone);
        // The flag is cleared in finally, so a failed wait cannot leave the server down for later
        // steps.
        AppHost.server().down = true;
        try {
            button.performClick();
            // The button is disabled while the request runs. The failed request must enable it
            // again with its first label restored.
            waitFor(button::isEnabled);
        } finally {
            AppHost.server().down = false;
        }
        assertEquals("获取验证码", button.getText().toString());
    }

    private static String submitPassword(Activity screen, String password, String again) {
        type(screen, R.id.modify_pwd_nw_pwd, password);
        type(screen, R.id.modify_pwd_sure_pwd, again);
        screen.findViewById(R.id.submit_modify).performClick();
        // Returns the latest toast. That is the validation message when the form rejects the
        // input, or else whatever toast was shown last.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pick(Activity choice, String child) {
        ListView list = choice.findViewById(R.id.child_list);
        // The list fills from the server. The two-child account has exactly two rows, so the wait
        // ends only when both are there.
        waitFor(() -> list.getAdapter().getCount() == 2);
        clickRow(list, R.id.child_list_child_name, child);
    }

    private static void clickRow(ListView list, int id, String text) {
        // Builds each row fresh from the adapter and clicks every row whose text under id equals
        // text. The row index is passed as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(text(row, id))) {
                list.performItemClick(row, i, i);
            }
        }
    }

    private static String childShown(Activity main) {
        Activity info = open(main, R.id.child_detail_mode);
        assertEquals(ChildInfoActivity.class, info.getClass());
        // The detail page fills the name later, so the wait ends as soon as the name is non-empty.
        waitFor(() -> !item(info, R.id.child_name_item).getText().toString().isEmpty());
        return item(info, R.id.child_name_item).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Object root, int id) {
        // Accepts either an Activity or a View as root; any other object fails the cast.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static EditText item(Activity screen, int id) {
        // Returns the editable field inside a SettingItem, which the tests both read and type
        // into.
        return ((SettingItem) screen.findViewById(id)).getSettingItemContent();
    }
}
