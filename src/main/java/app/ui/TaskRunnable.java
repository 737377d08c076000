/*
 * Deferred work items, one per kind. They cover restoring a transition epicenter, ending a
 * fragment view transition, loading emoji font metadata on a thread pool, forwarding to library
 * helpers, snapping a collapsing scroll view, running a network desync probe and publishing its
 * summary, selecting a tariff checkbox, and replaying network capability changes. The probe kind
 * (5) builds a kind 6 instance and posts it through runOnUiThread, so its state updates happen on
 * the UI thread.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import app.ui.fx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.CheckBox;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.CheckCircleKt;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telviren.android.api.models.TariffOption;
import ru.telviren.android.backend.XrayBackend;

// Runnable whose work is chosen by kind; first, second and third are its captured arguments.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable(Object obj, Object obj2, int i, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 puts the stored epicenter rectangle back on the view through
                // TransitionImpl. The null checks fail fast and report the captured parameter
                // names.
                TransitionImpl impl = (TransitionImpl) this.first;
                Intrinsics.checkNotNullParameter(impl, "$impl");
                View view = (View) this.second;
                Rect lastInEpicenterRect = (Rect) this.third;
                Intrinsics.checkNotNullParameter(lastInEpicenterRect, "$lastInEpicenterRect");
                TransitionImpl.setEpicenterRect(view, lastInEpicenterRect);
                break;
            case 1:
                // Kind 1 calls endViewTransition on the controller's a_3 with the animated view,
                // then calls a() on the animation info.
                androidx.fragment.app.f controller = (androidx.fragment.app.f) this.first;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                androidx.fragment.app.e animationInfo = (androidx.fragment.app.d) this.third;
                Intrinsics.checkNotNullParameter(animationInfo, "$animationInfo");
                controller.a_3.endViewTransition((View) this.second);
                animationInfo.a();
                break;
            case 2:
                // Kind 2 needs a non-null result from xC.C(context). A null result becomes a
                // RuntimeException, so that case is reported through the same catch as any other
                // failure.
                AppInitializer appInitializer = (AppInitializer) this.first;
                BackdropRenderer backdropRenderer = (BackdropRenderer) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                appInitializer.getClass();
                try {
                    FontProviderHolder findFontProvider = xC.C(appInitializer.context);
                    if (findFontProvider != null) {
                        FontMetadataLoader loader = (FontMetadataLoader) (MetadataLoader) findFontProvider.loader;
                        // The pool is given to the loader under its lock before load is called, so
                        // the load started next can use that pool.
                        synchronized (loader.lock) {
                            loader.executor = threadPoolExecutor;
                        }
                        ((MetadataLoader) findFontProvider.loader).load(new FontRequestCallback(backdropRenderer, threadPoolExecutor));
                        break;
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable th) {
                    // Any failure, including the missing provider, goes to the renderer's onError
                    // and the pool is shut down; on success the pool is left running for the load.
                    backdropRenderer.onError(th);
                    threadPoolExecutor.shutdown();
                    break;
                }
            case 3:
                // Kinds 3 and 8 only forward their three captured arguments to static library
                // helpers.
                EnhancedIntentService.a((EnhancedIntentService) this.first, (Intent) this.second, (TaskCompletionSource) this.third);
                break;
            case 4:
                AnswerFlag answerFlag = (AnswerFlag) this.first;
                Intrinsics.checkNotNullParameter(answerFlag, "$touching");
                fx fun_travel = (fx) this.second;
                Intrinsics.checkNotNullParameter(fun_travel, "$travelPx");
                NestedScrollView nestedScrollView = (NestedScrollView) this.third;
                Intrinsics.checkNotNullParameter(nestedScrollView, "$scroll");
                // Snaps a partial scroll back to the top or to the full travel distance.
                if (!answerFlag.active) {
                    // Travel comes from the supplied function at run time. Nothing happens while
                    // the flag shows a touch in progress, when travel is 0 or less, or when the
                    // scroll is already at 0 or at least travel.
                    float travel = ((Number) fun_travel.invoke()).floatValue();
                    int scrollY = nestedScrollView.getScrollY();
                    if (!(travel <= 0.0f)) {
                        if (!(((float) scrollY) <= 0.0f)) {
                            if (!(((float) scrollY) >= travel)) {
                                View child = nestedScrollView.getChildAt(0);
                                if (child != null) {
                                    // The scroll range is the child height minus the view height
                                    // plus both paddings, clamped at 0. The target is ceil(travel)
                                    // only when the view is at least halfway and the range can
                                    // reach travel; otherwise it is 0. For example, travel 120
                                    // with scrollY 70 and range 300 targets 120, scrollY 50
                                    // targets 0, and a range of 100 targets 0.
                                    int top = child.getHeight() - nestedScrollView.getHeight();
                                    int top2 = top + nestedScrollView.getPaddingTop();
                                    int bottom = top2 + nestedScrollView.getPaddingBottom();
                                    int scrolly = bottom >= 0 ? bottom : 0;
                                    int y = 0;
                                    if (((float) scrollY) >= travel / 2.0f) {
                                        float f = (float) scrolly;
                                        if (f >= travel) {
                                            y = (int) ((float) Math.ceil(travel));
                                        }
                                    }
                                    // The arguments are the target minus the current scroll on
                                    // each axis. For example, dx = -scrollX and dy = 120 - 70 =
                                    // 50.
                                    nestedScrollView.p(0 - nestedScrollView.getScrollX(), y - nestedScrollView.getScrollY(), false);
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            case 5:
                // Kind 5 sends the request to XrayBackend.desyncProbeData. If that call throws,
                // the failure becomes a JSON object whose error field holds the message, or the
                // exception's simple class name when there is no message, so both outcomes go
                // through the same parsing below.
                String str = (String) this.first;
                Intrinsics.checkNotNullParameter(str, "$request");
                DesyncProbeFragment fragment = (DesyncProbeFragment) this.third;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String resp;
                try {
                    resp = XrayBackend.desyncProbeData(str);
                } catch (Throwable th) {
                    String message = th.getMessage();
                    resp = TextJoin.concat("{\"error\":", JSONObject.quote(message == null ? th.getClass().getSimpleName() : message), "}");
                }
                List probeList = SharedLists.items;
                String summary;
                // Summary rules: a null or blank response gives err=empty, JSON that cannot be
                // parsed gives err=parse, and an error field gives err= followed by its text.
                // Otherwise the summary is a compact line with the public IP, the ASN hint when
                // present, and one token per result.
                if (resp != null && !StringHelpers.isBlank(resp)) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        if (json.has("error")) {
                            summary = "err=" + json.optString("error");
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("ip=");
                            builder.append(json.optString("public_ip", "?"));
                            String asnHint = json.optString("asn_hint", "");
                            Intrinsics.checkNotNull(asnHint);
                            if (!StringHelpers.isBlank(asnHint)) {
                                builder.append(" asn=");
                                builder.append(asnHint);
                            }
                            JSONArray results = json.optJSONArray("results");
                            if (results == null) {
                                results = new JSONArray();
                            }
                            int length = results.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject entry = results.optJSONObject(i);
                                if (entry != null) {
                                    builder.append(' ');
                                    String domain = entry.optString("domain");
                                    Intrinsics.checkNotNullExpressionValue(domain, "optString(...)");
                                    // Keep only the second-level label of the domain.
                                    List parts = StringHelpers.split(domain, new char[]{'.'}, 0, 6);
                                    // A domain with fewer than two parts is kept whole;
                                    // mail.example.org becomes example.
                                    if (parts.size() >= 2) {
                                        domain = (String) parts.get(parts.size() - 2);
                                    }
                                    builder.append(domain);
                                    builder.append(':');
                                    builder.append(entry.optString("strategy", "?"));
                                    builder.append('=');
                                    builder.append(entry.optString("outcome", "?"));
                                    // Bytes are shown in whole KiB by integer division, so 2047
                                    // bytes prints as /1K, and a zero or missing count is left
                                    // out; a TLS time of 0 is skipped the same way.
                                    long bytes = entry.optLong("bytes", 0L);
                                    if (bytes > 0L) {
                                        builder.append('/');
                                        builder.append(bytes / 1024);
                                        builder.append("K");
                                    }
                                    long tlsMs = entry.optLong("tls_ms", 0L);
                                    if (tlsMs > 0L) {
                                        builder.append('@');
                                        builder.append(tlsMs);
                                        builder.append("ms");
                                    }
                                }
                            }
                            summary = builder.toString();
                            Intrinsics.checkNotNull(summary);
                        }
                    } catch (Throwable th) {
                        summary = "err=parse";
                    }
                } else {
                    summary = "err=empty";
                }
                Context context = (Context) this.second;
                Intrinsics.checkNotNull(context);
                // The summary is logged under desync_probe even when the fragment has since lost
                // its activity.
                LogManager.logEventWithLimit(context, "desync_probe", summary, 8);
                Activity act = fragment.getActivity();
                // Without an activity the UI update is dropped; otherwise kind 6 is posted with
                // the fragment, the raw response and the summary.
                if (act != null) {
                    act.runOnUiThread(new TaskRunnable(fragment, resp, 6, summary));
                }
                break;
            case 6:
                DesyncProbeFragment probeFragment = (DesyncProbeFragment) this.first;
                Intrinsics.checkNotNullParameter(probeFragment, "this$0");
                String str3 = (String) this.second;
                String summary3 = (String) this.third;
                Intrinsics.checkNotNullParameter(summary3, "$summary");
                // Kind 6 stores the raw response, publishes the summary and clears the running
                // flag. It shows the completion dialog only while the fragment is still added.
                probeFragment.resultKey = str3;
                probeFragment.summaryState.setValue(summary3);
                probeFragment.runningState.setValue(Boolean.FALSE);
                if (probeFragment.isAdded()) {
                    MessageBus instance = AppNotifier.instance;
                    DialogStageHub.show(new DialogState("Проба завершена — результат в саппорт-логе", CheckCircleKt.getCheckCircle(Icons.Outlined.INSTANCE), ToastType.SUCCESS, null, null, 2200L));
                    break;
                }
                break;
            case 7:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) this.first;
                Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
                CheckBox checkBoxToSelect = (CheckBox) this.second;
                Intrinsics.checkNotNullParameter(checkBoxToSelect, "$checkBoxToSelect");
                TariffOption planToSelect = (TariffOption) this.third;
                Intrinsics.checkNotNullParameter(planToSelect, "$planToSelect");
                // The tariff is selected only while the fragment is added and its binding exists,
                // so a run that arrives after the view is gone does nothing.
                if (subscriptionFragment.isAdded() && subscriptionFragment.binding != null) {
                    subscriptionFragment.selectTariff(checkBoxToSelect, planToSelect);
                    break;
                }
                break;
            case 8:
                Utils.e((Callable) this.first, (Executor) this.second, (TaskCompletionSource) this.third);
                break;
            default:
                // The default kind replays a capabilities change on the callback with the captured
                // network and capabilities.
                CapabilitiesCallback cb = (CapabilitiesCallback) this.first;
                Intrinsics.checkNotNullParameter(cb, "$cb");
                Network network = (Network) this.second;
                Intrinsics.checkNotNullParameter(network, "$network");
                NetworkCapabilities capabilities = (NetworkCapabilities) this.third;
                Intrinsics.checkNotNullParameter(capabilities, "$caps");
                cb.onCapabilitiesChanged(network, capabilities);
                break;
        }
    }
}
