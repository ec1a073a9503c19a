// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.callback;

/** Reply of one report upload: start, then onSuccess (body) or onFailure (HTTP status), then finish. */
public abstract class FIRResultCallback {

  public abstract void start();

  public abstract void finish();

  public abstract void onSuccess(String response);

  public abstract void onFailure(String error, int statusCode);
}
