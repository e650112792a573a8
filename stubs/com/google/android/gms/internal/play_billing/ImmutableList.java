// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ImmutableList {

    private ImmutableList() {
    }

    public static <E> List<E> copyOf(Collection<? extends E> elements) {
        return Collections.unmodifiableList(new ArrayList<E>(elements));
    }
}
