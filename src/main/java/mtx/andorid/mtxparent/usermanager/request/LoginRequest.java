/*
 * Builds the parent login call. getParamsEntity turns the caller's map into a JSON body, adding
 * the saved user's ids from UserInfoSharePreference along with the app version and device.
 * handleAuthorization then writes the Authorization header returned by the server into a shared
 * preferences file; several other requests in this package write the same file and key.
 * Connecting, sending and parsing the response are left to ClassBaseRequest.
 */
package mtx.andorid.mtxparent.usermanager.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask.ExecutionCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class LoginRequest<T> extends ClassBaseRequest<T> {

	public LoginRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback) {
		super(mIsFullProgressBackground, executionCallback);
	}

	public LoginRequest(ExecutionCallback<ResponseData<T>> executionCallback) {
		super(executionCallback);
	}

	public LoginRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
		super(mIsFullProgressBackground, executionCallback, extraPath);
	}

	public LoginRequest(ExecutionCallback<ResponseData<T>> executionCallback, String extraPath) {
		super(executionCallback, extraPath);
	}

	public LoginRequest(boolean mIsFullProgressBackground, ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
		super(mIsFullProgressBackground, executionCallback, data);
	}

	public LoginRequest(ExecutionCallback<ResponseData<T>> executionCallback, MapRequestData data) {
		super(executionCallback, data);
	}

	@Override
	protected String getExtraSubUrl() {
		return "rest/v1/login/parent";
	}

	@Override
	protected HttpEntity getParamsEntity() {
		// This stays null if StringEntity throws for the encoding, and the null is what the method
		// then returns.
		HttpEntity httpEntity = null;
		Gson gson = new Gson();
		try {
			if (requestData != null) {
				// Precondition: the request data must be a HashMap of String to Object. Any other
				// map type fails this cast with a ClassCastException, which is not caught here.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hashMap = (HashMap<String, Object>) requestData.getData();
				//业务参数
				AppParent appParent = UserInfoSharePreference.getInstance().getUserInfoInSP();
				// With no saved user, all six id fields are left out. Each id that is present is
				// sent as a string, so an id of 42 goes out as "42".
				if(appParent != null){
					hashMap.put("userId", "" + appParent.getUserId());
					hashMap.put("schoolId", "" + appParent.getSchoolId());
					hashMap.put("kdsId", "" + appParent.getKdsId());
					hashMap.put("classId", "" + appParent.getClassId());
					hashMap.put("parentId", "" + appParent.getParentId());
					hashMap.put("childId", "" + appParent.getChildId());
				}

				//手机自身参数
				PackageManager manager = MtxParent.getContext().getPackageManager();
				PackageInfo info = null;
				// If the package is not found, only the stack trace is printed. appVersion is then
				// omitted, while appDevice is still added.
				try {
					info = manager.getPackageInfo(MtxParent.getContext().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(info!=null){
					hashMap.put("appVersion", info.versionName);
				}
				hashMap.put("appDevice", "Android");
				// This serializes getData() a second time rather than hashMap. The keys added
				// above reach the body only when getData returns the same map object on each call.
				httpEntity = new StringEntity(gson.toJson(requestData.getData()), "UTF-8");
				((StringEntity) httpEntity).setContentEncoding("UTF-8");
				((StringEntity) httpEntity).setContentType("application/json;charset=utf-8");
			} else {
				// With no request data, the body is an empty string with no JSON content type set.
				httpEntity = new StringEntity("");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpEntity;
	}

	@Override
	protected void handleAuthorization(Header authorization) {
		// The base handling runs first. The token is copied only for a non-null header with a
		// non-null value, so a missing header leaves any earlier stored token in place.
		super.handleAuthorization(authorization);
		if (authorization != null && authorization.getValue() != null) {
			SharedPreferences preferences = MtxParent.getContext().getSharedPreferences("com.mtx.school.app.sp",
					Context.MODE_PRIVATE);
			String authStr = authorization.getValue();
			// commit writes synchronously on the calling thread, so the token is on disk before
			// this method returns.
			preferences.edit().putString("Authorization", authStr).commit();
		}
	}
}
