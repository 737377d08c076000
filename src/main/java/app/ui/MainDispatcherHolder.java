/*
 * Picks once, at class load, which DelayProvider serves coroutine delays.
 */
package app.ui;

public abstract class MainDispatcherHolder {
   public static final DelayProvider mainDispatcher;

   static {
      int props = SystemProps.value;
      String value = null;
      try {
         value = System.getProperty("kotlinx.coroutines.main.delay");
      } catch (SecurityException e) {
      }

      // The main dispatcher handles delays only when the property opts in.
      DelayProvider dispatcher;
      // The main dispatcher is used only if the property parses as true and the dispatcher
      // implements DelayProvider. A missing property, a SecurityException or any other value falls
      // back to DefaultExecutor.
      if (value != null ? !Boolean.parseBoolean(value) : true) {
         dispatcher = DefaultExecutor.instance;
      } else {
         DefaultDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
         CoroutineContext main = MainDispatcherLoader.dispatcher;
         ViewOwner inner = ((ViewOwner)main).inner;
         dispatcher = !(main instanceof DelayProvider) ? DefaultExecutor.instance : (DelayProvider)main;
      }

      mainDispatcher = dispatcher;
   }
}
