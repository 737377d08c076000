/*
 * Pairs a Host with an integer kind. getHost returns the inherited host and clone returns copy(),
 * and both give the same result for every kind, including values outside 0 to 4.
 */
package app.ui;

public final class KindedWrapper extends ContinuationSupport implements Cloneable2 {
    public final int kind;

    public KindedWrapper(Host host, int kind) {
        super(host);
        this.kind = kind;
    }

    @Override
    public final Host getHost() {
        return switch (this.kind) {
            case 0, 1, 2, 3, 4 -> host;
            default -> host;
        };
    }

    @Override
    public final Object clone() {
        Object result;

        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                result = this.copy();
                break;
            default:
                result = this.copy();
        }

        return result;
    }
}
