// Stand-in for SVProgressHUD, written for this project: a modal progress HUD per Activity, shown
// with showWithStatus and hidden with dismiss (a no-op when none is shown). Call on the main thread.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class SVProgressHUD {

    private static final Map<Context, ProgressDialog> HUDS = new WeakHashMap<Context, ProgressDialog>();

    private SVProgressHUD() {
    }

    public static void showWithStatus(Context context, String status) {
        ProgressDialog hud = HUDS.get(context);
        if (hud == null) {
            hud = new ProgressDialog(context);
            hud.setIndeterminate(true);
            hud.setCancelable(false);
            HUDS.put(context, hud);
        }
        hud.setMessage(status);
        hud.show();
    }

    public static void dismiss(Context context) {
        ProgressDialog hud = HUDS.remove(context);
        if (hud != null && hud.isShowing()) {
            try {
                hud.dismiss();
            } catch (IllegalArgumentException e) {
                // the Activity's window is already gone
            }
        }
    }
}
