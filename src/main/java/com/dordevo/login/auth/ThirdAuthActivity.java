/*
 * Hosts an activity-based sign-in. On creation it fetches the cached provider named by the
 * ThirdPartyAuthName extra and starts its auth. It then forwards the first activity result to that
 * provider and finishes.
 */
package com.dordevo.login.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.draledor.activity.BaseActivity;

public class ThirdAuthActivity extends BaseActivity {

    private ThirdPartyAuth authProvider;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        authProvider.onAuthActivityResult(requestCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authProvider = ThirdPartyAuth.getInstance(getIntent().getStringExtra("ThirdPartyAuthName"));
        authProvider.onAuthActivityCreate(this);
    }
}
