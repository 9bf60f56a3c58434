/*
 * Immutable holder for one enabled flag, set only by the constructor.
 */
package com.galvovex.home.model;

public class EnabledState {

    private boolean enabled;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
