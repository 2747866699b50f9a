package com.draledor.controls.recycler;

/** A list row's change payload: whether the new price rose (true) or fell (false), for the row's flash. */
public final class BooleanHolder {
    private final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
