/*
 * Two-mode provider that assembles networking objects from other providers every time get is
 * called. Mode 0, from the first constructor, builds an HttpClientFactory from a context, an API
 * config and a retry policy. Mode 1 builds ClientDependencies from an executor, an API config, an
 * HttpClientFactory and a scope source, and takes a mode 0 factory as its third input.
 */
package app.ui;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Provider2 {
    public final int kind;
    public final Provider2 arg0;
    public final Provider2 arg1;
    public final Provider2 arg2;
    public final Provider2 arg3;

    public ProviderFactory(ContextSource g, Provider2 h, ConfigSource i) {
        this.kind = 0;
        DispatcherSource defaultDispatcher = CoroutineLauncher.defaultDispatcher;
        this.arg0 = g;
        this.arg1 = h;
        this.arg2 = i;
        // The fourth slot is always the shared default dispatcher rather than a caller-supplied
        // provider.
        this.arg3 = defaultDispatcher;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each call resolves the providers again and constructs a new object, so no result
                // is kept here; a provider that returns the wrong type fails the cast with
                // ClassCastException.
                Object obj = this.arg0.get();
                Context context = (Context) obj;
                Object obj2 = this.arg1.get();
                ApiConfig apiConfig = (ApiConfig) obj2;
                Object obj3 = this.arg2.get();
                RetryPolicy retryPolicy = (RetryPolicy) obj3;
                Object obj4 = this.arg3.get();
                TimeSource timeSource = (TimeSource) obj4;
                return new HttpClientFactory(context, apiConfig, retryPolicy);
            default:
                Object obj5 = this.arg0.get();
                Executor executor = (Executor) obj5;
                Object obj6 = this.arg1.get();
                ApiConfig apiConfig2 = (ApiConfig) obj6;
                Object obj7 = this.arg2.get();
                HttpClientFactory httpClientFactory = (HttpClientFactory) obj7;
                Object obj8 = this.arg3.get();
                return new ClientDependencies(executor, apiConfig2, httpClientFactory, (ScopeSource) obj8);
        }
    }

    public ProviderFactory(Provider2 g, Provider2 h, ProviderFactory i, Provider2 j) {
        this.kind = 1;
        this.arg0 = g;
        this.arg1 = h;
        this.arg2 = i;
        this.arg3 = j;
    }
}
