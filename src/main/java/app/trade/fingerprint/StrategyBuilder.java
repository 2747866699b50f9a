/*
 * Fluent builder that checks a context and fragment manager are set, creates the simple strategy
 * or the controller variant, and hands it the callback. After each build it clears the context,
 * fragment manager and callback so a second build needs them set again.
 */
package app.trade.fingerprint;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public class StrategyBuilder {
    /**
     * 0 selects SimpleFingerprintStrategy; any other value selects TradeFingerprintController,
     * which also takes the lifecycle owner.
     */
    private int strategyType = 0;
    private Context context;
    private FragmentManager fragmentManager;
    private LifecycleOwner owner;
    private FingerprintCallback callback;

    public FingerprintStrategy build() {
        if (context == null) {
            throw new RuntimeException("StrategyBuilder : context is null");
        }

        if (fragmentManager == null) {
            throw new RuntimeException("StrategyBuilder : fragment manager is null");
        }

        FingerprintStrategy strategy;

        if (strategyType == 0) {
            strategy = new SimpleFingerprintStrategy(context, fragmentManager);
        } else {
            // owner is passed through unchecked and may be null.
            strategy = new TradeFingerprintController(context, fragmentManager, owner);
        }
        strategy.setCallback(callback);

        // Clearing these means a second build on the same builder without new setters throws
        // "context is null". owner and strategyType are kept.
        callback = null;
        context = null;
        fragmentManager = null;

        return strategy;
    }

    public StrategyBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public StrategyBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public StrategyBuilder setLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;
        return this;
    }

    public StrategyBuilder setCallback(FingerprintCallback callback) {
        this.callback = callback;
        return this;
    }

    public StrategyBuilder useSimpleStrategy() {
        this.strategyType = 0;
        return this;
    }

    public StrategyBuilder useFingerprintStrategy() {
        this.strategyType = 1;
        return this;
    }
}
