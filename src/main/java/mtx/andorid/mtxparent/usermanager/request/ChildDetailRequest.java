/*
 * Request for the child endpoint; the callback and the extra path go straight to ClassBaseRequest,
 * and only the sub-URL is set here.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class ChildDetailRequest<T> extends ClassBaseRequest<T> {

	public ChildDetailRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			String extraPath) {
		super(callback, extraPath);
	}

	@Override
	protected String getExtraSubUrl() {
		return "rest/v1/sec/child";
	}

}
