/*
 * Keeps one theme resolver per fragment in a static weak map and hands out a ContextThemeWrapper
 * whose style follows the red-rise or green-rise setting. obtain registers a view-destroyed
 * callback that drops the fragment's entry. It then returns the cached resolver or builds one on
 * the fragment's activity. getThemeWrapper rebuilds the wrapper only when the style id changes.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordevo.quotes.R;

import java.util.WeakHashMap;

import theme.ThemeUtils;


/**
 * 按Fragment缓存ETF主题上下文，主题随涨跌颜色风格切换
 */
public final class EtfThemeResolver {
    /**
     * Created lazily in obtain; weak keys also let an entry go once its fragment is collected.
     */
    private static WeakHashMap<Fragment, EtfThemeResolver> fragmentResolvers;
    private final Context context;

    private ContextThemeWrapper themeWrapper;

    public EtfThemeResolver(Context context) {
        this.context = context;
    }

    public static EtfThemeResolver obtain(@NonNull Fragment fragment) {
        // A new callback is registered on every call; each one removes itself and the entry when
        // that fragment's view is destroyed.
        fragment.getParentFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == fragment) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    // The map is created further down in the same obtain call, before this
                    // callback can fire, so it is not null here.
                    getResolverCache().remove(f);
                }
            }
        }, false);

        if (fragmentResolvers == null) {
            fragmentResolvers = new WeakHashMap<>();
        }

        EtfThemeResolver resolver = fragmentResolvers.get(fragment);
        if (resolver == null) {
            resolver = new EtfThemeResolver(fragment.getActivity());
            fragmentResolvers.put(fragment, resolver);
        }
        return resolver;
    }

    public ContextThemeWrapper getThemeWrapper() {
        int styleId = getThemeStyle();
        // Example: after the setting flips from red-rise to green-rise, the stored wrapper's theme
        // id no longer matches, and a new one is built on the same context.
        if (themeWrapper == null || themeWrapper.getThemeResId() != styleId) {
            themeWrapper = new ContextThemeWrapper(context, styleId);
        }
        return themeWrapper;
    }

    static WeakHashMap getResolverCache() {
        return fragmentResolvers;
    }

    private int getThemeStyle() {
        if (ThemeUtils.isRedRise()) {
            return R.style.RedRise_ETF;
        }
        return R.style.GreenRise_ETF;
    }
}
