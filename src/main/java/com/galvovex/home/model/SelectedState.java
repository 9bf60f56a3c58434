/*
 * Immutable holder for one selected flag, set only by the constructor.
 */
package com.galvovex.home.model;

public class SelectedState {

    private boolean selected;

    public SelectedState(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
