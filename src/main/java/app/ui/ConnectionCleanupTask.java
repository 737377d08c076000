/*
 * Task whose run does one of three jobs chosen by kind. Kind 0 pings a MultiplexedConnection, 1
 * scans a ConnectionPool and evicts at most one idle connection, and any other value invokes the
 * payload as a Function0. The pool constructor fixes kind to 1; the other takes kind and payload
 * as given, so their types must match. run returns a long delay value, which is -1 for the ping
 * and function cases.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionCleanupTask extends CacheTask {
    public final int kind;
    public final Object payload;

    public ConnectionCleanupTask(String str, int i, Object obj) {
        super(str, true);
        this.kind = i;
        this.payload = obj;
    }

    public ConnectionCleanupTask(ConnectionPool connectionPool, String str) {
        super(str, true);
        this.kind = 1;
        this.payload = connectionPool;
    }

    @Override // app.ui.CacheTask
    public final long run() {
        switch (this.kind) {
            case 0: {
                MultiplexedConnection connection = (MultiplexedConnection) this.payload;
                try {
                    connection.writer.writePing(2, 0, false);
                } catch (IOException e) {
                    connection.closeWithError(2, 2, e);
                }
                return -1L;
            }
            case 1: {
                ConnectionPool connectionPool = (ConnectionPool) this.payload;
                long now = System.nanoTime();
                int idleCount = 0;
                RealConnection longestIdleConnection = null;
                long longestIdleDuration = Long.MIN_VALUE;
                int inUseCount = 0;
                for (RealConnection candidate : (ConcurrentLinkedQueue<RealConnection>) connectionPool.connections) {
                    Intrinsics.checkNotNullExpressionValue(candidate, "connection");
                    synchronized (candidate) {
                        // A positive checkLeak result counts the connection as in use. Otherwise
                        // it is idle, and its idle time is measured against this single now.
                        if (connectionPool.checkLeak(candidate, now) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            long idleDuration = now - candidate.idleAtNanos;
                            if (idleDuration > longestIdleDuration) {
                                longestIdleConnection = candidate;
                                longestIdleDuration = idleDuration;
                            }
                        }
                    }
                }
                long keepAlive = connectionPool.keepAliveNanos;
                // Example: with keepAliveNanos of 300 s and the longest idle connection at 310 s,
                // that connection is evicted and 0 is returned. At 120 s, with idleCount within
                // maxIdleConnections, the result is 180 s.
                if (longestIdleDuration >= keepAlive || idleCount > connectionPool.maxIdleConnections) {
                    Intrinsics.checkNotNull(longestIdleConnection);
                    synchronized (longestIdleConnection) {
                        // Rechecked under the lock. If the connection gained an allocation or its
                        // idleAtNanos changed since the scan, nothing is evicted and 0 is
                        // returned.
                        if (!longestIdleConnection.allocations.isEmpty() || longestIdleConnection.idleAtNanos + longestIdleDuration != now) {
                            return 0L;
                        }
                        longestIdleConnection.noNewExchanges = true;
                        connectionPool.connections.remove(longestIdleConnection);
                    }
                    // The socket is closed only after the lock is released.
                    Socket socket = longestIdleConnection.socket;
                    Intrinsics.checkNotNull(socket);
                    Objects2.closeQuietly(socket);
                    if (connectionPool.connections.isEmpty()) {
                        connectionPool.cleaner.run();
                    }
                    return 0L;
                }
                // With no idle connections, in-use ones make the delay one keep-alive period, and
                // an empty pool returns -1.
                if (idleCount <= 0) {
                    return inUseCount > 0 ? keepAlive : -1L;
                }
                return keepAlive - longestIdleDuration;
            }
            default:
                ((Function0) this.payload).invoke();
                return -1L;
        }
    }
}
