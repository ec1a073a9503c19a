/*
 * Reacts to the server's answer for one crash-log upload made by b.a(Context), and holds that
 * log's context and file name. A JSON reply with status "ok" or errors "request_id repeated"
 * starts a new thread running f on that pair. Any failure code up to 500 does the same. Anything
 * else starts nothing.
 */
package im.fir.sdk.utils;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class c extends FIRResultCallback {

  final Context context;
  final String fileName;

  c(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  @Override
  public final void start() {
  }

  @Override
  public final void finish() {
  }

  @Override
  public final void onSuccess(String response) {
    try {
      JSONObject result = new JSONObject(response);
      i.a("send crash success" + response);
      if (result.has("status") && result.getString("status").equals("ok")) {
        (new Thread(new f(this.context, this.fileName))).start();
      } else if (result.has("errors") && result.getString("errors").equals("request_id repeated")) {
        (new Thread(new f(this.context, this.fileName))).start();
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final void onFailure(String error, int statusCode) {
    // 500 and below, 404 for example, start f; 501 or higher start nothing.
    if (statusCode <= 500) {
      (new Thread(new f(this.context, this.fileName))).start();
    }

  }

 }
