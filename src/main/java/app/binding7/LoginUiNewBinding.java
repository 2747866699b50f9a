/*
 * Gives typed access to the views of the activity_login_ui_new layout, whose root is a
 * ConstraintLayout. inflate creates the tree, optionally adds it to a parent and passes its root
 * to bind. bind resolves thirty child views by id in field order, casting each one to its declared
 * type, including two ConstraintLayout Group objects and view types from an external controls
 * library. It returns a binding only if every lookup succeeds; otherwise it throws with the
 * resource name of the first id missing. The constructor is private, so bind is the only way an
 * instance is made.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.userinfo.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class LoginUiNewBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; the public root field refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ClearEditText and CustomTextView come from an imported controls library. findChildViewById is
   * generic, so the cast happens at assignment in bind, and a view of a different class under this
   * id fails there with ClassCastException.
   */
  @NonNull
  public final ClearEditText accountNum;

  @NonNull
  public final CheckBox cbLoginProtocol;

  @NonNull
  public final TextView findbackpwd;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references by id. It is
   * itself a child view, so bind finds it by id like the others.
   */
  @NonNull
  public final Group groupPwd;

  @NonNull
  public final Group groupSmsCode;

  @NonNull
  public final LinearLayout hsnoLoginlayout;

  @NonNull
  public final ImageView hsnoMore;

  /**
   * The same ClearEditText type as accountNum, checked the same way.
   */
  @NonNull
  public final ClearEditText hsnoNum;

  @NonNull
  public final ImageView loginCloseLayout;

  @NonNull
  public final Button loginbtn;

  @NonNull
  public final TextView logintypeLine;

  @NonNull
  public final CustomTextView numTypeInfo;

  @NonNull
  public final TextView otherlogintypeRightTv;

  @NonNull
  public final TextView otherlogintypeTv;

  @NonNull
  public final LinearLayout phonumLoginlayout;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Not found by id: bind casts the root view and stores it here, so root and getRoot() are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout thirdLoginFrame;

  @NonNull
  public final TextView titieTv;

  @NonNull
  public final TextView tvLoginNumberHint;

  @NonNull
  public final TextView tvLoginProtocol;

  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvPwdLoginSwitch;

  @NonNull
  public final TextView tvRegisterTip;

  /**
   * Typed as plain View, so a view of any class under these ids passes the lookup with no cast
   * failure.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * An androidx ViewPager; bind only checks that it exists and has this type, and sets no adapter.
   */
  @NonNull
  public final ViewPager viewPagerLogintype;

  @NonNull
  public final TextView vioceInfo;

  @NonNull
  public final TextView vioceSend;

  @NonNull
  public final LinearLayout voiceCodeLayout;

  /**
   * Takes thirty-two parameters: the root plus thirty-one fields. Many share the TextView type, so
   * arguments placed out of order would compile but bind the wrong views; bind's call must mirror
   * this list.
   */
  private LoginUiNewBinding(@NonNull ConstraintLayout rootView, @NonNull ClearEditText accountNum,
      @NonNull CheckBox cbLoginProtocol, @NonNull TextView findbackpwd,
      @NonNull Group groupPwd, @NonNull Group groupSmsCode, @NonNull LinearLayout hsnoLoginlayout,
      @NonNull ImageView hsnoMore, @NonNull ClearEditText hsnoNum,
      @NonNull ImageView loginCloseLayout, @NonNull Button loginbtn,
      @NonNull TextView logintypeLine, @NonNull CustomTextView numTypeInfo,
      @NonNull TextView otherlogintypeRightTv, @NonNull TextView otherlogintypeTv,
      @NonNull LinearLayout phonumLoginlayout, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout root, @NonNull TextView textView,
      @NonNull FrameLayout thirdLoginFrame, @NonNull TextView titieTv,
      @NonNull TextView tvLoginNumberHint, @NonNull TextView tvLoginProtocol,
      @NonNull ImageView tvMore, @NonNull TextView tvPwdLoginSwitch,
      @NonNull TextView tvRegisterTip, @NonNull View view1, @NonNull View view2,
      @NonNull ViewPager viewPagerLogintype, @NonNull TextView vioceInfo,
      @NonNull TextView vioceSend, @NonNull LinearLayout voiceCodeLayout) {
    this.rootView = rootView;
    this.accountNum = accountNum;
    this.cbLoginProtocol = cbLoginProtocol;
    this.findbackpwd = findbackpwd;
    this.groupPwd = groupPwd;
    this.groupSmsCode = groupSmsCode;
    this.hsnoLoginlayout = hsnoLoginlayout;
    this.hsnoMore = hsnoMore;
    this.hsnoNum = hsnoNum;
    this.loginCloseLayout = loginCloseLayout;
    this.loginbtn = loginbtn;
    this.logintypeLine = logintypeLine;
    this.numTypeInfo = numTypeInfo;
    this.otherlogintypeRightTv = otherlogintypeRightTv;
    this.otherlogintypeTv = otherlogintypeTv;
    this.phonumLoginlayout = phonumLoginlayout;
    this.progressbar = progressbar;
    this.root = root;
    this.textView = textView;
    this.thirdLoginFrame = thirdLoginFrame;
    this.titieTv = titieTv;
    this.tvLoginNumberHint = tvLoginNumberHint;
    this.tvLoginProtocol = tvLoginProtocol;
    this.tvMore = tvMore;
    this.tvPwdLoginSwitch = tvPwdLoginSwitch;
    this.tvRegisterTip = tvRegisterTip;
    this.view1 = view1;
    this.view2 = view2;
    this.viewPagerLogintype = viewPagerLogintype;
    this.vioceInfo = vioceInfo;
    this.vioceSend = vioceSend;
    this.voiceCodeLayout = voiceCodeLayout;
  }

  /**
   * Covariant override returning ConstraintLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUiNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUiNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same layout,
    // parent and false flag.
    if (Objects.nonNull(inflater)) {
      // Passing parent with attach false lets the parent create the root's LayoutParams without
      // adding it yet.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_login_ui_new, parent, false);
    }else {
      root = inflater.inflate(R.layout.activity_login_ui_new, parent, false);
    }
    // attachToParent true requires a non-null parent. The add comes before bind, so the tree stays
    // attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUiNewBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Each null lookup breaks out with id still set to the id just tried. Full success returns
    // from inside the block, so the lines after it run only on a miss.
    missingId: {
      // Lookups stop at the first missing id. For example, if vioce_send is absent, the 28 lookups
      // before it succeed, voice_code_layout is never checked, and the message names vioce_send.
      id = R.ViewIds.account_num;
      ClearEditText accountNum = ViewBindings.findChildViewById(rootView, id);
      if (accountNum == null) {
        break missingId;
      }

      id = R.ViewIds.cb_login_protocol;
      CheckBox cbLoginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginProtocol == null) {
        break missingId;
      }

      id = R.ViewIds.findbackpwd;
      TextView findbackpwd = ViewBindings.findChildViewById(rootView, id);
      if (findbackpwd == null) {
        break missingId;
      }

      id = R.ViewIds.group_pwd;
      // Assigning to Group casts the found view, so this id must name a Group in the layout or a
      // ClassCastException is thrown here.
      Group groupPwd = ViewBindings.findChildViewById(rootView, id);
      if (groupPwd == null) {
        break missingId;
      }

      id = R.ViewIds.group_sms_code;
      Group groupSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (groupSmsCode == null) {
        break missingId;
      }

      id = R.ViewIds.hsno_loginlayout;
      LinearLayout hsnoLoginlayout = ViewBindings.findChildViewById(rootView, id);
      if (hsnoLoginlayout == null) {
        break missingId;
      }

      id = R.ViewIds.hsno_more;
      ImageView hsnoMore = ViewBindings.findChildViewById(rootView, id);
      if (hsnoMore == null) {
        break missingId;
      }

      id = R.ViewIds.hsno_num;
      ClearEditText hsnoNum = ViewBindings.findChildViewById(rootView, id);
      if (hsnoNum == null) {
        break missingId;
      }

      id = R.ViewIds.login_close_layout;
      ImageView loginCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseLayout == null) {
        break missingId;
      }

      id = R.ViewIds.loginbtn;
      Button loginbtn = ViewBindings.findChildViewById(rootView, id);
      if (loginbtn == null) {
        break missingId;
      }

      id = R.ViewIds.logintype_line;
      TextView logintypeLine = ViewBindings.findChildViewById(rootView, id);
      if (logintypeLine == null) {
        break missingId;
      }

      id = R.ViewIds.num_type_info;
      CustomTextView numTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (numTypeInfo == null) {
        break missingId;
      }

      id = R.ViewIds.otherlogintype_right_tv;
      TextView otherlogintypeRightTv = ViewBindings.findChildViewById(rootView, id);
      if (otherlogintypeRightTv == null) {
        break missingId;
      }

      id = R.ViewIds.otherlogintype_tv;
      TextView otherlogintypeTv = ViewBindings.findChildViewById(rootView, id);
      if (otherlogintypeTv == null) {
        break missingId;
      }

      id = R.ViewIds.phonum_loginlayout;
      LinearLayout phonumLoginlayout = ViewBindings.findChildViewById(rootView, id);
      if (phonumLoginlayout == null) {
        break missingId;
      }

      id = R.ViewIds.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The cast runs only after the first sixteen lookups succeed, so a missing earlier id is
      // reported before a wrong root type would surface as ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.ViewIds.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.ViewIds.third_login_Frame;
      FrameLayout thirdLoginFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdLoginFrame == null) {
        break missingId;
      }

      id = R.ViewIds.titie_tv;
      TextView titieTv = ViewBindings.findChildViewById(rootView, id);
      if (titieTv == null) {
        break missingId;
      }

      id = R.ViewIds.tv_login_number_hint;
      TextView tvLoginNumberHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNumberHint == null) {
        break missingId;
      }

      id = R.ViewIds.tv_login_protocol;
      TextView tvLoginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginProtocol == null) {
        break missingId;
      }

      id = R.ViewIds.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.ViewIds.tv_pwd_login_switch;
      TextView tvPwdLoginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLoginSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.tv_register_tip;
      TextView tvRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTip == null) {
        break missingId;
      }

      // No type check applies beyond View, so only a null result can fail this step.
      id = R.ViewIds.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager_logintype;
      ViewPager viewPagerLogintype = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLogintype == null) {
        break missingId;
      }

      id = R.ViewIds.vioce_info;
      TextView vioceInfo = ViewBindings.findChildViewById(rootView, id);
      if (vioceInfo == null) {
        break missingId;
      }

      id = R.ViewIds.vioce_send;
      TextView vioceSend = ViewBindings.findChildViewById(rootView, id);
      if (vioceSend == null) {
        break missingId;
      }

      id = R.ViewIds.voice_code_layout;
      LinearLayout voiceCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceCodeLayout == null) {
        break missingId;
      }

      // The cast root is passed twice: as rootView and as root. The argument order here follows
      // the constructor's parameter order one for one.
      return new LoginUiNewBinding((ConstraintLayout) rootView, accountNum, cbLoginProtocol,
          findbackpwd, groupPwd, groupSmsCode, hsnoLoginlayout, hsnoMore, hsnoNum,
          loginCloseLayout, loginbtn, logintypeLine, numTypeInfo, otherlogintypeRightTv,
          otherlogintypeTv, phonumLoginlayout, progressbar, root, textView, thirdLoginFrame,
          titieTv, tvLoginNumberHint, tvLoginProtocol, tvMore, tvPwdLoginSwitch, tvRegisterTip,
          view1, view2, viewPagerLogintype, vioceInfo, vioceSend, voiceCodeLayout);
    }
    // getResourceName converts the failing int id into its "package:type/entry" name for the
    // message; an id missing from these resources makes it throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
