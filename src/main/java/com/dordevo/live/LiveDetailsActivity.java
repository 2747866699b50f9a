/*
 * Hosts the live-room screen and offers static helpers around it. A new intent recreates the
 * activity only when the live id in its "target_bundle" differs, and swipe-back is allowed only in
 * portrait. startPostComments opens the comment composer through the post provider, passing a
 * status object that carries the live id.
 */
package com.dordevo.live;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.live.repo.LiveRepo;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.router.provider.post.LiveCommentBuilder;
import com.draledor.activity.CommonActivity;
import com.draledor.common.context.AcpApplication;
import com.draledor.stock.global.AppGlobals;

import common.json.JsonParser;
import router.ProviderHub;

import java.lang.ref.WeakReference;

public class LiveDetailsActivity extends CommonActivity {

    @Nullable
    public static Intent getCurrentIntent() {
        for (WeakReference<Activity> ref : AcpApplication.getInstance().getTaskActivities()) {
            Activity a = ref.get();
            if (a instanceof LiveDetailsActivity) {
                return a.getIntent();
            }
        }
        return null;
    }

    /**
     * Returns 0 when the intent carries no "target_bundle".
     */
    private long getTargetId(@NonNull Intent intent) {
        Bundle b = intent.getBundleExtra("target_bundle");
        if (b != null) {
            return b.getLong("id");
        } else return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long oldId = getTargetId(getIntent());
        long newId = getTargetId(intent);
        // The same id keeps the current screen and intent. A different id replaces the intent
        // before recreate, so the rebuilt activity reads the new id.
        if (oldId != newId) {
            setIntent(intent);
            recreate();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    public static class DetailsActivityConfig extends CommonActivity.ActivityBuilder {

        @Override
        protected Class<?> getActivityCls() {
            return LiveDetailsActivity.class;
        }
    }

    public static void startPostComments(LiveRepo repo, String text, int subType, boolean questionMode) {
        // Turns off image attachments and mission points, and sets question mode from the
        // argument. The live id, as text, becomes the status's statistics id, and the comment type
        // is fixed at "2". After posting, rotation is switched off on the repo.
        Bundle bundle =  new Bundle();
        bundle.putBoolean("comm_post_enable_image", false);
        bundle.putBoolean("ext_show_mission_point", false);
        bundle.putBoolean("ext_question_mode", questionMode);
        String link = String.valueOf(repo.getLiveId());

        Status s = new Status();
        s.statisticsId = link;
        s.isRelease = true;

        LiveCommentBuilder builder = new LiveCommentBuilder()
                .setStatusObjStr(JsonParser.toJsonString(s))
                .setCommentType("2")
                .setSubType(subType + "")
                .setExtraString(text)
                .setExtras(bundle);

        ProviderHub.getPostProvider().postCommentByLive(AppGlobals.getCurrentActivity2(), builder);
        repo.setAllowRotation(false);
    }
}
