/*
 * A ListenerHub whose createWrapper wraps the sink in EventSinkAdapter, then BarViews, then
 * AuthStore with 6.
 */
package app.ui;

public final class WrapperFactory extends ListenerHub {
    public WrapperFactory(HostContext hostContext) {
        super(hostContext);
    }

    @Override
    public final AuthStore createWrapper(EventSink eventSink) {
        return new AuthStore(new BarViews(new EventSinkAdapter(eventSink)), 6);
    }
}
