package delegate;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.draledor.activity.DefaultActivityDelegate;
import com.draledor.common.tools.LanguageUtils;

/**
 * The app's activity delegate: keeps each screen at font scale 1 when it resumes and when its
 * configuration changes, as the application does for the activities it already holds.
 */
public class ActivityDelegateImpl extends DefaultActivityDelegate {

    public ActivityDelegateImpl(Activity activity) {
        super(activity);
    }

    @Override
    public Resources wrapResources(Resources resources) {
        LanguageUtils.resetFontScale(activity, resources);
        return resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtils.resetActivityFontScale(activity);
    }
}
