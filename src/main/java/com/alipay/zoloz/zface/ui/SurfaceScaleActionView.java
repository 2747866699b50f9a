/*
 * Scales the camera surface view according to the iodUi value in each frame state. The values -1
 * and 2 give 1.0, 0 gives 1.05 and 1 gives 1.1; any other value leaves the scale unchanged.
 * lastScale remembers the applied factor so setScaleX/setScaleY are only called when it changes.
 * innerInitView must run before the first frame update, since it looks up the view.
 */
package com.alipay.zoloz.zface.ui;

import android.view.View;

import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;

import java.util.Map;

public class SurfaceScaleActionView extends LivenessActionView {

  public static final float bigFacotr = 1.1f;
  public static final float defaultFactor = 1.05f;
  public static final int smallFator = 1;

  private View mSurfaceView;
  public float lastScale = 1;

  @Override public void onEvent(int eventId, Map<String, Object> eventInfo) {
  }

  @Override public void innerInitView(ZFaceGroupActivity p_GroupActivity) {
    mSurfaceView = p_GroupActivity.findViewById(ZR.id.zface_surface_view);
    mSurfaceView.setScaleX(defaultFactor);
    mSurfaceView.setScaleY(defaultFactor);
    // Starts at 1.05 and keeps lastScale in step, so a first frame with iodUi 0 causes no
    // redundant scale call.
    lastScale = defaultFactor;
  }

  @Override public void onFrameStateUpdate(FrameStateData frameStateData) {
    int iod = frameStateData.tgFaceState.iodUi;
    switch (iod) {
      case -1:
      case 2:
        // The exact float comparisons work because lastScale only ever holds one of the three
        // constants; smallFator widens to exactly 1.0f.
        if(lastScale != smallFator) {
          mSurfaceView.setScaleX(smallFator);
          mSurfaceView.setScaleY(smallFator);
          lastScale = smallFator;
        }
        break;
      case 0:
        if(lastScale != defaultFactor) {
          mSurfaceView.setScaleX(defaultFactor);
          mSurfaceView.setScaleY(defaultFactor);
          lastScale = defaultFactor;
        }
        break;
      case 1:
        if( lastScale != bigFacotr) {
          mSurfaceView.setScaleX(bigFacotr);
          mSurfaceView.setScaleY(bigFacotr);
          lastScale = bigFacotr;
        }
        break;
    }
  }
}
