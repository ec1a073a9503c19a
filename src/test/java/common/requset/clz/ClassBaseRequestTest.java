package common.requset.clz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import common.exception.BaseException;
import common.exception.IExceptionCode;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.AppHost;
import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.homemanager.request.AppMultimediaMessageListRequest;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;
import mtx.andorid.mtxparent.usermanager.entity.ValidEntity;
import mtx.andorid.mtxparent.usermanager.request.LoginRequest;
import mtx.andorid.mtxparent.usermanager.request.SendPasswordChangeRequest;
import mtx.andorid.mtxparent.usermanager.request.ValidCodeRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import server.PlatformServer;

/** The project's request classes against the server stand-in: the reply envelope and the server's rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassBaseRequestTest {
    private PlatformServer server;

    /** Records what the request hands its callback. */
    static class Got<R> extends ClassRequestCallback<R> {
        final TypeToken<R> type;
        ResponseData<R> reply;
        BaseException error;

        Got(TypeToken<R> type) { this.type = type; }
        @Override public TypeToken<R> getTypeToken() { return type; }
        @Override public void onSuccess(ResponseData<R> result) { reply = result; }
        @Override public void onFailure(int code, BaseException e, String msg) { error = e; }
        @Override public void onCancelled() {}

        Got<R> await() {
            AppHost.waitFor(() -> reply != null || error != null);
            return this;
        }
    }

    @Before
    public void start() {
        server = AppHost.server();
        RuntimeEnvironment.getApplication();
    }

    private static Got<List<AppParent>> login(String name, String password) {
        MapRequestData data = new MapRequestData();
        data.add("username", name);
        data.add("password", password);
        Got<List<AppParent>> got = new Got<>(new TypeToken<List<AppParent>>() {});
        new LoginRequest<List<AppParent>>(got, data).doPost();
        return got.await();
    }

    private static Got<List<AppMultimediaMessage>> feed(Long lastMessageId) {
        MapRequestData data = new MapRequestData();
        if (lastMessageId != null) data.add("lastMessageId", lastMessageId);
        Got<List<AppMultimediaMessage>> got = new Got<>(new TypeToken<List<AppMultimediaMessage>>() {});
        new AppMultimediaMessageListRequest<List<AppMultimediaMessage>>(got, data).doPost();
        return got.await();
    }

    private static List<Long> ids(Got<List<AppMultimediaMessage>> got) {
        List<Long> ids = new ArrayList<>();
        for (AppMultimediaMessage m : got.reply.getData()) ids.add(m.getMessageId());
        return ids;
    }

    @Test
    public void parentLogsInAndFetchesTheFeedPageAfterPage() {
        Got<List<AppParent>> login = login("13800000001", "123456");
        assertEquals("SUCCESS", login.reply.getCode());
        AppParent parent = login.reply.getData().get(0);
        assertEquals(1001, parent.getUserId());
        assertEquals(1, parent.getChildCount());
        assertEquals(201, parent.getChildId());

        List<Long> first = ids(feed(null));
        assertTrue(first.size() > 3);
        assertFalse("another child's message", first.contains(9L));
        for (int i = 1; i < first.size(); i++) assertTrue("newest first", first.get(i) < first.get(i - 1));
        assertEquals(first.subList(3, first.size()), ids(feed(first.get(2))));
    }

    @Test
    public void wrongPasswordIsAFailEnvelopeWithoutData() {
        Got<List<AppParent>> login = login("hongba", "wrong-password");
        assertNull(login.error);
        assertEquals("FAIL", login.reply.getCode());
        assertEquals("用户名或密码错误", login.reply.getUsrMsg());
        assertNull(login.reply.getData());
    }

    @Test
    public void badTokenIs401AndAsksForALoginAgain() {
        MtxParent.getContext().getSharedPreferences(MtxParent.SP, Context.MODE_PRIVATE).edit()
                .putString("Authorization", "not-a-token").commit();
        Got<List<AppMultimediaMessage>> got = feed(null);
        assertNull(got.reply);
        assertEquals(IExceptionCode.ERR_NET_CONNECTION_FAILED, got.error.getCode());
        assertEquals(401, ((HttpException) got.error.getCause()).getExceptionCode());
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra(LoginActivity.MODEL_SHOW_AUTH_CONFIRM, false));
    }

    @Test
    public void onlyTheCodeSentToThePhoneIsAccepted() {
        MapRequestData send = new MapRequestData();
        send.add("phoneNumber", "13800000002");
        Got<Void> sent = new Got<>(new TypeToken<Void>() {});
        new SendPasswordChangeRequest<Void>(sent, send).doPost();
        assertEquals("SUCCESS", sent.await().reply.getCode());
        String code = server.lastCode("13800000002");
        assertEquals("FAIL", check(code.equals("000000") ? "111111" : "000000").getCode());
        assertTrue(check(code).getData().get(0).isResult());
    }

    private static ResponseData<List<ValidEntity>> check(String code) {
        MapRequestData data = new MapRequestData();
        data.add("phoneNumber", "13800000002");
        data.add("verificationCode", code);
        Got<List<ValidEntity>> got = new Got<>(new TypeToken<List<ValidEntity>>() {});
        new ValidCodeRequest<List<ValidEntity>>(got, data).doPost();
        return got.await().reply;
    }
}
