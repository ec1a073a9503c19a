/*
 * Menu screen with two entries, each starting a different activity with a "model" extra that sets
 * the mode it runs in.
 */
package mtx.andorid.mtxparent.usermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.ui.activity.BaseActivity;

import mtx.andorid.mtxparent.R;

/**
 * Account security, from the settings: change the phone or the password while logged in.
 */
public class SecurityActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        findViewById(R.id.change_phone_mode).setOnClickListener(this);
        findViewById(R.id.modify_password_mode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any other click, which here means the password entry, opens ModifyPasswordActivity; both
        // intents use the same "model" key with a constant from their target class.
        if (v.getId() == R.id.change_phone_mode) {
            intent = new Intent(this, ModifyPhoneActivity.class);
            intent.putExtra("model", ModifyPhoneActivity.MODEL_CHANGE_PHONE);
        } else {
            intent = new Intent(this, ModifyPasswordActivity.class);
            intent.putExtra("model", ModifyPasswordActivity.MODEL_MODIFY_PASSWORD);
        }
        startActivity(intent);
    }
}
