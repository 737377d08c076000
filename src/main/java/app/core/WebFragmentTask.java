/*
 * Runs one of five actions on a ServerPageSheet, chosen by the type code fixed at construction, so
 * a single Runnable class can be posted for several page callbacks. Each branch first null-checks
 * the sheet and then reads or changes its shared fields: loadingFlag, cancelled, isClosing,
 * pendingUrl and webView. Two branches abort a page load and mark it FAILED, under different
 * guards, and the last two only toggle the sheet's pending flag.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.WebView;

/* Runnable that invokes fragment callbacks. */
public final class WebFragmentTask implements Runnable{
    public final ServerPageSheet fragment;
    public final int type;
    public WebFragmentTask(ServerPageSheet fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Type codes: 0 clears the loading flag, 1 and 2 abort the load, 3 sets pending to false,
        // and any other value sets it to true.
        switch (this.type) {
            case 0: {
                ServerPageSheet fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The loading flag is cleared only while the state is IDLE, so a load that has
                // started since this task was posted keeps its indicator.
                if (Intrinsics.areEqual(fragment.currentState(), ServerPageState.IDLE)) {
                    fragment.loadingFlag.setValue(Boolean.FALSE);
                }
                return;
            }
            case 1: {
                ServerPageSheet fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Aborts only while the sheet is not closing and is still added; cancelled is set
                // before cleanup and stopLoading run, then the state becomes FAILED.
                if (!fragment.isClosing) {
                    if (fragment.isAdded()) {
                        fragment.cancelled = true;
                        fragment.cleanup(fragment.pendingUrl);
                        WebView webView = fragment.webView;
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        fragment.applyState(PageLoadState.FAILED);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                ServerPageSheet fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.isAdded()) {
                    ServerPageState current = fragment.currentState();
                    // Aborts only if the current state is already an ErrorState; the FAILED state
                    // then goes through applyStateIfAttached rather than applyState.
                    if (current instanceof ErrorState) {
                        fragment.cancelled = true;
                        fragment.cleanup(fragment.pendingUrl);
                        WebView webView = fragment.webView;
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        fragment.applyStateIfAttached(PageLoadState.FAILED);
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                ServerPageSheet fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ServerPageSheet.setPending(fragment, false);
                return;
            }
            default: {
                ServerPageSheet fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ServerPageSheet.setPending(fragment, true);
                return;
            }
        }
    }
}
