/*
 * Subclass of ErrorHandlerBase built from an ElementKey, adding a mutable dirty flag and a static
 * ContextKey.
 */
package app.ui;

public final class PooledDataSource extends ErrorHandlerBase {
   public static final ContextKey pool = new ContextKey(22);
   public boolean isDirty;

   public PooledDataSource(ElementKey key) {
      super(key);
   }
}
