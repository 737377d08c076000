/*
 * Coroutine body that fetches a URL with a shared OkHttp client and returns a domain string taken
 * from the reply, or null. A JSON body is decoded as DomainResponse and its domain is used; any
 * other body is used as trimmed text. HTTP error codes and exceptions set
 * DomainResolver.lastFailoverReason and return null instead of throwing.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.telviren.android.api.models.DomainResponse;

public final class DomainFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String host;

    public DomainFetchJob(String str, Continuation continuation) {
        super(2, continuation);
        this.host = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DomainFetchJob(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a fresh instance with the same host, so each invocation has its own state.
        return ((DomainFetchJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        Request.Builder requestBuilder;
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension points,
        // so it runs straight through in a single call.
        ResultKt.throwOnFailure(obj);
        try {
            requestBuilder = new Request.Builder();
            requestBuilder.url(this.host);
            requestBuilder.method("GET", null);
            // execute blocks the calling thread until the response arrives, so this job must run
            // off the Android main thread.
            Response response = ((OkHttpClient) DomainResolver.lazyDefaultDomain.getValue()).newCall(requestBuilder.build()).execute();
            try {
                if (!response.isSuccessful()) {
                    // A status outside 200 to 299, for example 503, sets the reason to http_503,
                    // logs the code and yields null.
                    DomainResolver.lastFailoverReason = "http_" + response.code();
                    int i = response.code();
                    AnalyticsLogger.logNetworkError$default("domain/fetch", new Integer(i), null, 4);
                    str = null;
                } else if (response.body() == null) {
                    str = null;
                } else {
                    String raw = response.body().string();
                    try {
                        str = DomainResolver.stateJson.decodeFromString(DomainResponse.Companion.serializer(), raw).getDomain();
                    } catch (Exception ignored) {
                        // not JSON: the body is the bare domain
                        str = StringsKt.trim((CharSequence) raw).toString();
                    }
                    // Both the decoded value and the plain-text value must pass isValidUrl;
                    // otherwise the result is null and invalid_domain is logged.
                    if (!DomainResolver.INSTANCE.isValidUrl(str)) {
                        AnalyticsLogger.logNetworkError(null, "domain/fetch", "invalid_domain");
                        str = null;
                    }
                }
            } catch (Throwable th) {
                // closeFinally closes the response and attaches any close error to th as a
                // suppressed exception before th is rethrown to the outer catch.
                CloseableKt.closeFinally(response, th);
                throw th;
            }
            CloseableKt.closeFinally(response, null);
            return str;
        } catch (Exception e) {
            e.getMessage();
            DomainResolver domainResolver = DomainResolver.INSTANCE;
            // Any exception, such as a failed connection or a malformed URL rejected by
            // Request.Builder.url, is turned into a reason by classifyError, and the job returns
            // null.
            DomainResolver.lastFailoverReason = AnalyticsLogger.classifyError(e.getMessage());
            e.getMessage();
            return null;
        }
    }
}
