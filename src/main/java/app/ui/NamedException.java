/*
 * Exception carrying only a message, passed unchanged to MessageException.
 */
package app.ui;

public final class NamedException extends MessageException {
   private static final long serialVersionUID = 3283890091615336259L;

   public NamedException(String message) {
      super(message);
   }
}
