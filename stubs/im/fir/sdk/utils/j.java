// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class j {

  static JSONObject a(Bundle bundle) throws JSONException {
    JSONObject json = new JSONObject();
    for (String key : bundle.keySet()) {
      json.put(key, bundle.get(key));
    }
    return json;
  }

  static JSONObject a(Map map) throws JSONException {
    JSONObject json = new JSONObject();
    for (Object o : map.entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      json.put(String.valueOf(entry.getKey()), entry.getValue());
    }
    return json;
  }
}
