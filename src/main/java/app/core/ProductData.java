/*
 * Value holder for an optional product id. Two instances are equal exactly when both ids are null
 * or both are equal.
 */
package app.core;

public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        boolean flag = other instanceof ProductData;
        if (!flag) {
            return false;
        }
        ProductData that = (ProductData) other;
        if (this.productId == null) {
            return that.productId == null;
        }
        return this.productId.equals(that.productId);
    }

    @Override
    public final int hashCode() {
        // The hash XORs the id's hash with 1000003. A null id hashes to 1000003, and id 7 to 7 ^
        // 1000003 = 1000004.
        int i = 1000003;
        if (this.productId == null) {
            return (0 ^ i);
        }
        return (this.productId.hashCode() ^ i);
    }

    @Override
    public final String toString() {
        return "ProductData{productId=" + this.productId + "}";
    }
}
