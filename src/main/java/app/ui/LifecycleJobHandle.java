package app.ui;

import androidx.lifecycle.LifecycleOwner;

// Ties a job to a lifecycle: the job is cancelled when the lifecycle is destroyed.
public final class LifecycleJobHandle implements LifecycleDelegate {
	public final Lifecycle2 observer;
	public final Job job;

	public LifecycleJobHandle(Lifecycle2 observer, Job job) {
		this.observer = observer;
		this.job = job;
	}

	/**
	 * complete detaches from the lifecycle without cancelling the job, so a later destroy no
	 * longer cancels it.
	 */
	@Override
	public void complete() {
		observer.removeObserver(this);
	}

	@Override
	public void dispose() {
		job.cancel(null);
	}

	@Override
	public void onDestroy(LifecycleOwner owner) {
		dispose();
	}

	@Override
	public void start() {
		observer.addObserver(this);
	}
}
