/*
 * Compound header view that shows the signed-in forum user's nickname and avatar next to the
 * current date and time. The constructor inflates a shared layout into this view. onFinishInflate
 * then looks up the three child views and fills them from the session user. The color setters and
 * updateTime work only on those children, so they rely on the inflate step having run first.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.util.Objects;

import skin.support.widget.SkinCompatRelativeLayout;

@Instrumented
public class UserIconLayout extends SkinCompatRelativeLayout {

    private ImageView iconView;
    private TextView dateView;
    private TextView userNameView;

    public UserIconLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (!Objects.nonNull(layoutInflater)) {
            layoutInflater.inflate(R.layout.common_user_name_icon, this);
        } else {
            // When an inflater is obtained, inflation goes through the instrumentation wrapper,
            // with this view as the parent.
            XMLParseInstrumentation.inflate(layoutInflater, R.layout.common_user_name_icon, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userNameView = findViewById(R.id.user_name);
        iconView = findViewById(R.id.user_icon);
        dateView = findViewById(R.id.date_tv);
        // Reads the session user once per inflate; if there is no user, the name and icon views
        // keep whatever the layout defines.
        ForumUser forumUser = AppSession.forumUser;
        if (forumUser != null) {
            if (!TextUtils.isEmpty(forumUser.screenName)) {
                userNameView.setText(AppSession.forumUser.screenName);
            } else {
                // A null or empty screen name is replaced with a fixed placeholder nickname.
                userNameView.setText("这家伙还没有昵称呢");
            }
            // With no avatar URL, the default user icon resource is loaded through the same
            // transformed-loading path, so both branches pass the same two fallback drawables.
            if (!TextUtils.isEmpty(AppSession.forumUser.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadUrlTransformed(
                        iconView, AppSession.forumUser.avatarLarge,
                        R.drawable.icon_user_default_with_bg,
                        R.drawable.userinfo_usericon
                );
            } else {
                ImageLoaderHolder.getLoader().loadResourceTransformed(iconView, R.drawable.userinfo_usericon,
                        R.drawable.icon_user_default_with_bg,
                        R.drawable.userinfo_usericon
                );
            }
        }
        // The date is set whether or not a user is present, formatted to minute precision.
        dateView.setText(DateUtil2.formatNow("yyyy-MM-dd HH:mm"));
    }
    public void setDateColor(int colorValue){
        dateView.setTextColor(colorValue);
    }

    public void setUserNameColor(int colorValue) {
        userNameView.setTextColor(colorValue);
    }

    /**
     * Re-reads the current time into the date view; the view is found again by id, which gives the
     * same view as dateView.
     */
    public void updateTime() {
        TextView dateTv = findViewById(R.id.date_tv);
        dateTv.setText(DateUtil2.formatNow("yyyy-MM-dd HH:mm"));
    }


}
