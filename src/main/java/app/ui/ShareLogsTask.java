/*
 * Coroutine body that offers a log file through the system share sheet from a LogFragment. create
 * copies the fragment and file and stores the scope object, and invoke runs that copy at once. The
 * work happens synchronously: it does nothing when the fragment is detached, shows a message when
 * there is no file, and otherwise sends a content URI for the file.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

public final class ShareLogsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LogFragment fragment;
    public final File logFile;
    public Object scope;

    public ShareLogsTask(LogFragment logFragment, File file, Continuation continuation) {
        super(2, continuation);
        this.fragment = logFragment;
        this.logFile = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ShareLogsTask shareLogsTask = new ShareLogsTask(this.fragment, this.logFile, continuation);
        shareLogsTask.scope = obj;
        return shareLogsTask;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShareLogsTask) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Fragment host = this.fragment;
        // A detached fragment ends the task early, before requireContext could throw.
        if (!host.isAdded()) {
            return Unit.INSTANCE;
        }
        File file = this.logFile;
        try {
            if (file == null) {
                // A null file leads to a message through DialogStageHub instead of a share.
                DialogState snackbarMessage = new DialogState("Не удалось подготовить логи", null, null, null, null, 2200L);
                DialogStageHub.show(snackbarMessage);
            } else {
                // The authority is the package name plus .provider, so it must match a
                // FileProvider declared under that authority, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(host.requireContext(), host.requireContext().getPackageName() + ".provider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.STREAM", uri);
                // Flag 1 grants the receiving app read access to the content URI.
                intent.addFlags(1);
                host.startActivity(Intent.createChooser(intent, "Логи поддержки"));
            }
        } catch (Throwable th) {
            // Any throwable from preparing or starting the share is caught here, so the task still
            // completes with Unit.
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
