// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

/** Runs a task on a thread of its own. */
final class a {

  static void a(Runnable r) {
    new Thread(r, "fir-task").start();
  }
}
