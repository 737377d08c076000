/*
 * Argument exception whose message gives an unpaired surrogate's index and the limit.
 */
package app.ui;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int limit) {
        super(MessageBuilder.concat("Unpaired surrogate at index ", " of ", index, limit));
    }
}
