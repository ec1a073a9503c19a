// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.content.Context;

import java.io.File;

/** Deletes one sent crash log from files/crashLog. */
final class f implements Runnable {

  private final Context context;
  private final String fileName;

  f(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  @Override
  public void run() {
    new File(context.getFilesDir(), "crashLog/" + fileName).delete();
  }
}
