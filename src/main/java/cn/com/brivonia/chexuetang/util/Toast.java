/*
 * Wraps the platform toast so callers pass a plain int duration; makeText maps it to a platform
 * length and show displays the wrapped toast.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;

/**
 * The app's toast: makeText(context, text, duration).show(), duration 0 short, 1 long.
 */
public class Toast {
    private final android.widget.Toast toast;

    private Toast(android.widget.Toast toast) {
        this.toast = toast;
    }

    public static Toast makeText(Context context, String text, int duration) {
        // Only 1 selects LENGTH_LONG; 0 and every other value fall back to LENGTH_SHORT.
        return new Toast(android.widget.Toast.makeText(context, text,
                duration == 1 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
