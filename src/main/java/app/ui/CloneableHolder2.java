/*
 * Returns the host given to the constructor and clones by delegating to copyInstance from
 * ContinuationSupport.
 */
package app.ui;

public final class CloneableHolder2 extends ContinuationSupport implements Cloneable2 {
   @Override
   public final Host getHost() {
      return this.host;
   }

   @Override
   public final Object clone() {
      return this.copyInstance();
   }

   public CloneableHolder2(Host host) {
      super(host);
   }
}
