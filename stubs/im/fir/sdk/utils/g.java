// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

/** Deletes one sent log from files/count. */
final class g implements Runnable {

  private final Context context;
  private final String fileName;

  g(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  @Override
  public void run() {
    new File(context.getFilesDir(), "count/" + fileName).delete();
  }
}
