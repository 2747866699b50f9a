/*
 * Screen that hosts HsAttentionListFragment under a title. start puts a user and a mode flag in
 * the intent, and onCreate reads both into fields. The list fragment reads the same user extra
 * from this activity's intent, and calls hideFansFollowDesc(true) when its list turns out empty.
 */
package com.draledor.stock.weibo.usercenter.attention;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.binding5.FansHomeBinding;

public class HsOtherAttentionUI extends BaseActivity {

    private FansHomeBinding binding;
    public static final String ARG_DATA_USER = "ARG_DATA_USER";
    public static final String ARG_TYPE_MODE = "ARG_TYPE_MODE";
    private ForumUser user;
    private boolean typeMode = false;

    public static void start(Context context) {
        start(context, false, null);
    }

    public static void start(Context context, boolean myself, ForumUser user) {
        Intent intent = new Intent(context, HsOtherAttentionUI.class);
        intent.putExtra(ARG_TYPE_MODE, myself);
        intent.putExtra(ARG_DATA_USER, user);
        context.startActivity(intent);
    }

    /**
     * Hides the follow description when true and shows it when false.
     */
    public void hideFansFollowDesc(boolean isEmpty) {
        if (isEmpty) {
            binding.followDescText.setVisibility(View.GONE);
        } else {
            binding.followDescText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FansHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The fragment is added before the extras are read. It reads the user from this activity's
        // intent by itself, not from these fields.
        addFragment(R.id.content, new HsAttentionListFragment(), false);
        if (getIntent() != null) {
            user = (ForumUser) getIntent().getSerializableExtra(ARG_DATA_USER);
            typeMode = getIntent().getBooleanExtra(ARG_TYPE_MODE, false);
        }
        binding.title.setTitle(getString(R.string.wb_attention));

    }
}
