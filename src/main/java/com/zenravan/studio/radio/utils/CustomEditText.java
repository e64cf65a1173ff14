/*
 * Edit text that keeps the caret pinned at the end of its text, blocks the text selection action
 * mode and shows a background only while focused. Every constructor installs the same
 * selectionCallback, and onSelectionChanged pushes any other caret or selection back to the end.
 */
package com.zenravan.studio.radio.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.zenravan.studio.tvmalaysia.R;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    /**
     * Field initializers run after super() returns and before this body, so selectionCallback is
     * already set when it is passed on.
     */
    public CustomEditText(Context context) {
        super(context);
        setCustomSelectionActionModeCallback(selectionCallback);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomSelectionActionModeCallback(selectionCallback);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomSelectionActionModeCallback(selectionCallback);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        final CharSequence text = getText();
        if (text != null) {
            // Tapping at index 1 of "abc" calls setSelection(3, 3), which re-enters with start and
            // end both 3 and reaches super; the return keeps the rejected position from being
            // reported.
            if (start != text.length() || end != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(start, end);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // When focus is lost the background is removed entirely rather than swapped for another
        // drawable.
        if (focused) {
            setBackgroundResource(R.drawable.alarm_time_background_state);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        super.setCustomSelectionActionModeCallback(actionModeCallback);
    }

    // Returning false from onCreateActionMode suppresses the text selection action mode
    ActionMode.Callback selectionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

}
