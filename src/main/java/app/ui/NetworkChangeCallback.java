/*
 * Turns ConnectivityManager events into owner-specific reactions: key 0 reschedules NetworkProbe
 * with a 3000 ms delay when a probe config is set, key 1 posts a private DNS check on all three
 * handled events, key 3 reports availability to the sheet through its handler, and a
 * TunnelListFragment tracks whether a network is present. Events a key does not handle go to the
 * NetworkCallback defaults.
 */
package app.ui;

import ru.telviren.android.fragment.TunnelListFragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

/**
 * One callback class serves several owners. key selects the behaviour, and type holds the owner,
 * cast per key: 0 Context, 1 ModeFragment, 3 WebPageSheet, anything else
 * TunnelListFragment. A key paired with the wrong owner type throws ClassCastException.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Fixed at construction, so an instance handles events the same way for its whole life.
     */
    public final int key;
    public final Object type;

    /**
     * Owner comes first and key second; the pairing is not checked here, only when an event casts
     * the owner.
     */
    public NetworkChangeCallback(Object obj, int i) {
        this.key = i;
        this.type = obj;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.key) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                // With no probe config set, network events for key 0 are ignored.
                if (NetworkProbe.probeConfig != null) {
                    NetworkProbe networkProbe = NetworkProbe.INSTANCE;
                    Context context = (Context) this.type;
                    NetworkProbe.schedule(context, 3000L);
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(network, "network");
                ModeFragment.postPrivateDnsCheck((ModeFragment) this.type);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(network, "network");
                WebPageSheet webPageSheet = (WebPageSheet) this.type;
                // Posting to the sheet's handler runs onNetworkChanged on that handler's thread
                // instead of the thread that delivers the network callback.
                webPageSheet.handler.post(() -> webPageSheet.onNetworkChanged(true));
                break;
            default:
                Intrinsics.checkNotNullParameter(network, "network");
                TunnelListFragment homeFragment = (TunnelListFragment) this.type;
                // The flag makes onNetworkAvailable run only on a change from no network to
                // network; further onAvailable calls while it is set do nothing.
                if (!homeFragment.hasNetworkTransport) {
                    homeFragment.hasNetworkTransport = true;
                    ru.telviren.android.fragment.OnNetworkAvailableKt.onNetworkAvailable(homeFragment);
                }
                break;
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties lp) {
        switch (this.key) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(lp, "lp");
                if (NetworkProbe.probeConfig != null) {
                    NetworkProbe networkProbe = NetworkProbe.INSTANCE;
                    Context context = (Context) this.type;
                    NetworkProbe.schedule(context, 3000L);
                    break;
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(lp, "lp");
                ModeFragment.postPrivateDnsCheck((ModeFragment) this.type);
                break;
            default:
                // Keys other than 0 and 1 have no link-property handling and use the base
                // behaviour.
                super.onLinkPropertiesChanged(network, lp);
                break;
        }
    }

    @Override
    public void onLost(Network network) {
        // Here TunnelListFragment is key 4, and other keys, including 0, fall to the base class. In
        // onAvailable, TunnelListFragment is the default branch.
        switch (this.key) {
            case 1:
                Intrinsics.checkNotNullParameter(network, "network");
                ModeFragment.postPrivateDnsCheck((ModeFragment) this.type);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(network, "network");
                WebPageSheet webPageSheet = (WebPageSheet) this.type;
                webPageSheet.handler.post(() -> webPageSheet.onNetworkChanged(false));
                break;
            case 4:
                Intrinsics.checkNotNullParameter(network, "network");
                TunnelListFragment homeFragment = (TunnelListFragment) this.type;
                if (homeFragment.hasNetworkTransport) {
                }
                // Cleared whatever its earlier value, so the next onAvailable calls
                // onNetworkAvailable again.
                homeFragment.hasNetworkTransport = false;
                break;
            default:
                super.onLost(network);
                break;
        }
    }
}
