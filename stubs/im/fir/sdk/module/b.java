// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.module;

/** The crash part of a report: title (a), md5 (b), stack (c), manual_commit (d). */
public class b {

  public static String a;
  public static String b;
  public static String c;
  public static int d;
}
