// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

/** The request sign: hex MD5 of the timestamp (seconds) followed by the key. */
final class h {

  static String a(String timestamp, String key) {
    return k.a(timestamp + key);
  }
}
