package animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.fragment.app.FragmentTransaction;

import com.dordevo.quotes.R;

/**
 * The turn between a stock page's two views (simple quotation and full detail): the page's
 * transaction is marked with a pair of animations, and the rotating fragments (BaseRotateFragment)
 * turn that pair into a flip about the vertical axis: the outgoing view folds to its centre line
 * and the incoming one unfolds from it.
 */
public final class AnimationFactory {
    private static final long HALF_TURN_MILLIS = 150L;

    private AnimationFactory() {
    }

    public static void applyTransition(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
    }

    /** The flip half for a transaction marked by applyTransition; null for any other animation. */
    public static Animation createAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != R.anim.fade_in && nextAnim != R.anim.fade_out) {
            return null;
        }
        ScaleAnimation half = new ScaleAnimation(enter ? 0f : 1f, enter ? 1f : 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        half.setDuration(HALF_TURN_MILLIS);
        if (enter) {
            half.setStartOffset(HALF_TURN_MILLIS);
        }
        return half;
    }
}
