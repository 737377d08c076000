/*
 * Callable that runs one of three fixed static calls, chosen by the type code given at
 * construction, and casts its two stored arguments to the types that call needs.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.debug.internal.ExchangeDebugTokenRequest;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.List;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    /**
     * 0 selects the app-check call, 1 the broadcast call, and every other value the metadata call.
     */
    public final int type;
    /**
     * A wrong argument type is not caught at construction; it surfaces as a ClassCastException
     * only when call runs.
     */
    public final Object first;
    public final Object second;

    public CallableTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0 -> {
                final DebugAppCheckProvider debugappcheckprovider = (DebugAppCheckProvider) first;
                final ExchangeDebugTokenRequest exchangedebugtokenrequest = (ExchangeDebugTokenRequest) second;
                return DebugAppCheckProvider.b(debugappcheckprovider, exchangedebugtokenrequest);
            }
            case 1 -> {
                return FcmBroadcastProcessor.b((Context) first, (Intent) second);
            }
            default -> {
                return UserMetadata.a((UserMetadata) first, (List) second);
            }
        }

    }

}
