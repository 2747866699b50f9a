/*
 * Declares on/off getters for five app features; only auto refresh, vibrate and notify also have
 * setters.
 */
package com.draledor.stock.tool;

public interface FeatureFlags {

    boolean isAutoRefreshEnabled();

    void setAutoRefreshEnabled(boolean enabled);

    boolean isSoundEnabled();

    boolean isVibrateEnabled();

    void setVibrateEnabled(boolean enabled);

    boolean isNotifyEnabled();

    void setNotifyEnabled(boolean enabled);

    boolean isDarkModeEnabled();
}
