/*
 * Work item that pairs a JobIntentService with the intent and start id of one start request.
 * complete stops the service for that start id.
 */
package app.core;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public final class JobWorkItem implements WorkItem {
    public final Intent intent;
    public final int startId;
    public final JobIntentService wrapped;

    public JobWorkItem(JobIntentService service, Intent intent, int startId) {
        this.wrapped = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final void complete() {
        // stopSelf(int) stops the service only if startId is still its latest start id, so a newer
        // start keeps it running.
        this.wrapped.stopSelf(this.startId);
    }

    @Override
    public final Intent getIntent() {
        return this.intent;
    }
}
