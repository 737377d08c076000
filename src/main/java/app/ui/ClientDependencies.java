/*
 * Immutable holder that bundles an executor, HTTP client, configuration and scheduler so they
 * travel as one value; the constructor stores them without null checks.
 */
package app.ui;

import java.util.concurrent.Executor;

public final class ClientDependencies
{
    public final Executor executor;
    public final HttpClient client;
    public final ClientConfig config;
    public final Scheduler scheduler;

    public ClientDependencies(Executor executor, HttpClient client, ClientConfig config, Scheduler scheduler)
    {
        this.executor = executor;
        this.client = client;
        this.config = config;
        this.scheduler = scheduler;
    }
}
