/*
 * Liveness action view that tints a full-screen background and the circle frame with the colors
 * given to changeColor. Both views are reset to white whenever a frame reports no face.
 * innerInitView must run first to look up the two views; until then changeColor and the reset do
 * nothing because of the null checks. Only a fixed set of event ids is passed on to the group
 * presenter.
 */
package com.alipay.zoloz.zface.ui;

import android.graphics.Color;
import android.view.View;

import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.group.ZFaceGroupPresenter;
import com.alipay.zoloz.zface.utils.ObjectUtil;

import java.util.Map;

public class PhotinusActionView extends LivenessActionView {

  private View mFullBg;
  private View mCircleFramelayout;

  @Override public void changeColor(String color) {
    if (mFullBg != null && mCircleFramelayout != null) {
      // The color string is parsed by ObjectUtil.getColor with white given as the default, and the
      // same value is applied to both views so they stay in step.
      int colorRes = ObjectUtil.getColor(color, Color.WHITE);
      mFullBg.setBackgroundColor(colorRes);
      mCircleFramelayout.setBackgroundColor(colorRes);
    }
  }

  @Override public void onFrameStateUpdate(FrameStateData frameStateData) {
    // The top tips are refreshed for every frame except those whose uiDesState is 1.
    if (frameStateData.uiDesState != 1) {
      mGroupActivity.setZfaceTopTips(frameStateData);
    }

    // Only frames without a face reset the tint to white; frames with a face leave whatever
    // changeColor last applied.
    if (!frameStateData.tgFaceState.hasFace && mFullBg != null && mCircleFramelayout != null) {
      mFullBg.setBackgroundColor(Color.WHITE);
      mCircleFramelayout.setBackgroundColor(Color.WHITE);
    }
  }

  @Override public void innerInitView(ZFaceGroupActivity p_GroupActivity) {
    mFullBg = p_GroupActivity.findViewById(ZR.id.full_bg);
    mCircleFramelayout = p_GroupActivity.findViewById(ZR.id.zface_circle_framelayout);
  }

  @Override public void onEvent(int eventId, Map<String, Object> eventInfo) {
    switch (eventId) {
      // Only ids -16, -15, -11 and -10 reach the presenter; every other id is ignored. The cast
      // assumes mZFacePresenter is a ZFaceGroupPresenter.
      case -16:
      case -15:
      case -11:
      case -10:
        ((ZFaceGroupPresenter) mZFacePresenter).handleEvent(eventId, eventInfo);
        break;
    }
  }
}
