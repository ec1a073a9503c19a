/*
 * Handles one upload reply for a d. A JSON status of "ok", an errors value of "request_id
 * repeated", or a failure code of 500 or lower each start a thread running g. Other replies, codes
 * above 500 and unparsable bodies start nothing.
 */
package im.fir.sdk.utils;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same reply handling as c, but owned by a d: it starts g with the owner's context and this file
 * name.
 */
final class e extends FIRResultCallback {

  final String fileName;
  /**
   * The context is read from the owner when a reply arrives, not copied in the constructor.
   */
  final d owner;

  e(d owner, String fileName) {
    this.owner = owner;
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
        (new Thread(new g(owner.context, this.fileName))).start();
      } else if (result.has("errors") && result.getString("errors").equals("request_id repeated")) {
        (new Thread(new g(owner.context, this.fileName))).start();
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }

  }

  @Override
  public final void onFailure(String error, int statusCode) {
    if (statusCode <= 500) {
      (new Thread(new g(owner.context, this.fileName))).start();
    }

  }

 }
