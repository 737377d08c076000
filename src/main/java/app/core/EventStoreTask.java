/*
 * Runs one of two event-store lookups for a given context, chosen by kind, as one unit of work.
 * Kind 0 answers, inside its own transaction, whether any stored event belongs to the context.
 * Every other kind runs a StoreLambda through the store's inTransaction and returns the resulting
 * Iterable.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventStoreTask implements CriticalSection {
    public final int kind;
    public final EventUploader uploader;
    public final EventContext eventContext;

    public EventStoreTask(EventUploader eventUploader, EventContext context, int i) {
        this.kind = i;
        this.uploader = eventUploader;
        this.eventContext = context;
    }

    @Override // app.core.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 0: {
                EventContext context = this.eventContext;
                EventStore store = (EventStore) this.uploader.eventStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                Boolean hasPending;
                try {
                    Long contextId = EventStore.findContextId(database, context);
                    // A context with no stored id cannot have events, so the answer is false
                    // without any query.
                    if (contextId == null) {
                        hasPending = Boolean.FALSE;
                    } else {
                        Cursor cursor = store.getDatabase()
                                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{contextId.toString()});
                        try {
                            // With LIMIT 1, moveToNext is an existence check: it is true as soon
                            // as one row matches.
                            hasPending = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    // Unless setTransactionSuccessful ran, for instance after an exception,
                    // endTransaction rolls the transaction back.
                    database.endTransaction();
                }
                return hasPending;
            }
            default: {
                EventStore store = (EventStore) this.uploader.eventStore;
                return (Iterable) store.inTransaction(new StoreLambda(4, store, this.eventContext));
            }
        }
    }
}
