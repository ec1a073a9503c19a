/*
 * Adds no members to ExecutionCallback; SimpleBaseRequest's constructor requires this type.
 */
package common.requset.simple;

import common.task.ExecutableTask;

public abstract class SimpleRequestCallback<Result> extends ExecutableTask.ExecutionCallback<Result> {
}
