/*
 * Draws 27 index letters in equal rows over the view's height and maps a touch's y position to a
 * row with the same arithmetic. touchedIndex holds the row last reported, is cleared on each down
 * and on release or cancel, and is compared with every new row.
 */
package com.galvovex.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.home.R;
import com.galvovex.home.utils.imageloader.DensityUtil;

/**
 * A column of the letters A to Z and #. Touching it reports the letter under the finger each time
 * that letter changes.
 */
public class SideBar extends View {

    public interface LetterChangeListener {
        void onTouchingLetterChanged(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterChangeListener listener;
    /**
     * Index of the letter last reported during the current touch, -1 when none.
     */
    private int touchedIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.text_light));
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 dp converted to pixels for the letter size.
        paint.setTextSize(DensityUtil.dip2px(context, 12));
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division splits the height evenly, e.g. a 540px bar gives 20px rows.
        float itemHeight = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        // baseline that centres the text vertically in its row
        float offset = (itemHeight - paint.descent() - paint.ascent()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, itemHeight * i + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // A new gesture forgets the old letter, so its first letter is reported even when
                // it repeats the previous one.
                touchedIndex = -1;
            }
            // e.g. y 250 in a 540px bar gives 250 / 540 * 27 = 12.5, truncated to 12, the letter
            // M.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Indexes outside the view are ignored, not clamped; y just above the top, e.g. -10,
            // truncates to 0 and reports A.
            if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
        } else {
            // Up, cancel or any other action ends tracking.
            touchedIndex = -1;
        }
        // Consumes every event, so the view keeps receiving the gesture's move events.
        return true;
    }
}
