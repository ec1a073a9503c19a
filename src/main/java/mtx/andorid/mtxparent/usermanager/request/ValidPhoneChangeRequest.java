/*
 * Sends the given map to the change-phone verification path. It then saves the returned
 * Authorization header under the same preferences file and key that the login request writes, so
 * this token replaces the one stored before.
 */
package mtx.andorid.mtxparent.usermanager.request;

import android.content.Context;
import android.content.SharedPreferences;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

import mtx.andorid.MtxParent;

import org.apache.http.Header;

public class ValidPhoneChangeRequest<T> extends ClassBaseRequest<T>{
    public ValidPhoneChangeRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/verification/message/auth/changephone";
    }

    @Override
    protected void handleAuthorization(Header authorization) {
        super.handleAuthorization(authorization);
        // A null header or null value skips the write, which keeps the earlier stored token
        // unchanged.
        if (authorization != null && authorization.getValue() != null) {
            SharedPreferences preferences = MtxParent.getContext().getSharedPreferences("com.mtx.school.app.sp", Context.MODE_PRIVATE);
            String authStr = authorization.getValue();
            preferences.edit().putString("Authorization", authStr).commit();
        }
    }
}
