/*
 * Gives every screen a Calligraphy-wrapped base context, so view inflation goes through that
 * wrapper.
 */
package common.ui.activity;

import android.app.Activity;
import android.content.Context;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every screen: applies the app font configured in MtxParent to the screen's views.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before the activity has a context of its own, lets every later layout
        // inflation see the wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
