/*
 * Sends the given map to the change-password verification path. It then saves the returned
 * Authorization header under the same preferences file and key that the login and password update
 * requests write, so whichever request finishes last leaves its token there.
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

public class ValidPasswordChangeRequest<T> extends ClassBaseRequest<T>{
    public ValidPasswordChangeRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
        super(executionCallback, data);
    }

    @Override
    protected String getExtraSubUrl() {
        return "rest/v1/verification/message/auth/changepassword";
    }

    @Override
    protected void handleAuthorization(Header authorization) {
        // Nothing is stored when the header or its value is null, so the previous token stays in
        // place.
        super.handleAuthorization(authorization);
        if (authorization != null && authorization.getValue() != null) {
            SharedPreferences preferences = MtxParent.getContext().getSharedPreferences("com.mtx.school.app.sp", Context.MODE_PRIVATE);
            String authStr = authorization.getValue();
            preferences.edit().putString("Authorization", authStr).commit();
        }
    }
}
