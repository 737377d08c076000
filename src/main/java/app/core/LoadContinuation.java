/*
 * Coroutine frame for a suspended Loader.load call that keeps four saved strings and a saved time
 * across suspension. On resume it stores the result, sets the label's sign bit and calls load
 * again with a null first argument.
 */
package app.core;

public final class LoadContinuation extends CoroutineFrame {
   public Loader savedLoader;
   public String savedFirst;
   public String savedSecond;
   public String savedThird;
   public String savedFourth;
   public long savedTime;
   public int label;
   public Object result;
   public final Loader loader;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.loader.load(null, this);
   }

   public LoadContinuation(Loader loader, Resumable completion) {
      super(completion);
      this.loader = loader;
   }
}
