/*
 * Request for the child list endpoint; the callback and the map request data go straight to
 * ClassBaseRequest, which this class changes only by the sub-URL.
 */
package mtx.andorid.mtxparent.usermanager.request;

import common.requset.clz.ClassBaseRequest;
import common.requset.clz.MapRequestData;
import common.requset.clz.ResponseData;
import common.task.ExecutableTask;

public class ChoiceChildRequest<T> extends ClassBaseRequest<T> {

	public ChoiceChildRequest(ExecutableTask.ExecutionCallback<ResponseData<T>> callback,
			MapRequestData requestData) {
		super(callback, requestData);
	}

	@Override
	protected String getExtraSubUrl() {
		return "rest/v1/sec/child/list";
	}

}
