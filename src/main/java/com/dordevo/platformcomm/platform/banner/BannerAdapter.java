/*
 * Feeds a ViewPager with one page per banner entry. The pager reads the page count from getCount,
 * instantiateItem inflates and fills a page and returns that view as its own key, isViewFromObject
 * matches by identity, and destroyItem removes the page. Each page shows the entry image and an
 * optional title overlay chosen by imgType; a tap follows the entry's redirect and logs analytics.
 * The position field, set through setPosition, picks which events a tap records.
 */
package com.dordevo.platformcomm.platform.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.R;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.bean.Banner;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.DimensionRatioImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class BannerAdapter extends PagerAdapter {
    private final Banner banner;
    private final Context context;
    /**
     * Compared with NEWS_TYPE when a page is tapped; defaults to 0.
     */
    private int position;

    public BannerAdapter(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    /**
     * Uses the default subject icon as both the loading and the error placeholder for a non-blank
     * url, and sets that icon directly when the url is blank or null.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextFormatUtils.isNonBlank(url)) {
            ImageLoaderHolder.getLoader().loadBitmapWithFormatOptionAndPlaceholders(imageView, url, false, R.drawable.icon_subject_default, R.drawable.icon_subject_default);
        } else {
            imageView.setImageResource(R.drawable.icon_subject_default);
        }
    }

    /**
     * Static and not final, so every adapter instance shares them; both start at 0, so until they
     * are assigned, a position of 0 takes the news branch on tap.
     */
    public static int NEWS_TYPE;
    public static int HOT_TYPE;

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Returns 0 when there is no banner or its list is empty, so the pager shows no pages.
        return !(banner == null || banner.data.isEmpty()) ? banner.data.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context.getApplicationContext());
        int layoutRes = R.layout.item_important_news_banner;
        View inflate = !Objects.nonNull(layoutInflater) ? layoutInflater.inflate(layoutRes, container, false) : XMLParseInstrumentation.inflate(layoutInflater, layoutRes, container, false);
        DimensionRatioImageView img = (DimensionRatioImageView) inflate.findViewById(R.id.banner_img);
        TextView tv = inflate.findViewById(R.id.banner_tittle);
        // The pager index runs from 0 to getCount()-1, so it maps straight onto the data list.
        Banner.DataBean item = this.banner.data.get(position);
        // imgType 1 or 2 overlays the title at the bottom of a masked image, with 15dp padding on
        // the sides and top; 0 and any unlisted value hide both the title and the mask.
        switch (item.imgType) {
            case 1:
            case 2:
                tv.setVisibility(View.VISIBLE);
                tv.setBackground(null);
                tv.setTextSize(16);
                tv.setText(item.title);
                tv.setGravity(Gravity.BOTTOM);
                img.showMask(true);
                tv.setPadding(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(5));
                break;
            case 0:
            default:
                tv.setVisibility(View.GONE);
                img.showMask(false);
                break;
        }
        loadImage(img, item.titleImg);
        inflate.setTag(item.titleImg);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, BannerAdapter.class);
                ProviderHub.dispatchRedirect(context, item.redirectType, item.redirectValue);
                // The field is read at tap time, so calling setPosition after a page is built
                // still changes which events that page logs.
                if (BannerAdapter.this.position == NEWS_TYPE) {
                    EventTracker2.logEventArgs("Community_Newsbanner", "社区-要闻页Banner点击数", new String[][]{{"para", item.title}});
                    NewsSensorManager.newsDetailView("要闻", "", "", item.title);
                    NewsSensorManager.newsExplicitClick("0", "资讯-要闻", "", item.title,"","");
                } else {
                    EventTracker2.logEventArgs("Community_HotBanner", "社区热门页banner", new String[][]{{"para", item.title}});
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        // The page is added to the container before it is returned, as the pager expects.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so an identity check is enough.
        return view == object;
    }
}
