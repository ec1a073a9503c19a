// Stand-in for xUtils 2's TaskHandler, written for this project.
package com.lidroid.xutils.task;

public interface TaskHandler {

    boolean supportPause();

    boolean supportResume();

    boolean supportCancel();

    void pause();

    void resume();

    void cancel();

    boolean isPaused();

    boolean isCancelled();
}
