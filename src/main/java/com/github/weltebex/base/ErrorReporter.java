package com.github.weltebex.base;

import android.util.Log;

public final class ErrorReporter {
    /**
     * Logs a fixed message only; nothing about the cause is kept.
     */
    public static void report() {
        Log.e("ErrorReporter", "the pro flag could not be read");
    }
}
