/*
 * Adds no members to ExecutionCallback; only its type sets it apart.
 */
package common.requset.json;

import common.task.ExecutableTask;

public abstract class JSONRequestCallback<Result> extends ExecutableTask.ExecutionCallback<Result> {
}
