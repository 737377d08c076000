/*
 * Packages a network event as a Runnable so the callback's handler runs wherever the task is
 * posted; all three fields are fixed at construction.
 */
package ru.telviren.android.backend;

import android.net.Network;

// Forwards a network event to TunnelGuard's network callback: 0 = available, otherwise lost.
public final class TunnelGuardNetworkTask implements Runnable {
  public final int action;
  public final TunnelGuard$1 callback;
  public final Network network;

  public TunnelGuardNetworkTask(TunnelGuard$1 callback, Network network, int action) {
    this.action = action;
    this.callback = callback;
    this.network = network;
  }

  @Override
  public final void run() {
    // Any action other than 0, such as 1 or -1, takes the lost branch.
    switch (action) {
      case 0:
        TunnelGuard$1.handleNetworkAvailable(callback, network);
        return;
      default:
        TunnelGuard$1.handleNetworkLost(callback, network);
        return;
    }
  }
}
