/*
 * Activity that shows the hot topic list: start opens it with no extras, and onCreate sets the
 * layout and adds a new HotTopicListedFragment to its list container.
 */
package com.draledor.stock.weibo.topics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;

public class HotTopicsListUI extends BaseActivity {
	public static void start(Activity context) {
		context.startActivity(new Intent(context, HotTopicsListUI.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wb_hot_topics_list);
		addFragment(R.id.allListContainer, HotTopicListedFragment.newInstance(), false);
	}
}
