/*
 * Hosts two tabs of comment lists, received (MyReceiveComments) and posted (MyPostComments), in a
 * view pager tied to a tab strip. Each header tap is timed against mLastTime, and a quick second
 * tap posts a StatusCode on the default EventBus that names the current tab. The fragment whose
 * onToScrollTop matches that code scrolls its list to the top. start launches the activity, and
 * onCreate inflates the binding before initViews, which needs it.
 */
package com.draledor.stock.weibo.usercenter.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import app.binding5.WbMentionMeUiBinding;

import org.greenrobot.eventbus.EventBus;

public class CommentUI extends BaseActivity {

    private WbMentionMeUiBinding binding;

    /**
     * Time of the last header tap that opened a new double-tap window; it starts at 0, so the
     * first tap only ever records its time.
     */
    protected long mLastTime = 0;

    private void initViews() {
        binding.header.setTitle(getString(R.string.weibo_message_comment));

        FragmentPagerItems children = new FragmentPagerItems(mThis);
        children.add(FragmentInfo.of(getString(R.string.weibo_receive_comment), MyReceiveComments.class));
        children.add(FragmentInfo.of(getString(R.string.weibo_send_comment), MyPostComments.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), children);

        binding.viewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not tear
        // down the other list.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.smartTabLayout.setViewPager(binding.viewPager);

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });

        // A second tap on the header within 800 ms scrolls the current tab to the top
        findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CommentUI.class);
                // Example: a tap at 1000 ms sets mLastTime to 1000. A tap at 1500 ms is 500 ms
                // later, so it posts the event without updating mLastTime, and a further tap at
                // 1700 ms posts again.
                if (System.currentTimeMillis() - mLastTime > 800) {
                    mLastTime = System.currentTimeMillis();
                } else {
                    // Tab index 0 is the received list and any other index is the posted list,
                    // which matches the order in which the pages were added.
                    StatusCode s = new StatusCode(true,
                            binding.viewPager.getCurrentItem() == 0 ? StatusCode.SCROLL_TOP_RECEIVE_COMMENT
                                    : StatusCode.SCROLL_TOP_POST_COMMENT);
                    EventBus.getDefault().post(s);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CommentUI.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WbMentionMeUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
