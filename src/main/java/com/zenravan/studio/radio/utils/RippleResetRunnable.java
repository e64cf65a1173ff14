/*
 * Resets the held RippleDrawable to an empty state set when run; rippleDrawable must be assigned
 * first.
 */
package com.zenravan.studio.radio.utils;

import android.graphics.drawable.RippleDrawable;

class RippleResetRunnable implements Runnable {

    RippleDrawable rippleDrawable;

    @Override
    public void run() {
        rippleDrawable.setState(new int[]{});
    }
}
