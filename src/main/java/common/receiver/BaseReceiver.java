package common.receiver;

import android.content.BroadcastReceiver;

/**
 * Base receiver for receiving broadcast.
 */
public abstract class BaseReceiver extends BroadcastReceiver{
}
