/*
 * Uploads a bitmap as a PNG file to the resource upload endpoint through the ClassBaseRequest
 * pipeline. buildParams copies the headers filled in by getHeaders into the params, then encodes
 * the bitmap and adds it as a multipart body part named by the uuid in the request data. Only the
 * four-argument constructor stores requestData and bitmap, which buildParams reads. buildHttpUtils
 * gives the upload a 30-second connect timeout and a 30-second socket timeout.
 */
package mtx.andorid.mtxparent.usermanager.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import mtx.andorid.MtxParent;

public class AddHeadImageRequest<T> extends ClassBaseRequest<T> {
	
	private MapRequestData requestData;
	private Bitmap bitmap;

	public AddHeadImageRequest(boolean isFullBackground,
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
		super(isFullBackground, callback);
	}

	public AddHeadImageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
		super(callback);
	}

	public AddHeadImageRequest(boolean isFullBackground,
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			MapRequestData requestData, Bitmap bitmap) {
		super(isFullBackground, callback, requestData);
		this.requestData = requestData;
		this.bitmap = bitmap;
	}

	public AddHeadImageRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			MapRequestData requestData) {
		super(callback, requestData);
	}

	@Override
	protected String getExtraSubUrl() {
		return "rest/v1/resource/upload";
	}

	@SuppressWarnings("deprecation")
	@Override
	protected RequestParams buildParams() {
		RequestParams params = new RequestParams();
		// 设置请求添加设置(设置Authorization) ，并且有可能自己的请求还不仅仅只有这些
		Map<String, String> headers = new HashMap<String, String>();
		getHeaders(headers);
		if (!headers.isEmpty()) { // 如果请求头Headers里面有值的话，则添加进去
			for (String key : headers.keySet()) {
				params.addHeader(key, headers.get(key));
			}
		}
		// The uuid names both the form field and the file; for example, uuid abc gives field abc
		// and file abc.png.
		String uuid = (String) requestData.getData().get("uuid");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// The byte count is taken from the output stream so the body part declares its exact
		// length.
		int length = bos.size();
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		
		params.addBodyParameter(uuid, bis, length, uuid+".png") ;
		return params;
	}
	
	
	@Override
	protected void getHeaders(Map<String, String> headers) {
		super.getHeaders(headers);
		// The token comes from the app's private shared preferences. A missing key yields an empty
		// string, which still produces a header holding only the Basic prefix.
		String authorization = MtxParent.getContext().getSharedPreferences("com.mtx.school.app.sp", Context.MODE_PRIVATE).getString("Authorization", "");

		authorization = authorization.trim();
		LogUtils.d("pic upload auth present : " + !authorization.isEmpty());
		if (authorization != null) {
			LogUtils.d("pic upload auth present : " + !authorization.isEmpty());
			headers.put("Authorization", "Basic " + authorization);
		}
	}
	
	
	@Override
	protected HttpUtils buildHttpUtils() {
		// A 30,000 ms connection timeout is set in the constructor, and a 30,000 ms socket read
		// timeout is added for the image body.
		HttpUtils httpUtils = new HttpUtils(30 * 1000);
		httpUtils.configSoTimeout(30 * 1000);
		return httpUtils;
	}

}
