package tasks;

import kotlin.jvm.functions.Function1;

// Hands the items to the callback, posted on the main thread
public final class ResultCallbackRunnable implements Runnable {
    public final Function1 callback;
    public final Object items;

    public ResultCallbackRunnable(Function1 callback, int kind, Object items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        // items reaches the callback unchanged, null included.
        callback.invoke(items);
    }
}
