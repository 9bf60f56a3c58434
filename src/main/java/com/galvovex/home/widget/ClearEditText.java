/*
 * Registers itself as its own TextWatcher, so each text change toggles the right compound
 * drawable. onTouchEvent reads that same slot to decide whether a release clears the text.
 */
package com.galvovex.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An edit text with a clear mark at its right end while it holds text; tapping the mark empties
 * it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    private final Drawable clearMark;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMark = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Sized to the text size in pixels; setCompoundDrawables, unlike the intrinsic-bounds
        // variant, needs the bounds set beforehand.
        int size = (int) getTextSize();
        clearMark.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // Hides the mark at first; the watcher is added after super's constructor, so text set
        // there does not toggle it.
        showClearMark(false);
    }

    private void showClearMark(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot, index 2.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearMark : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot is null while the mark is hidden; the total right padding includes the drawable
        // width, so a release anywhere over the mark counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // setText fires onTextChanged with length 0, which hides the mark again.
            setText("");
            // Returning true consumes this release, so super never handles this ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClearMark(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
