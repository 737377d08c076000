/*
 * Value object that pairs a required payload with an optional priority and optional product data.
 * equals and hashCode cover all three fields and treat null in the optional ones as a value of its
 * own.
 */
package app.ui;

/**
 * Неизменяемое событие: полезная нагрузка, приоритет и данные продукта.
 */
public final class TransportEvent {
    public final Object payload;
    public final EventPriority priority;
    public final EventProductData productData;

    public TransportEvent(Object payload, EventPriority priority, EventProductData productData) {
        // Only payload is required. Rejecting null here lets equals and hashCode call it without a
        // check.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TransportEvent) {
            TransportEvent that = (TransportEvent) o;
            return this.payload.equals(that.payload)
                    && (this.priority == null ? that.priority == null : this.priority.equals(that.priority))
                    && (this.productData == null ? that.productData == null : this.productData.equals(that.productData));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field's hash, counting null as 0. A last multiply
        // runs after the final field.
        int h$ = 1000003;
        h$ *= 1000003;
        h$ ^= this.payload.hashCode();
        h$ *= 1000003;
        h$ ^= (this.priority == null) ? 0 : this.priority.hashCode();
        h$ *= 1000003;
        h$ ^= (this.productData == null) ? 0 : this.productData.hashCode();
        h$ *= 1000003;
        return h$;
    }

    @Override
    public String toString() {
        // code and eventContext always print as null; only payload, priority and productData come
        // from fields.
        return "Event{"
                + "code=" + null + ", "
                + "payload=" + this.payload + ", "
                + "priority=" + this.priority + ", "
                + "productData=" + this.productData + ", "
                + "eventContext=" + null
                + "}";
    }
}
