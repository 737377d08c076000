/*
 * Turns a TunnelGuard and an action code into a Runnable, so one class can post any of six static
 * TunnelGuard routines; both fields are final and set once.
 */
package ru.telviren.android.backend;

// Runs one of TunnelGuard's deferred actions, selected by {@code action}.
public final class TunnelGuardTask implements Runnable {
  public final int action;
  public final TunnelGuard guard;

  public TunnelGuardTask(TunnelGuard guard, int action) {
    this.action = action;
    this.guard = guard;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0:
        TunnelGuard.runTick(guard);
        return;
      case 1:
        TunnelGuard.forceStopAfterDeadline(guard);
        return;
      case 2:
        TunnelGuard.handleNetworkChange(guard);
        return;
      case 3:
        TunnelGuard.verifyConnectivity(guard);
        return;
      case 4:
        TunnelGuard.runRetry(guard);
        return;
      // Values outside 0 to 4, such as 5 or -1, all fall through to recheckTunnel.
      default:
        TunnelGuard.recheckTunnel(guard);
        return;
    }
  }
}
