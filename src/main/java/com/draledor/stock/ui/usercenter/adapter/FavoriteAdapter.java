/*
 * Binds a list of favorite content items into list-view rows, reusing inflated rows through a
 * holder kept as each row's tag. Each row shows a title built by the weibo helper, a date and a
 * thumbnail, plus the author's avatar and name when the item has an author. The readStates map,
 * keyed by favorite id as a string, decides whether a title is drawn in the read color or the
 * primary color. Clicks on the avatar or the name open that author's home page through the same
 * helper, wrapped in analytics enter, track and end calls.
 */
package com.draledor.stock.ui.usercenter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.bean.information.FavoriteData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import router.ProviderHub;

@Instrumented
public class FavoriteAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference; when it is null the adapter reports zero rows and getItem
     * returns null.
     */
    private List<FavoriteData> favorites;
    /**
     * Marks read items by favorite id in string form; only the presence of a non-null value is
     * tested, and the map must be non-null whenever getView runs.
     */
    private HashMap<String, String> readStates;
    private Activity activity;

    public FavoriteAdapter(Activity activity, List<FavoriteData> favorites, HashMap<String, String> readStates) {
        this.activity = activity;
        this.favorites = favorites;
        this.readStates = readStates;
    }


    @Override
    public int getCount() {
        return favorites == null ? 0 : favorites.size();
    }

    @Override
    public Object getItem(int position) {
        // A non-null list still throws IndexOutOfBoundsException for a position outside its range.
        return favorites == null ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so ids follow positions when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteHolder holder;
        // First use of a row: inflate item_collection with no parent and cache its child views in
        // a holder stored as the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = XMLParseInstrumentation.inflate(activity, R.layout.item_collection, null);
            holder = new FavoriteHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.content_title);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_released_date);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.img_content);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userImg);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_userName);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteHolder) convertView.getTag();
        }
        // No null guard here; getView is only reached for positions below getCount, which is zero
        // for a null list.
        FavoriteData favoriteData = favorites.get(position);
        // The special-column flag passed to buildTitle is true only when contentType is "4" and
        // isSpecialColumn is set; for example, contentType "3" with isSpecialColumn true passes
        // false.
        holder.titleView.setText(ProviderHub.getWeiboHelper().buildTitle(activity, favoriteData.title, StringUtils2.isEqualNonBlank("4", favoriteData.contentType) && favoriteData.isSpecialColumn));
        if (StringUtils2.isNonBlank(favoriteData.tag)) {
            holder.tagView.setVisibility(View.GONE);
            holder.tagView.setText(favoriteData.tag);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // Appending "" turns the id into its string key, e.g. id 42 looks up "42"; any non-null
        // value marks the row read.
        if (readStates.get(favoriteData.favoriteId + "") != null) {
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_message_read));
        } else {
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
        holder.dateView.setText(favoriteData.contentTime);

        // With a title image, that URL is loaded into the thumbnail through the a_2 chain at
        // 115x78 dp with the small default icon; without one, the default icon itself is loaded,
        // so a recycled row never keeps the previous row's picture.
        if (StringUtils2.isNonBlank(favoriteData.titleImg)) {
            com.sunfusheng.progress.a_2.a(activity)
                    .q(favoriteData.titleImg)
                    .d0(UiUtil.dipToPxInt(115), UiUtil.dipToPxInt(78))
                    .c()
                    .e0(R.drawable.icon_small_default)
                    .k(R.drawable.icon_small_default)
                    .J0(holder.contentImage);
        } else {
            com.sunfusheng.progress.a_2.a(activity)
                    .o(R.drawable.icon_small_default)
                    .d0(UiUtil.dipToPxInt(115), UiUtil.dipToPxInt(78))
                    .c()
                    .J0(holder.contentImage);
        }
        //作者相关
        final FavoriteData.User user = favoriteData.user;
        // Both branches set visibility because a recycled row may still carry the opposite state
        // from its last item.
        if (user != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.userNameView.setVisibility(View.VISIBLE);

            //设置头像
            ImageLoaderHolder.getLoader().loadImage(holder.avatarView, user.avatar, R.drawable.default_user_icon, R.drawable.default_user_icon);
            holder.userNameView.setText(user.screenName);

            // Listeners are reattached on every bind so they capture this row's user, not the user
            // the recycled view showed before.
            holder.avatarView.setOnClickListener(view -> FavoriteAdapter.this.onAvatarClick(user, view));
            holder.userNameView.setOnClickListener(view -> FavoriteAdapter.this.onNameClick(user, view));
        } else {
            holder.avatarView.setVisibility(View.GONE);
            holder.userNameView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens the author's home page for a tapped avatar; the navigation and the Sensors click
     * tracking sit between the MethodInfo enter and end calls.
     */
    @SensorsDataInstrumented
    private void onAvatarClick(FavoriteData.User user, View v) {
        //点击头像事件
        MethodInfo.onClickEventEnter(v, FavoriteAdapter.class);
        ProviderHub.getWeiboHelper().openUserHome(activity, StringUtils2.toStringOrEmpty(user.id));

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        MethodInfo.onClickEventEnd();
    }

    /**
     * Same navigation and tracking as onAvatarClick, registered on the name view instead.
     */
    @SensorsDataInstrumented
    private void onNameClick(FavoriteData.User user, View v) {
        //点击名字事件
        MethodInfo.onClickEventEnter(v, FavoriteAdapter.class);
        ProviderHub.getWeiboHelper().openUserHome(activity, StringUtils2.toStringOrEmpty(user.id));

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        MethodInfo.onClickEventEnd();
    }

    /**
     * Caches one row's child views; as a non-static inner class each holder also keeps a reference
     * to the adapter.
     */
    private class FavoriteHolder {
        TextView titleView;
        ImageView contentImage;
        TextView dateView;
        TextView tagView;

        // 作者相关
        TextView userNameView;
        ImageView avatarView;
    }

}
