package app.ui;

import kotlin.Unit;

import ru.telviren.android.api.models.DomainResponse;

public final class DomainFetchJob extends SuspendLambdaImpl implements BinaryFunction {
    public final String host;

    public DomainFetchJob(String str, ContinuationHandle continuation) {
        super(2, continuation);
        this.host = str;
    }

    /**
     * A restart gets a fresh job for the same host, bound to the new continuation.
     */
    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new DomainFetchJob(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DomainFetchJob) create((LaunchScope) obj, (ContinuationHandle) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        RequestBuilder requestBuilder;
        // Rethrows when the coroutine was resumed with a failure.
        ResultSupport.throwIfFailure(obj);
        try {
            requestBuilder = new RequestBuilder(4);
            requestBuilder.url(this.host);
            requestBuilder.method("GET", null);
            HttpResponse response = ((HttpClient) DomainResolver.lazyDefaultDomain.getValue()).newCall(requestBuilder.build()).execute();
            try {
                if (!response.isSuccessful()) {
                    // Non-2xx responses record the status, e.g. "http_503", and are also logged to
                    // analytics.
                    DomainResolver.lastFailoverReason = "http_" + response.code;
                    AnalyticsSink analyticsSink = AnalyticsLogger.nameValidator;
                    int i = response.code;
                    AnalyticsLogger.logNetworkErrorDefaults("domain/fetch", new Integer(i), null, 4);
                    str = null;
                } else if (response.body == null) {
                    str = null;
                } else {
                    String raw = response.body.string();
                    try {
                        JsonCodec2 jsonCodec2 = DomainResolver.stateJson;
                        jsonCodec2.getClass();
                        str = ((DomainResponse) jsonCodec2.decode(raw, DomainResponse.Companion.serializer())).domain;
                    } catch (Exception ignored) {
                        // not JSON: the body is the bare domain
                        str = StringUtils.trim(raw).toString();
                    }
                    // Both the JSON value and the plain-text fallback must pass isValidUrl.
                    // Otherwise the result is null.
                    if (!DomainResolver.INSTANCE.isValidUrl(str)) {
                        AnalyticsLogger.logNetworkError(null, "domain/fetch", "invalid_domain");
                        str = null;
                    }
                }
            } catch (Throwable th) {
                // The response is closed on both the error path and the normal path.
                CloseSupport.closeFinally(response, th);
                throw th;
            }
            CloseSupport.closeFinally(response, null);
            return str;
        } catch (Exception e) {
            e.getMessage();
            DomainResolver domainResolver = DomainResolver.INSTANCE;
            AnalyticsSink analyticsSink2 = AnalyticsLogger.nameValidator;
            // Exceptions, including those from execute and body reading, are reduced to a
            // classified reason string.
            DomainResolver.lastFailoverReason = AnalyticsLogger.classifyError(e.getMessage());
            e.getMessage();
            return null;
        }
    }
}
