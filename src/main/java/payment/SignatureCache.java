package payment;

import java.util.ArrayList;
import java.util.HashMap;

public final class SignatureCache {

    // Signing certificate fingerprints, keyed by digest name
    public static final HashMap<String, ArrayList<String>> cache;

    static {
        cache = new HashMap<>();
    }

}
