// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.module;

import org.json.JSONException;
import org.json.JSONObject;

/** The app part of a report: version code (b), version name (c) and package name (d). */
public class a {

  public static String b;
  public static String c;
  public static String d;

  public static JSONObject a() throws JSONException {
    JSONObject app = new JSONObject();
    app.put("version_code", b);
    app.put("version_name", c);
    app.put("package_name", d);
    return app;
  }
}
