/*
 * Tracks one request and response pair on a connection, driving the body codec and recording
 * failures on the shared connection and on the exchange finder. Header reads and body opening go
 * through codec, and any IOException they raise is passed to trackFailure before it is rethrown.
 * finishExchange reports to the call which halves are done.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class Exchange {
    public final Call call;
    public final JobKey eventListener;
    public final ExchangeFinder exchangeFinder;
    public final BodyCodec codec;
    public final RealConnection connection;
    public boolean responseDone;
    public boolean hasFailure;

    public Exchange(Call call, ExchangeFinder exchangeFinder, BodyCodec bodyCodec) {
        JobKey jobKey = JobKey.NONE;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(exchangeFinder, "finder");
        this.call = call;
        this.eventListener = jobKey;
        this.exchangeFinder = exchangeFinder;
        this.codec = bodyCodec;
        this.connection = bodyCodec.getConnection();
    }

    public final IOException finishExchange(boolean responseBodyDone, boolean requestBodyDone, IOException exception) {
        // The failure is recorded first, so the connection's state is updated before the call
        // learns that the exchange finished.
        if (exception != null) {
            trackFailure(exception);
        }
        JobKey jobKey = this.eventListener;
        Call call = this.call;
        if (requestBodyDone) {
            jobKey.getClass();
            if (exception != null) {
                Intrinsics.checkNotNullParameter(call, "call");
            } else {
                Intrinsics.checkNotNullParameter(call, "call");
            }
        }
        if (responseBodyDone) {
            jobKey.getClass();
            if (exception != null) {
                Intrinsics.checkNotNullParameter(call, "call");
            } else {
                Intrinsics.checkNotNullParameter(call, "call");
            }
        }
        // The call gets both completion flags and returns the exception the caller should
        // propagate.
        return call.messageDone(this, requestBodyDone, responseBodyDone, exception);
    }

    public final RealResponseBody openResponseBody(HttpResponse httpResponse) throws IOException {
        BodyCodec bodyCodec = this.codec;
        try {
            // lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }
            String contentType = HttpResponse.header(httpResponse, "Content-Type");
            long contentLength = bodyCodec.reportedContentLength(httpResponse);
            // The codec's raw source is wrapped in a ResponseBodySource tied to this exchange and
            // the reported length, then buffered before being handed to the response body.
            return new RealResponseBody(contentType, contentLength, CoroutineLauncher.buffer(new ResponseBodySource(this, bodyCodec.openResponseBodySource(httpResponse), contentLength)), 0);
        } catch (IOException e) {
            this.eventListener.getClass();
            Intrinsics.checkNotNullParameter(this.call, "call");
            trackFailure(e);
            throw e;
        }
    }

    public final ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException {
        try {
            ResponseBuilder builder = this.codec.readResponseHeaders(expectContinue);
            // A null builder is returned as is; a non-null one is linked to this exchange.
            if (builder != null) {
                builder.exchange = this;
            }
            return builder;
        } catch (IOException e) {
            this.eventListener.getClass();
            Intrinsics.checkNotNullParameter(this.call, "call");
            trackFailure(e);
            throw e;
        }
    }

    public final void trackFailure(IOException exception) {
        this.hasFailure = true;
        this.exchangeFinder.trackFailure(exception);
        RealConnection realConnection = this.codec.getConnection();
        Call call = this.call;
        // Counter and flag updates run under the connection's monitor, so they don't interleave
        // with other code that synchronizes on the same connection.
        synchronized (realConnection) {
            Intrinsics.checkNotNullParameter(call, "call");
            if (exception instanceof StreamResetException) {
                // Error code 8 is tolerated once per connection. The first such reset only raises
                // refusedStreamCount to 1, and the second makes it 2, which retires the connection
                // from new exchanges and counts a route failure.
                if (((StreamResetException) exception).errorCode == 8) {
                    int refusedStreams = realConnection.refusedStreamCount + 1;
                    realConnection.refusedStreamCount = refusedStreams;
                    if (refusedStreams > 1) {
                        realConnection.noNewExchanges = true;
                        realConnection.routeFailureCount++;
                    }
                } else if (((StreamResetException) exception).errorCode != 9 || !call.canceled) {
                    realConnection.noNewExchanges = true;
                    realConnection.routeFailureCount++;
                }
            } else if ((realConnection.http2Connection != null) && !(exception instanceof ConnectionShutdownException)) {
                return;
            } else {
                realConnection.noNewExchanges = true;
                // A route failure is reported only while successCount is still zero; otherwise the
                // connection is just retired.
                if (realConnection.successCount == 0) {
                    RealConnection.connectFailed(call.client, realConnection.route, exception);
                    realConnection.routeFailureCount++;
                }
            }
        }
    }
}
