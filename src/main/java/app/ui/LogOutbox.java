/*
 * Durable on-disk queue of log entries, one JSON line per entry in outbox.jsonl, numbered with
 * increasing sequence numbers. append adds entries, ack discards everything up to a confirmed
 * sequence, and once the file passes 2 MiB the oldest unacknowledged entries are dropped. The next
 * sequence, the acknowledged sequence and the dropped count are persisted in the key-value store.
 * ack and append run under lock, and they and readAll swallow failures instead of throwing.
 */
package app.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

import ru.telviren.android.util.logship.LogEntry;

public final class LogOutbox {
    public final File outboxFile;
    public final SharedPreferencesStore keyValueStore;
    public final Json json;
    public final Object lock = new Object();
    /**
     * Starts at 1 on a fresh store, while ackedSeq starts at 0, so nothing counts as acknowledged.
     */
    public volatile long nextSeq;
    public volatile long ackedSeq;
    public volatile long droppedCount;

    public LogOutbox(File filesDir, SharedPreferencesStore keyValueStore) {
        this.keyValueStore = keyValueStore;
        this.outboxFile = new File(filesDir, "outbox.jsonl");
        this.json = Json.Default;
        this.nextSeq = keyValueStore.getLong("seq", 1L);
        this.ackedSeq = keyValueStore.getLong("acked", 0L);
        this.droppedCount = keyValueStore.getLong("dropped", 0L);
    }

    public final void ack(long seq) {
        synchronized (this.lock) {
            // Stale or repeated acks are ignored, and the clamp keeps ackedSeq below any unissued
            // sequence: with nextSeq 10, ack(50) stores 9.
            if (seq <= this.ackedSeq) return;
            this.ackedSeq = Math.min(seq, this.nextSeq - 1L);
            this.keyValueStore.putLong("acked", this.ackedSeq);
            // A confirmed ack resets the count of entries lost to trimming.
            this.droppedCount = 0L;
            this.keyValueStore.putLong("dropped", 0L);
            try {
                ArrayList entries = new ArrayList();
                for (Object entry : readAll()) {
                    if (((LogEntry) entry).getSeq() > this.ackedSeq) entries.add(entry);
                }
                rewrite(entries);
            } catch (Throwable ignored) { ResultKt.createFailure(ignored); }
        }
    }

    public final void append(long timestampMs, String level, String event, String message) {
        Intrinsics.checkNotNullParameter(event, "ev");
        Intrinsics.checkNotNullParameter(message, "msg");
        synchronized (this.lock) {
            // The counter is persisted before the write, so a failed write loses that number
            // rather than reusing it.
            long seq = this.nextSeq++;
            this.keyValueStore.putLong("seq", this.nextSeq);
            try {
                File parent = this.outboxFile.getParentFile();
                if (parent != null) parent.mkdirs();
                Json jsonCodec = this.json;
                LogEntry entry = new LogEntry(seq, timestampMs, level, event, message);
                FilesKt.appendText(this.outboxFile, jsonCodec.encodeToString(LogEntry.Companion.serializer(), entry) + '\n', Charsets.UTF_8);
                // 2097152 bytes is 2 MiB; trimming runs while the lock is still held.
                if (this.outboxFile.length() > 2097152L) trimToLimit();
            } catch (Throwable ignored) { ResultKt.createFailure(ignored); }
        }
    }

    public final List readAll() {
        Object empty = CollectionsKt.emptyList();
        try {
            if (!this.outboxFile.exists()) return (List) empty;
            List lines = FilesKt.readLines(this.outboxFile, Charsets.UTF_8);
            List result = new ArrayList();
            for (Object line : lines) {
                LogEntry entry;
                // Blank and undecodable lines are skipped, so one corrupt line does not hide the
                // rest.
                if (StringsKt.isBlank((String) line)) {
                    entry = null;
                } else {
                    Object result2;
                    try {
                        Json jsonCodec = this.json;
                        String text = (String) line;
                                result2 = (LogEntry) jsonCodec.decodeFromString(LogEntry.Companion.serializer(), text);
                    } catch (Throwable t) {
                        result2 = ResultKt.createFailure(t);
                    }
                    entry = (LogEntry) (result2 instanceof Result.Failure ? null : result2);
                }
                if (entry != null) result.add(entry);
            }
            return result;
        } catch (Throwable ignored) {
            ResultKt.createFailure(ignored);
            return (List) empty;
        }
    }

    public final void rewrite(ArrayList entries) throws IOException {
        // Writes a sibling .tmp file and renames it over the outbox; if the rename fails, the text
        // is copied across and the temporary file deleted.
        File tmp = new File(this.outboxFile.getParentFile(), this.outboxFile.getName() + ".tmp");
        StringBuilder sb = new StringBuilder();
        for (Object entry : entries) {
            Json jsonCodec = this.json;
            sb.append(jsonCodec.encodeToString(LogEntry.Companion.serializer(), (LogEntry) entry)).append('\n');
        }
        String content = sb.toString();
        Intrinsics.checkNotNullExpressionValue(content, "toString(...)");
        FilesKt.writeText(tmp, content, Charsets.UTF_8);
        if (!tmp.renameTo(this.outboxFile)) {
            FilesKt.writeText(this.outboxFile, FilesKt.readText(tmp, Charsets.UTF_8), Charsets.UTF_8);
            tmp.delete();
        }
    }

    public final void trimToLimit() throws IOException {
        ArrayList entries = new ArrayList();
        for (Object entry : readAll()) {
            if (((LogEntry) entry).getSeq() > this.ackedSeq) entries.add(entry);
        }
        // Trims to 1572864 bytes, three quarters of the 2 MiB trigger, leaving headroom below it.
        long targetBytes = 2097152L * 3L / 4L;
        ArrayList kept = new ArrayList();
        // Walks from newest to oldest, charging each encoded line's character count plus one for
        // the newline, and stops at the first entry that does not fit, so only the newest
        // contiguous run survives.
        java.util.ListIterator iter = entries.listIterator(entries.size());
        while (true) {
            if (!iter.hasPrevious()) break;
            Object entry = iter.previous();
            LogEntry logEntry = (LogEntry) entry;
            Json jsonCodec = this.json;
            String line = jsonCodec.encodeToString(LogEntry.Companion.serializer(), logEntry);
            targetBytes -= line.length() + 1L;
            if (targetBytes < 0L) break;
            kept.add(entry);
        }
        Collections.reverse(kept);
        int dropped = entries.size() - kept.size();
        if (dropped > 0) {
            this.droppedCount += dropped;
            this.keyValueStore.putLong("dropped", this.droppedCount);
            // Dropped entries count as acknowledged: ackedSeq becomes one below the oldest kept
            // sequence, or nextSeq - 1 if nothing is kept. With unacked 5 to 10 and 8 to 10 kept,
            // 3 are dropped and ackedSeq becomes 7.
            long newAcked = kept.isEmpty() ? this.nextSeq : ((LogEntry) CollectionsKt.first(kept)).getSeq();
            this.ackedSeq = newAcked - 1L;
            this.keyValueStore.putLong("acked", this.ackedSeq);
        }
        rewrite(kept);
    }
}
