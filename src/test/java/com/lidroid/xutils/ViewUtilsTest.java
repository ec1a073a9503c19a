package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import mtx.andorid.AppHost;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The login screen's @ViewInject fields and @OnClick method, wired by ViewUtils.inject. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ViewUtilsTest {

    @Test
    public void loginButtonReachesTheInjectedFields() {
        AppHost.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号名或者密码为空", ShadowToast.getTextOfLatestToast());
    }
}
