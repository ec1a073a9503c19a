/*
 * Request for the user's favorite list endpoint that adds nothing but the sub-URL. Its four
 * constructors pass the callback, the optional request data and the optional full-background flag
 * straight to ClassBaseRequest.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class CollectionMessageListRequest<T> extends ClassBaseRequest<T> {

	public CollectionMessageListRequest(boolean isFullBackground,
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
		super(isFullBackground, callback);
	}

	public CollectionMessageListRequest(
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback) {
		super(callback);
	}

	public CollectionMessageListRequest(boolean isFullBackground,
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			MapRequestData requestData) {
		super(isFullBackground, callback, requestData);
	}

	public CollectionMessageListRequest(
			ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			MapRequestData requestData) {
		super(callback, requestData);
	}

	@Override
	protected String getExtraSubUrl() {
		// The trailing slash is part of the returned value, unlike the other sub-URLs in these
		// request classes.
		return "rest/v1/sec/favorite/userfavoritelist/";
	}

}
