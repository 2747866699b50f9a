/*
 * Hosts a CircleUserListFragment for one circle. start passes the circle id as the
 * "DATA_CIRCLE_ID" extra, and the fragment reads it from this activity's intent.
 */
package com.draledor.stock.weibo.circle.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;

public class CircleUserListUI extends BaseActivity {


    HsTitleBar hsTitleBar;

    public static void start(Activity activity, String circleId){
        Intent intent = new Intent(activity, CircleUserListUI.class);
        intent.putExtra("DATA_CIRCLE_ID", circleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_activity_circle_menber_ui);
        hsTitleBar = findViewById(R.ViewIds.hs_title_bar);
        // The fragment gets no arguments; it finds the circle id through this activity's intent
        // instead.
        addFragment(R.ViewIds.content, new CircleUserListFragment(),false);
        hsTitleBar.setTitleText(getString(R.string.wb_circle_user_member));
    }
}
