/*
 * Byte destination fed from a DataBuffer; close and flush are redeclared without checked
 * exceptions.
 */
package app.ui;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    void write(DataBuffer source, long byteCount);

    TimeoutPolicy timeout();

    @Override
    void close();

    @Override
    void flush();
}
