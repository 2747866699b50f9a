package com.draledor.stock.ui.usercenter.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draledor.activity.BaseActivity;

/**
 * The feedback screen: FeedBackTabFragment (new feedback, and my feedback when logged in), on the
 * tab given as "tab_index" (the first when none is given).
 */
public class MeFeedBackActivity extends BaseActivity {

    public static void startRecord(Context context, int tabIndex) {
        Intent intent = new Intent(context, MeFeedBackActivity.class);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FeedBackTabFragment.newInstance())
                    .commit();
        }
    }
}
