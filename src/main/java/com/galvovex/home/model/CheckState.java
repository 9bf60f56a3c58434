/*
 * Immutable holder for one checked flag, fixed at construction.
 */
package com.galvovex.home.model;

public class CheckState {

    private boolean checked;

    public CheckState(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

}
