// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

public final class QueryPurchasesParams {

    public final String productType;

    public QueryPurchasesParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static final class Builder {

        public String productType;
    }
}
