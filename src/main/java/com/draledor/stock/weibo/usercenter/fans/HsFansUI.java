/*
 * Screen holding a single HsFansListFragment in its content container under a fans title.
 * start(Context) delegates with typeMode false and no user, and the full overload stores both as
 * intent extras. onCreate adds the fragment and then reads those extras back into forumUser and
 * typeMode. hideFansFollowDesc lets callers toggle the follow description text.
 */
package com.draledor.stock.weibo.usercenter.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.weibo.api.bean.ForumUser;

import app.binding5.FansHomeBinding;

public class HsFansUI extends BaseActivity {

    public final static String ARG_DATA_USER = "ARG_DATA_USER";
    public final static String ARG_TYPE_MODE = "ARG_TYPE_MODE";

    private FansHomeBinding binding;

    private ForumUser forumUser;

    private boolean typeMode = false;

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "粉丝";
    }

    /**
     * true sets the text to GONE so it takes no layout space, and false makes it visible again.
     */
    public void hideFansFollowDesc(boolean isFollow) {
        if (isFollow) {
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

        addFragment(R.id.content, new HsFansListFragment(), false);

        if (getIntent() != null) {
            // getSerializableExtra returns null when no user was passed, as with start(Context),
            // and a missing mode flag reads as false.
            forumUser = (ForumUser) getIntent().getSerializableExtra(ARG_DATA_USER);
            typeMode = getIntent().getBooleanExtra(ARG_TYPE_MODE, false);
        }
        binding.title.setTitle(getString(R.string.wb_fans));
    }

    public static void start(Context activity) {
        start(activity, false, null);
    }

    public static void start(Context activity, boolean typeMode, ForumUser forumUser) {
        Intent intent = new Intent(activity, HsFansUI.class);
        intent.putExtra(ARG_TYPE_MODE, typeMode);
        intent.putExtra(ARG_DATA_USER, forumUser);
        activity.startActivity(intent);
    }

}
