/*
 * Screen that places a WeiboAttentionListFragment in its content container. start stores a mode
 * flag and a user in the intent. The base fragment reads that user extra into its user field, but
 * this list's request sends no user id.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.weibo.api.bean.ForumUser;

public class WeiboAttentionUI extends BaseActivity {

    public static final String ARG_DATA_USER = "ARG_DATA_USER";
    public static final String ARG_TYPE_MODE = "ARG_TYPE_MODE";

    public static void start(Context context) {
        start(context, false, null);
    }

    public static void start(Context context, boolean myself, ForumUser user) {
        Intent intent = new Intent(context, WeiboAttentionUI.class);
        intent.putExtra(ARG_TYPE_MODE, myself);
        intent.putExtra(ARG_DATA_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_activity_wb_attention_ui);
        // The fragment is added here in onCreate, after setContentView, so the content container
        // exists when the fragment is placed in it.
        addFragment(R.id.content,new WeiboAttentionListFragment(),false);
    }
}
