package app.tellera;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.included_empty, the empty state the P/L layouts include; the callers only
 * show and hide its root.
 */
public final class IncludedEmptyBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private IncludedEmptyBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedEmptyBinding bind(@NonNull View rootView) {
        return new IncludedEmptyBinding(rootView);
    }
}
