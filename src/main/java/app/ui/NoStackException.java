/*
 * Single shared exception whose stack trace is set to LightweightException.EMPTY_STACK_TRACE once,
 * when the class loads.
 */
package app.ui;

public final class NoStackException extends LightweightException {

   public static final NoStackException INSTANCE = new NoStackException();

   static {
      INSTANCE.setStackTrace(LightweightException.EMPTY_STACK_TRACE);
   }
}
