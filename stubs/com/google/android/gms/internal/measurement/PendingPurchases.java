// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package com.google.android.gms.internal.measurement;

public final class PendingPurchases {
}
