package com.tencent.ysdk.module.user.impl.freelogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;

/**
 * Target of the cloud-game link tencentysdk<package>://?loginInfo=...: hands the login info to the
 * free-login layer, brings the game forward and finishes.
 */
public class FreeLoginInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String info = data == null ? null : data.getQueryParameter("loginInfo");
        if (info != null) {
            FreeLoginUserApiImpl.getInstance().setLoginInfo(info);
        }
        Intent game = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (game != null) {
            game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(game);
        }
        finish();
    }
}
