/*
 * An Activity that fills allListContainer of the wb_all_attitude_list layout with a new
 * AttitudesFragment; the static start method launches it from any Activity with an empty Intent.
 */
package com.draledor.stock.weibo.usercenter.attitude;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;

public class AttitudesUI extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AttitudesUI.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wb_all_attitude_list);

        addFragment(R.ViewIds.allListContainer, AttitudesFragment.newInstance(),false);
    }
}
