// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
package billing;

import java.util.List;

public final class QueryProductDetailsParams {

    public final List<Product> productList;

    public QueryProductDetailsParams(Builder builder) {
        this.productList = builder.productList;
    }

    public static final class Builder {

        public List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }
    }

    public static final class Product {

        public final String productId;
        public final String productType;

        Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static final class Builder {

            public String productId;
            public String productType;

            public Product build() {
                return new Product(this);
            }
        }
    }
}
