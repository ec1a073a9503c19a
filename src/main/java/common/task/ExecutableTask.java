/*
 * Gives asynchronous tasks one way to report start, progress, success, cancellation and failure to
 * an optional ExecutionCallback. Subclasses do their work in execute or executeSync and call the
 * callOn methods. Each callOn method either runs the matching private exec method on the calling
 * thread, when mIsFullBackground is true, or posts it through runOnUIThread. The exec methods read
 * mExecutionCallback only when they finally run and skip it when it is null, so a task with no
 * callback still runs, just silently. A success hands the callback whatever getResult returns at
 * that moment.
 */
package common.task;

import com.lidroid.xutils.task.TaskHandler;
import com.lidroid.xutils.util.LogUtils;

import common.exception.BaseException;

import mtx.andorid.MtxParent;

/**
 * 带回掉函数的异步任务
 *
 * @param <Result>
 */
public abstract class ExecutableTask<Result> implements TaskHandler {
    //回掉是否直接在当前线程执行，否则投递到UI线程执行
    protected boolean mIsFullBackground = false;

    //是否同步执行，同步执行用于扩展其他同步方法
    protected boolean mIsSynchronous = false;

    //待执行异步任务
    public abstract void execute();

    //待执行同步任务
    public abstract void executeSync();

    //执行异步任务结果
    protected Result getResult() {
        // Subclasses override this to supply the success value; left as is, onSuccess receives
        // null.
        return null;
    }

    //异步任务回掉函数体
    private ExecutionCallback<Result> mExecutionCallback;

    //执行对象的异步回掉函数体
    public static abstract class ExecutionCallback<T> {
        public ExecutionCallback<T> mExecutionCallback;

        /**
         * Start and progress have empty defaults, so a callback must implement only success,
         * cancellation and failure.
         */
        public void onStart() {
        }

        public void onLoading(long total, long current, boolean isUploading) {
        }

        public abstract void onSuccess(T result);

        public abstract void onCancelled();

        public abstract void onFailure(int code, BaseException error, String msg);
    }

    protected void runOnUIThread(Runnable runnable) {
        // Posted runnables run later on MtxParent.globalHandler's thread, in the order they were
        // posted, so a callOn method in this mode returns before the callback fires.
        MtxParent.globalHandler.post(runnable);
    }

    //设置异步回掉函数
    public void setmExecutionCallback(ExecutionCallback executionCallback) {
        // The callback is read when each exec method runs, so one set here also reaches
        // notifications already posted but not yet run; the raw parameter type means the result
        // type is not checked at compile time.
        this.mExecutionCallback = executionCallback;
    }

    protected ExecutableTask(boolean isFullBackground, ExecutionCallback<Result> executionCallback) {
        this.mExecutionCallback = executionCallback;
        this.mIsFullBackground = isFullBackground;
    }

    //设置回掉是否直接在当前线程执行
    public void setFullBackground(boolean isFullBackground) {
        this.mIsFullBackground = isFullBackground;
    }

    //执行回掉函数中的失败函数
    protected void callOnFailure(final String msg, final BaseException finalHzbException) {
        // The exception must not be null: its getCode() supplies the code argument, and a null one
        // throws a NullPointerException, on this thread or on the handler's.
        if (mIsFullBackground) {
            execOnFailure(finalHzbException.getCode(), finalHzbException, msg);
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    execOnFailure(finalHzbException.getCode(), finalHzbException, msg);
                }
            });
        }
    }

    //执行回掉函数中的成功函数
    protected void callOnSuccess() {
        if (mIsFullBackground) {
            execOnSuccess(getResult());
        } else {
            // getResult is called inside the runnable, so the callback gets the value at the time
            // the post runs, not at the time callOnSuccess was called.
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    execOnSuccess(getResult());
                }
            });
        }
    }

    //执行回掉函数中的加载信息
    protected void callOnLoading(final long total, final long current, final boolean isUploading) {
        if (mIsFullBackground) {
            execOnLoading(total, current, isUploading);
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    execOnLoading(total, current, isUploading);
                }
            });
        }
    }

    //执行回掉函数中的取消函数
    protected void callOnCancelled() {
        if (mIsFullBackground) {
            execOnCancelled();
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    execOnCancelled();
                }
            });
        }
    }

    //执行回掉函数执行前的函数
    protected void callOnStart() {
        LogUtils.e("call LogStart");
        if (mIsFullBackground) {
            execOnStart();
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    execOnStart();
                }
            });
        }
    }

    /**
     * 实际的回调函数
     */

    private void execOnStart() {
        LogUtils.e("LogStart");
        if (mExecutionCallback != null)
            mExecutionCallback.onStart();
    }

    private void execOnCancelled() {
        LogUtils.e("cancell");
        if (mExecutionCallback != null)
            mExecutionCallback.onCancelled();
    }

    private void execOnLoading(long total, long current, boolean isUploading) {
        LogUtils.e("execOnLoading");
        if (mExecutionCallback != null)
            mExecutionCallback.onLoading(total, current, isUploading);
    }

    private void execOnSuccess(final Result result) {
        LogUtils.e("execOnSuccess");
        LogUtils.e(mExecutionCallback + "");
        if (mExecutionCallback != null) {
            mExecutionCallback.onSuccess(result);
        }
    }

    private void execOnFailure(int code, BaseException error, String msg) {
        LogUtils.e("execOnFailure");
        if (mExecutionCallback != null) {
            mExecutionCallback.onFailure(code, error, msg);
        }
    }
}
