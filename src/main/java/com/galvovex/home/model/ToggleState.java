/*
 * Immutable holder for one enabled flag, set only by the constructor.
 */
package com.galvovex.home.model;

public class ToggleState {

    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
