/*
 * Drives a chain of Lottie or custom animations described by a JSON asset. initialization builds
 * every entry, storing each by name and recording the first entry of each "index" group. start
 * plays the first animation of the group named after the current AnimationStatus. When an
 * animation ends, the manager follows that animation's "next" entry for the current status; when
 * there is none, it shows the end frame and notifies the listener. stop and update toggle
 * isStoped, so a pending end is either ignored or handled later.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.biometrics.common.proguard.INotProguard;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.config.ConfigCenter;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.ui.IAnimationManager;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public abstract class AnimationManager implements IAnimationManager, AbsAnimation.OnAnimationCallback, INotProguard {
  private AbsAnimation                       mCurrentAnimation;
  private ProxyAnimatorListener              mProxyAnimatorListener;
  private OnAnimationChangeListener          mAnimationStatusChange;
  //  动作的首个状态
  private Map<String, AbsAnimation> mFirstAnimations = new HashMap<String, AbsAnimation>();
  //  动画集
  private Map<String, AbsAnimation> mAllAnimations   = new HashMap<String, AbsAnimation>();
  private AnimationStatus           mCurrentStatus   = AnimationStatus.SCAN;
  private boolean         isStoped         = false;
  private LayoutInflater              mInflater;
  /**
   * Created on the constructing thread's looper and handed to every animation, so the manager must
   * be built on a thread that has a Looper.
   */
  private Handler                     mHandler         = new Handler();

  public AnimationManager() {
  }

  @Override public void initialization(RelativeLayout p_Parent, Context p_Context) {
    mInflater = LayoutInflater.from(p_Context);
    if (!Objects.nonNull(mInflater)) {
      mInflater.inflate(ZR.layout.kakao_garfield_animation_view, p_Parent, true);
    } else {
      XMLParseInstrumentation.inflate(mInflater, ZR.layout.kakao_garfield_animation_view, p_Parent, true);
    }
    LottieAnimationView animationView =
        (LottieAnimationView) p_Parent.findViewById(ZR.id.animation_view);
    mProxyAnimatorListener = new ProxyAnimatorListener();
    // A single LottieAnimationView is shared by all lottie entries; the proxy listener forwards
    // its events to whichever animation start() last set.
    animationView.addAnimatorListener(mProxyAnimatorListener);
    try {
      String json_config =
          FileUtil.assetsToString(p_Context, getGarfieldConfigName());
      // With a missing or empty config, both maps stay empty, so startScan finds nothing and
      // start(null) returns without playing.
      if (TextUtils.isEmpty(json_config)) {
        return;
      }
      //初始化动画集
      JSONArray jsArr  = new JSONArray(json_config);
      int       jsLen  = jsArr.length();
      for (int i = 0; i < jsLen; i++) {
        JSONObject objAim       = jsArr.getJSONObject(i);
        String     name         = objAim.optString("name");
        // type defaults to "lottie", and "repeat" chooses between the looping CircleAnimation and
        // the single-run SingleAnimation.
        String     type         = objAim.optString("type", "lottie");
        String     jsonFileName = objAim.optString("json");
        String     group        = objAim.optString("index");
        boolean    isLoop       = objAim.optBoolean("repeat");
        boolean    isInterrupt  = objAim.optBoolean("interrupt");

        AbsAnimation animationB;
        if (type.equals("lottie")) {
          if (isLoop) {
            animationB = new CircleAnimation(animationView, name, jsonFileName);
          } else {
            animationB = new SingleAnimation(animationView, name, jsonFileName);
          }
        } else {
          animationB = null;
          try {
            // Any other type is built by reflection from the "class" name through a (Context,
            // ViewGroup) constructor; if that fails, the entry stays null and is skipped below.
            Class<?>          aClass      = Class.forName(objAim.optString("class"));
            Constructor<?> resultClass =
                aClass.getConstructor(new Class[] { Context.class, ViewGroup.class });
            animationB =
                (AbsAnimation) resultClass.newInstance(new Object[] { p_Context, p_Parent });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (animationB == null) {
          continue;
        }
        animationB.setHandler(mHandler);
        animationB.setInterrupt(isInterrupt);
        animationB.setIndex(group);
        // 设置下个动画
        JSONArray next     = objAim.optJSONArray("next");
        int       nextLen  = next != null ? next.length() : 0;
        for (int j = 0; j < nextLen; j++) {
          JSONObject obj = next.getJSONObject(j);
          animationB.addNext(obj.getString("status"), obj.getString("aim"));
        }

        animationB.setOnAnimationCallback(this);
        mAllAnimations.put(name, animationB);
        // Within a group, the first entry in file order wins, and later entries with the same
        // index never replace it. Groups are looked up by the lower-cased status string, so with
        // an enum's default toString SCAN looks up "scan".
        AbsAnimation inMap = mFirstAnimations.get(group);
        //记录动画集的第一个动画
        if (inMap == null) {
          mFirstAnimations.put(group, animationB);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Ends reported while stopped are dropped, which is how stop() halts the chain; update() later
   * picks it up.
   */
  @Override public void onAnimationEnd() {
    if (isStoped) {
      return;
    }
    realDealAnimationEnd();
  }

  @Override public void setOnAnimationChangeListener(OnAnimationChangeListener listener) {
    mAnimationStatusChange = listener;
  }

  /**
   * While an animation is running, this only force-stops it. The scan group then restarts from
   * realDealAnimationEnd if that stop reports an end. Otherwise the stop flag is cleared and
   * scanning starts directly.
   */
  @Override public void start() {
    mCurrentStatus = AnimationStatus.SCAN;
    if (mCurrentAnimation != null && !isStoped) {
      mCurrentAnimation.focusStop();
    } else {
      isStoped = false;
      startScan();
    }
  }

  @Override public void stop() {
    isStoped = true;
    if (mCurrentAnimation != null) {
      mCurrentAnimation.focusStop();
    }
  }

  /**
   * If the manager was stopped, the end it ignored is handled now with the new status. Otherwise
   * the current animation is asked to stop so its end callback performs the transition.
   */
  @Override public void update(AnimationStatus status) {
    mCurrentStatus = status;
    boolean isStop = this.isStoped;
    this.isStoped    = false;
    if (isStop) {
      realDealAnimationEnd();
    } else if (mCurrentAnimation != null) {
      mCurrentAnimation.stop();
    }
  }

  /**
   * 处理结束时的逻辑
   */
  private void realDealAnimationEnd() {
    if (AnimationStatus.SCAN == mCurrentStatus) {
      startScan();
    } else if (mCurrentAnimation != null) {
      AbsAnimation lastAnimation = mCurrentAnimation;
      // Transition step: with status X, the key is the lower-cased string of X and is looked up in
      // the ending animation's next map. The resulting name is then looked up in mAllAnimations,
      // and an unknown or missing name ends the chain.
      String target = lastAnimation.getNextAnimation(
          mCurrentStatus.toString().toLowerCase());
      mCurrentAnimation = mAllAnimations.get(target);
      if (mCurrentAnimation == null) {
        lastAnimation.showEnd();
        // There is no null check here, so a listener must be registered before a chain can run out
        // of successors.
        mAnimationStatusChange.onAnimationEnd();
      } else {
        start(mCurrentAnimation);
      }
    }
  }

  /**
   * 开始扫描
   */
  private void startScan() {
    AbsAnimation startAnimation =
        mFirstAnimations.get(mCurrentStatus.toString().toLowerCase());
    start(startAnimation);
  }

  public AnimationStatus getCurrentStatus() {
    return mCurrentStatus;
  }

  /**
   * Prefers garfield_alert.json from the config center's base target path and falls back to the
   * bundled asset of the same name. The view is already playing when it is returned. It uses
   * mInflater, so initialization must have run first.
   */
  @Override public View getTimeoutView() {
    LottieAnimationView mTipsAnimView = (LottieAnimationView) (!Objects.nonNull(mInflater)
        ? mInflater.inflate(ZR.layout.kakao_garfield_timeout_view, null)
        : XMLParseInstrumentation.inflate(mInflater, ZR.layout.kakao_garfield_timeout_view, null));
    String jsonFromFile = FileUtil.getJsonFromFile(mTipsAnimView.getContext(),
        ConfigCenter.getInstance().getBaseTargetPath() + "/garfield_alert.json");
    if (!StringUtil.isNullorEmpty(jsonFromFile)) {
      mTipsAnimView.setAnimationFromJson(jsonFromFile, null);
    } else {
      mTipsAnimView.setAnimation("garfield_alert.json");
    }
    mTipsAnimView.playAnimation();
    return mTipsAnimView;
  }

  /**
   * 开始执行动画
   */
  protected void start(AbsAnimation animation) {
    // Both a null animation (for example, no group for the status) and a stopped manager make this
    // a no-op.
    if (animation == null || isStoped) {
      return;
    }
    AnimationStatus mCurrentStatus = this.mCurrentStatus;
    mCurrentAnimation = animation;
    AbsAnimation animationB =
        mFirstAnimations.get(mCurrentStatus.toString().toLowerCase());
    // onStatusChange fires only when entering the first animation of the current status's group,
    // not on each later step in the chain.
    if (mCurrentAnimation == animationB && mAnimationStatusChange != null) {
      mAnimationStatusChange.onStatusChange(mCurrentStatus);
    }
    // Retargets the shared view's events to this animation before starting it, so its end and
    // repeat callbacks reach the right object.
    mProxyAnimatorListener.setAnimation(mCurrentAnimation);
    mCurrentAnimation.start();
  }

  /**
   * 获取动画配置的文件名字
   */
  protected abstract String getGarfieldConfigName();
}
