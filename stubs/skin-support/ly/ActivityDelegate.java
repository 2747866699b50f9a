/*
 * Stand-in for the skin engine's view factory hook (ly.ActivityDelegate, skin-support's
 * SkinLayoutInflater under the app's name), which no registry serves: makes a view for a layout
 * tag, or null to leave it to the default inflater.
 */
package ly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface ActivityDelegate {
    View createView(Context context, String name, AttributeSet attrs);
}
