package app.ui;

public interface StateChangeListener extends StateObserver {
   void onStateChanged(LifecycleOwner source, LifecycleEvent2 event);
}
