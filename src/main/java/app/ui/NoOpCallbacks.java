/*
 * Implements onStart, onStop, onEvent and onFinish with empty bodies, so subclasses override only
 * what they handle.
 */
package app.ui;

public abstract class NoOpCallbacks implements EventCallbacks {
  @Override
  public void onStart() { /* no-op */ }

  @Override
  public void onStop() { /* no-op */ }

  @Override
  public void onEvent(CallbackEvent action) { /* no-op */ }

  @Override
  public void onFinish() { /* no-op */ }
}
