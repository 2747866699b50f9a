/*
 * Binds the account share card's views, whose layout is inflated straight into a caller-supplied
 * parent. inflate then binds against that parent itself, so the binding's root is the parent
 * rather than a view from the layout. bind resolves ten required children by ID and throws, naming
 * the first one missing. Every field is final and set once by the private constructor after all
 * lookups succeed.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cpiz.android.bubbleview.BubbleFrameLayout;
import com.dordevo.share_business.R;
import com.dordevo.share_business.widget.QRCodeView;
import com.draledor.controls.text.ResizeTextView;
import com.draledor.stock.ui.widget.UserIconLayout;

import java.util.Objects;

@Instrumented
public final class ShareCardBinding implements ViewBinding {
  /**
   * Whatever view was given to bind; after inflate, this is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BubbleFrameLayout bubbleContentView;

  @NonNull
  public final ConstraintLayout shareCoreLayout;

  @NonNull
  public final ResizeTextView copyWriter;

  @NonNull
  public final CardView shareRootCard;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView shareBgImage;

  @NonNull
  public final QRCodeView qrCodeView;

  @NonNull
  public final ResizeTextView channelTitleView;

  @NonNull
  public final UserIconLayout userIconLayout;

  private ShareCardBinding(@NonNull View rootView,
      @NonNull BubbleFrameLayout bubbleContentView, @NonNull ConstraintLayout shareCoreLayout,
      @NonNull ResizeTextView copyWriter, @NonNull CardView shareRootCard,
      @NonNull ImageView topImage, @NonNull ImageView logoImage, @NonNull ImageView shareBgImage,
      @NonNull QRCodeView qrCodeView, @NonNull ResizeTextView channelTitleView,
      @NonNull UserIconLayout userIconLayout) {
    this.rootView = rootView;
    this.bubbleContentView = bubbleContentView;
    this.shareCoreLayout = shareCoreLayout;
    this.copyWriter = copyWriter;
    this.shareRootCard = shareRootCard;
    this.topImage = topImage;
    this.logoImage = logoImage;
    this.shareBgImage = shareBgImage;
    this.qrCodeView = qrCodeView;
    this.channelTitleView = channelTitleView;
    this.userIconLayout = userIconLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because bind below searches the parent itself. This check fails fast with
    // the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int __i=R.layout.common_account_share_view;
    if(!Objects.nonNull(inflater)){
      inflater.inflate(__i, parent);
    }else {
      // For a non-null inflater, the two-argument form inflates the layout into parent, which is
      // the view bind searches next.
      XMLParseInstrumentation.inflate(inflater, __i, parent);
    }
    // getRoot therefore returns this parent, and every field is found among its descendants.
    return bind(parent);
  }

  @NonNull
  public static ShareCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it on the missing view. The ten lookups run
    // in declared order, and the first miss decides the message.
    missingId: {
      id = R.ViewIds.bfl_content_view;
      BubbleFrameLayout bubbleContentView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContentView == null) {
        break missingId;
      }

      id = R.ViewIds.cl_share_core_id;
      ConstraintLayout shareCoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareCoreLayout == null) {
        break missingId;
      }

      id = R.ViewIds.copy_writer;
      ResizeTextView copyWriter = ViewBindings.findChildViewById(rootView, id);
      if (copyWriter == null) {
        break missingId;
      }

      id = R.ViewIds.cv_share_root;
      CardView shareRootCard = ViewBindings.findChildViewById(rootView, id);
      if (shareRootCard == null) {
        break missingId;
      }

      // Field names differ from IDs here (topImage reads imageView7, logoImage reads ivLogo), so
      // trace a field back to the layout by its ID.
      id = R.ViewIds.imageView7;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.ViewIds.ivLogo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.ViewIds.iv_share_bg;
      ImageView shareBgImage = ViewBindings.findChildViewById(rootView, id);
      if (shareBgImage == null) {
        break missingId;
      }

      id = R.ViewIds.share_qrCode;
      QRCodeView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_share_channel_title;
      ResizeTextView channelTitleView = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleView == null) {
        break missingId;
      }

      id = R.ViewIds.user_icon_layout;
      UserIconLayout userIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (userIconLayout == null) {
        break missingId;
      }

      // Reached only when all ten views were found. rootView is passed without a cast because the
      // root field is a plain View.
      return new ShareCardBinding(rootView, bubbleContentView, shareCoreLayout, copyWriter,
          shareRootCard, topImage, logoImage, shareBgImage, qrCodeView, channelTitleView,
          userIconLayout);
    }
    // For example, if user_icon_layout is absent, id still holds its ID and the message ends in
    // id/user_icon_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
