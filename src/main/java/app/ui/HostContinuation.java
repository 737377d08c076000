/*
 * host() exposes the inherited host field, and clone() delegates to copy().
 */
package app.ui;

public final class HostContinuation extends ContinuationSupport implements Cloneable2 {
   @Override
   public final Host host() {
      return this.host;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   public HostContinuation(Host host) {
      super(host);
   }
}
