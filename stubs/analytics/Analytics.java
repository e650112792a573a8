// A plain analytics stand-in that only logs; nothing is sent anywhere.
package analytics;

import android.os.Bundle;
import android.util.Log;

public final class Analytics {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void logEvent(String name, Bundle params) {
            Log.i("Analytics", name + " " + params);
        }
    }
}
