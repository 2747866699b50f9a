/*
 * Binds an inflated bar holding a retweet checkbox and a row of image buttons. bind looks up eight
 * required child views by resource ID, stops at the first one not found, and otherwise builds the
 * binding with the root cast to LinearLayout. It reuses several ID constants that BottomBarBinding
 * also uses; because each bind searches only beneath the root it is given, lookups in one bar
 * never reach views in another.
 */
package app.post.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;

@Instrumented
public final class RetweetBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbRetweetMeanwhile;

  @NonNull
  public final ImageView emoticonButton;

  @NonNull
  public final ImageView fastButton;

  @NonNull
  public final ImageView mentionButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView pictureButton;

  @NonNull
  public final ImageView stockButton;

  @NonNull
  public final ImageView trendButton;

  private RetweetBarBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbRetweetMeanwhile, @NonNull ImageView emoticonButton,
      @NonNull ImageView fastButton, @NonNull ImageView mentionButton,
      @NonNull ImageView moreButton, @NonNull ImageView pictureButton,
      @NonNull ImageView stockButton, @NonNull ImageView trendButton) {
    this.rootView = rootView;
    this.cbRetweetMeanwhile = cbRetweetMeanwhile;
    this.emoticonButton = emoticonButton;
    this.fastButton = fastButton;
    this.mentionButton = mentionButton;
    this.moreButton = moreButton;
    this.pictureButton = pictureButton;
    this.stockButton = stockButton;
    this.trendButton = trendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetweetBarBinding bind(@NonNull View rootView) {
    // Keeps the ID in progress, so a break from the labelled block reports the first missing view.
    // With fastbutton absent, for example, id is R.ViewIds.fastbutton when the throw runs.
    int id;
    missingId: {
      id = R.ViewIds.cbRetweetMeanwhile;
      // The generic result is cast to CheckBox on assignment, so a view with this ID but another
      // class throws ClassCastException instead of taking the missing-view path.
      CheckBox cbRetweetMeanwhile = ViewBindings.findChildViewById(rootView, id);
      if (cbRetweetMeanwhile == null) {
        break missingId;
      }

      id = R.ViewIds.emoticonbutton;
      ImageView emoticonButton = ViewBindings.findChildViewById(rootView, id);
      if (emoticonButton == null) {
        break missingId;
      }

      id = R.ViewIds.fastbutton;
      ImageView fastButton = ViewBindings.findChildViewById(rootView, id);
      if (fastButton == null) {
        break missingId;
      }

      id = R.ViewIds.mentionbutton;
      ImageView mentionButton = ViewBindings.findChildViewById(rootView, id);
      if (mentionButton == null) {
        break missingId;
      }

      id = R.ViewIds.morebutton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.ViewIds.picture;
      ImageView pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.ViewIds.stockbutton;
      ImageView stockButton = ViewBindings.findChildViewById(rootView, id);
      if (stockButton == null) {
        break missingId;
      }

      id = R.ViewIds.trendbutton;
      ImageView trendButton = ViewBindings.findChildViewById(rootView, id);
      if (trendButton == null) {
        break missingId;
      }

      // The cast happens only after all eight lookups pass, so a root that is not a LinearLayout
      // but has all the children fails here with ClassCastException.
      return new RetweetBarBinding((LinearLayout) rootView, cbRetweetMeanwhile, emoticonButton,
          fastButton, mentionButton, moreButton, pictureButton, stockButton, trendButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
