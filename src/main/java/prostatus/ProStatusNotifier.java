package prostatus;

import java.util.ArrayList;

import com.github.weltebex.base.BaseActivity;

public final class ProStatusNotifier {
    // Tells every open screen that the pro status changed
    public static void notifyChanged() {
        // Iterates a copy, so screens that close during the loop cannot break the iteration.
        for (BaseActivity activity : new ArrayList<>(BaseActivity.openActivities)) {
            activity.finishIfPurchased(null);
        }
    }
}
