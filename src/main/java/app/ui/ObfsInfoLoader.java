package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.Map;

import ru.telviren.android.Application;
import ru.telviren.android.backend.Backend;
import ru.telviren.android.backend.Tunnel;
import ru.telviren.android.databinding.ObservableSortedKeyedArrayList;

public final class ObfsInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ObservableSortedKeyedArrayList tunnels;

    public ObfsInfoLoader(ObservableSortedKeyedArrayList observableSortedKeyedArrayList, Continuation continuation) {
        super(2, continuation);
        this.tunnels = observableSortedKeyedArrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ObfsInfoLoader obfsInfoLoader = new ObfsInfoLoader(this.tunnels, continuation);
        obfsInfoLoader.value = obj;
        return obfsInfoLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns the string that invokeSuspend computes, rather than Unit.
        return ((ObfsInfoLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object createFailure;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        AbstractList tunnelList = this.tunnels;
        try {
            WeakReference instanceRef = Application.Companion.getInstance();
            Map obfsInfo;
            Backend backend = AppContext.get().getBackend();
            if (backend != null) {
                // Index 0 throws on an empty list, and the catch below turns that into the empty
                // result.
                obfsInfo = backend.getObfsInfo((Tunnel) tunnelList.get(0));
            } else {
                obfsInfo = null;
            }
            if (obfsInfo == null) {
                obfsInfo = kotlin.collections.MapsKt.emptyMap();
            }
            // An empty map returns the empty string at once, without calling the formatter.
            createFailure = obfsInfo.isEmpty() ? "" : TunnelInfoFormat.detectEndpointFamily(obfsInfo);
        } catch (Throwable th) {
            // Wrapping the throwable as a Result failure lets the check below replace it with the
            // empty string, so the caller gets a string either way.
            createFailure = ResultKt.createFailure(th);
        }
        String str = "";
        if (createFailure instanceof kotlin.Result.Failure) {
            createFailure = str;
        }
        return createFailure;
    }
}
