/*
 * Adds no members to ExecutionCallback; only its type sets it apart.
 */
package common.requset.file;

import common.task.ExecutableTask;

public abstract class FileRequestCallback<Result> extends ExecutableTask.ExecutionCallback<Result> {
}
