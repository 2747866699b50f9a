/*
 * Receives the result of the circle-list request that SocialCircleUI starts and hands it back to
 * that activity. The header, tabs and pager are rebuilt only when the new list holds a circle id
 * the current list lacks.
 */
package com.draledor.stock.weibo.circle;

import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ToastUtil;

import java.util.List;

class CircleListCallback extends BaseActivity.GenericObserver<List<SocialCircle>> {
  final SocialCircleUI activity;
  CircleListCallback(SocialCircleUI activity) {
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onFailed(String code, String message) {
    // Shows the error text. If no circles were loaded, the screen has nothing to show and closes.
    super.onFailed(code, message);

    ToastUtil.showShortText(message);
    if (activity.getCircles() != null && activity.getCircles().isEmpty()) {
      activity.finish();
    }
  }


  @Override
  public void onResult(List<SocialCircle> postCircles) {
    if (postCircles != null) {
      // compareCircleLists returns true for an empty new list, so get(0) below only runs on a
      // non-empty list. setCircles must come first because the three calls after it read the
      // activity's list.
      if (!activity.compareCircleLists(activity.getCircles(), postCircles)) {
        activity.setCircles(postCircles);
        activity.loadCircleImage(activity.getCircles().get(0));
        activity.setupTabs();
        activity.setupPager();
      }
    }
  }
}
