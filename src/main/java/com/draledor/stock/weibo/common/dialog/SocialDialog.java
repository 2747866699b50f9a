/*
 * Fills an inherited DialogWidget with one of two layouts. One is a scan tip showing a link; the
 * other is a Weibo user card with avatar, name, follow and fan counts, and a button that opens the
 * user in the Weibo app. Both methods rely on fields supplied by DialogWidget, such as inflater,
 * context, displayMetrics and rootLayout, and set content only, without calling show().
 */
package com.draledor.stock.weibo.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class SocialDialog extends DialogWidget {

    public SocialDialog(Context context) {
        super(context);
    }

    /**
     * Formats link into the tip string, then sizes the inner layoutDialog box to 80 percent of
     * screen width, with its height following its content.
     */
    public void showScanDialog(String link) {
        View rootLayout;
        // A non-null inflater is routed through XMLParseInstrumentation.inflate; the other branch
        // calls it directly.
        if (!Objects.nonNull(inflater)) {
            rootLayout = inflater.inflate(R.layout.scan_dialog, null);
        } else {
            rootLayout = XMLParseInstrumentation.inflate(inflater, R.layout.scan_dialog, null);
        }
        TextView tvTip1 = rootLayout.findViewById(R.id.scan_tip1);
        tvTip1.setText(context.getString(R.string.txt_scan_tip_1, link));
        // The cast truncates toward zero: widthPixels 1080 gives 864, and 1081 also gives 864
        // (from 864.8).
        int containerWidth = (int) (displayMetrics.widthPixels * 0.8);
        // Stores the right button in the inherited field; no listener is attached to it here.
        rightButton = rootLayout
                .findViewById(R.id.diaBtnRight);
        rootLayout.findViewById(R.id.layoutDialog).setLayoutParams(
                new LinearLayout.LayoutParams(containerWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showUserCard(final ForumUser forumUser) {
        // The cast assumes the root of weibo_open_dialog is a LinearLayout. The result is also
        // kept in the inherited rootLayout field.
        LinearLayout rootLayout = (LinearLayout) (!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.weibo_open_dialog, null)
                : XMLParseInstrumentation.inflate(inflater, R.layout.weibo_open_dialog, null));
        this.rootLayout = rootLayout;

        ImageView icon = rootLayout.findViewById(R.id.userIcon);

        TextView name = rootLayout.findViewById(R.id.name);

        TextView attentionTV = rootLayout.findViewById(R.id.attentionCount);
        TextView fansTV = rootLayout.findViewById(R.id.fansCount);
        TextView openWeiboBtn = rootLayout.findViewById(R.id.openWeibo);

        // The avatar loads from avatarLarge, with userinfo_usericon as both placeholder and error
        // image.
        ImageLoaderHolder.getLoader().loadImage(icon, forumUser.avatarLarge,
                R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        name.setText(forumUser.screenName);
        // Counts pass through WeiboLauncher.formatCount before insertion, and the empty-string
        // concatenation turns that result into a String format argument.
        attentionTV.setText(context.getString(R.string.weibo_attention_count, ""
                + WeiboLauncher.formatCount(forumUser.friendsCount, context)));
        fansTV.setText(context.getString(R.string.weibo_fans_count, ""
                + WeiboLauncher.formatCount(forumUser.followersCount, context)));

        //点击打开微博app按钮
        openWeiboBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SocialDialog.class);
                // Clicks within 2000 ms of a previous one are dropped. The track and end calls
                // still run, so each enter stays paired with an end.
                if (UiUtil.isFastClick(2000L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                EventTracker2.logEventArgs("Post_Vcard_Clicks",
                        "\u5fae\u535a\u5927V\u5c0f\u5361\u7247-\u70b9\u51fb\u201c\u6253\u5f00\u5fae\u535aAPP\u201d",
                        new String[]{"para", forumUser.screenName},
                        new String[]{"owerID", forumUser.weiboUid});
                // The cast needs context to be an Activity; any other context throws
                // ClassCastException here.
                WeiboLauncher.openSinaWeiboUser((Activity)context, forumUser.weiboUid);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Zero decor padding plus a width of -1 (MATCH_PARENT) lets the card span the full screen
        // width at the bottom, with height following content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(-1, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(rootLayout);
        setCanceledOnTouchOutside(true);
    }

}
