/*
 * Immutable holder for one on/off flag, fixed at construction.
 */
package com.galvovex.home.model;

public class SwitchState {

    private boolean on;

    public SwitchState(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

}
