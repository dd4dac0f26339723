package com.xiaomi.gamecenter.sdk.ui.login;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;

/**
 * Stand-in for the game centre's own sign-in screen, a sign-in service that is not rebuilt: it signs nobody in,
 * and answers at once that no player signed in (-102), as a sign-in that did not happen.
 */
public class MiLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTransferUtils.finish(this, -102, new Bundle());
        finish();
    }
}
