/*
 * Lifecycle observer that, on resume, schedules the emoji initialization task on the main thread
 * half a second later and then unregisters itself, so it acts at most once.
 */
package app.ui;

import androidx.lifecycle.LifecycleOwner;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class EmojiInitOnResumeObserver implements ResumeListener
{
    public final EmojiCompatInitializer initializer;
    public final Lifecycle2 lifecycleRegistry;

    public EmojiInitOnResumeObserver(final EmojiCompatInitializer initializer, final Lifecycle2 lifecycleRegistry)
    {
        this.initializer = initializer;
        this.lifecycleRegistry = lifecycleRegistry;
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner)
    {
        // From API 28 an asynchronous main-thread handler is used, so the posted task is not held
        // back by synchronization barriers.
        if (Build.VERSION.SDK_INT >= 28)
        {
            HandlerFactory.createAsync(Looper.getMainLooper()).postDelayed(new EmojiInitTask(), 500L);
        } else
        {
            new Handler(Looper.getMainLooper()).postDelayed(new EmojiInitTask(), 500L);
        }
        this.lifecycleRegistry.removeObserver(this);
    }
}
