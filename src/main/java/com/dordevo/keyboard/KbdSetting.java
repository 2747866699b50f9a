/*
 * Per-dialog keyboard feedback switches for key-press sound and vibration, both off by default.
 */
package com.dordevo.keyboard;

public final class KbdSetting {
    private boolean soundEnabled;
    private boolean vibrateEnabled;

    public boolean getSoundEnabled() { return soundEnabled; }
    public boolean getVibrateEnabled() { return vibrateEnabled; }

    public void setSoundEnabled(boolean enabled) { soundEnabled = enabled; }
    public void setVibrateEnabled(boolean enabled) { vibrateEnabled = enabled; }
}
