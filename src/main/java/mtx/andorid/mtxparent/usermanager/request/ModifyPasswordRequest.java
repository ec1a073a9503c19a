/*
 * Calls the password update path. getParamsEntity is not overridden, so ClassBaseRequest builds
 * the body from the supplied map. Afterwards it stores the response's Authorization header in the
 * same preferences file and key that the login request uses, replacing the token saved there
 * before.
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

public class ModifyPasswordRequest<T> extends ClassBaseRequest<T> {
	public ModifyPasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback) {
		super(mIsFullProgressBackground, executionCallback);
	}

	public ModifyPasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
		super(executionCallback);
	}

	public ModifyPasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
		super(mIsFullProgressBackground, executionCallback, extraPath);
	}

	public ModifyPasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
		super(executionCallback, extraPath);
	}

	public ModifyPasswordRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
		super(mIsFullProgressBackground, executionCallback, data);
	}

	public ModifyPasswordRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
		super(executionCallback, data);
	}

	@Override
	protected String getExtraSubUrl() {
		return "rest/v1/sec/user/password/update";
	}

	@Override
	protected void handleAuthorization(Header authorization) {
		// The base handling runs before the local copy. A null header or null value skips the
		// write and keeps whatever token was already stored.
		super.handleAuthorization(authorization);
		if (authorization != null && authorization.getValue() != null) {
			SharedPreferences preferences = MtxParent.getContext().getSharedPreferences("com.mtx.school.app.sp",
					Context.MODE_PRIVATE);
			String authStr = authorization.getValue();
			// This uses the same file name and key as the login request, so it overwrites the
			// token saved at login. commit blocks until the value is written.
			preferences.edit().putString("Authorization", authStr).commit();
		}
	}
}
