/*
 * Pager adapter that shows one banner page per image entity. Each page is inflated from a layout,
 * and its image is loaded from the entity's URL or set to a default drawable. A click on a page
 * dispatches that entity's redirect through ProviderHub. The page view itself serves as the page
 * key, so instantiateItem, isViewFromObject and destroyItem all work on that same View.
 */
package app.banner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app_core.R;
import com.dordevo.hs_ads.bean.ADBean.ImagesEntity;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.model6.StringEntry;
import router.ProviderHub;

import java.util.List;
import java.util.Objects;

@Instrumented
public class BannerAdapter extends PagerAdapter {

  private final Activity activity;
  /**
   * Held by reference, not copied, so getCount and instantiateItem read its current contents.
   */
  private final List<ImagesEntity> images;

  public BannerAdapter(Activity activity, List<ImagesEntity> images) {
    this.activity = activity;
    this.images = images;
  }

  @Override public int getCount() {
    return images.size();
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Identity comparison works because instantiateItem returns the page view itself as its key.
    return view == object;
  }

  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup parent, int position) {
    ImagesEntity entity = images.get(position);
    View view = createItemView(parent, entity);
    // The adapter, not the pager, adds the page to the container. createItemView inflates with
    // attachToRoot false, so this add happens exactly once.
    parent.addView(view);
    view.setTag(entity.getImageUrl());
    return view;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
    // The cast holds because every key comes from instantiateItem, which returns the View.
    parent.removeView((View) object);
  }

  protected @NonNull View createItemView(ViewGroup parent, ImagesEntity imagesEntity) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    View view;
    // Inflation normally goes through the monitoring SDK's wrapper
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(R.layout.home_page_item, parent, false);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, R.layout.home_page_item, parent, false);
    }
    ImageView imageView = view.findViewById(R.id.image);
    loadImage(imageView, imagesEntity.getImageUrl());
    // The lambda captures this entity, so each page redirects with its own data.
    view.setOnClickListener(v -> onBannerClick(imagesEntity, v));
    return view;
  }

  private void loadImage(ImageView imageView, String url) {
    // With an empty URL the default banner is set directly; otherwise the same drawable is passed
    // to the loader for both placeholder arguments.
    if (StringUtils2.isNotEmpty(url)) {
      ImageLoaderHolder.getLoader()
          .loadUrlWithPlaceholders(imageView, url, R.drawable.home_default_banner, R.drawable.home_default_banner);
    } else {
      imageView.setImageResource(R.drawable.home_default_banner);
    }
  }

  @SensorsDataInstrumented
  private void onBannerClick(ImagesEntity entity, View v) {
    MethodInfo.onClickEventEnter(v, BannerAdapter.class);
    // The redirect type is turned into text with String.valueOf, and a "from"/"Banner" entry tags
    // where the redirect came from.
    ProviderHub.dispatchRedirect(activity, String.valueOf(entity.getRedirectType()),
        entity.getRedirectValue(), new StringEntry("from", "Banner"));
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }
}
