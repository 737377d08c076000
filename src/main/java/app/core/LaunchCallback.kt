/*
 * Stands in for many small lambdas: kind selects the body, owner and state are values captured at
 * creation, and invoke's argument is the value supplied at call time. Most branches return Unit,
 * but kinds 2 and 7 return a DisposeHandle holding what they registered. Kind 11 completes the
 * page preload that DispatchTask kind 4 starts. It shares the ActionDispatcher.preloadedPage slot
 * and either shows the page or destroys its view. Kind 0 moves a completion result, cancellation
 * or failure into the delegate of a FutureCompleter.
 */
package app.core

import ru.telviren.android.fragment.TunnelListFragment

import android.graphics.Bitmap
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillTree
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import ru.telviren.android.api.models.DependConfig
import ru.telviren.android.api.models.FAQItem
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.api.models.TariffOption
import ru.telviren.android.email.EmailLinkViewModel
import ru.telviren.android.util.SettingsViewModel

class LaunchCallback(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val state: Any?,
) : BaseComposable(1), AnimationEndAction {
    /**
     * Each branch casts value, owner and state to the types its kind expects, so a mismatched
     * construction fails with a ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val throwable = value as Throwable?
                val future = owner as FutureCompleter
                // A null throwable means success, and the value is read from the DeferredValue in
                // state.
                if (throwable == null) {
                    val source = (state as DeferredValue).completedValue()
                    future.attemptedSetting = true
                    val sink = future.safeFuture
                    // References are cleared only when the delegate accepts the value. If the
                    // delegate was already complete, set returns false and the fields stay as they
                    // are.
                    if (sink != null && sink.delegate.set(source)) {
                        future.tag = null
                        future.safeFuture = null
                        future.cancellationFuture = null
                    }
                    return Unit
                }
                // Cancellation becomes cancel(true) rather than an exception result.
                if (throwable is CancellationException) {
                    future.attemptedSetting = true
                    val sink = future.safeFuture
                    if (sink != null && sink.delegate.cancel(true)) {
                        future.tag = null
                        future.safeFuture = null
                        future.cancellationFuture = null
                    }
                    return Unit
                }
                // Any other throwable completes the delegate exceptionally. attemptedSetting is
                // set on every path, even when safeFuture is already null.
                future.attemptedSetting = true
                val sink = future.safeFuture
                if (sink != null && sink.delegate.setException(throwable)) {
                    future.tag = null
                    future.safeFuture = null
                    future.cancellationFuture = null
                }
            }
            1 -> {
                val textValue = value as TextFieldValue
                (state as MutableState<TextFieldValue>).value = textValue
                (owner as EmailLinkViewModel).updateEmail(textValue.text)
            }
            2 -> {
                val tree = owner as AutofillTree
                val node = state as AutofillNode
                // Registers the node in the tree. The returned handle keeps both tree and node so
                // the registration can be undone later.
                tree.plusAssign(node)
                return DisposeHandle(0, tree, node)
            }
            3 -> {
                val throwable = value as Throwable?
                val job = owner as CallbackScheduler
                // The runnable is removed whether the throwable is null or not, so completion and
                // failure both cancel it.
                job.handler.removeCallbacks(state as Runnable)
            }
            4 -> {
                val pointerInputChange = value as PointerInputChange
                val offset = pointerInputChange.position
                val mutableFloatState = owner as DragState
                // Records where the press started and resets the drag offset to 0 before the
                // release job runs on the drag state's scope.
                mutableFloatState.downPosition = offset
                val mutableFloatState2 = state as FloatHolder
                mutableFloatState2.dragOffset = 0.0f
                val releaseJob = DragReleaseJob(mutableFloatState, null)
                CoroutineLauncher.launch(mutableFloatState.scope, null, 0, releaseJob, 3)
            }
            5 -> {
                val layerElement = (owner as DrawLayerNode).element
                layerElement.onDraw.invoke(state as ContentDrawScope)
            }
            6 -> {
                val drawScope = value as DrawScope
                val density = drawScope.drawContext.density
                val targetDensity = owner as Density
                // Swaps in the captured density for the draw block. The finally restores the
                // original density even if the block throws, so later drawing on the same scope is
                // unaffected.
                drawScope.drawContext.density = targetDensity
                try {
                    val drawBlock = state as AnimationEndAction
                    drawBlock.invoke(drawScope)
                } finally {
                    drawScope.drawContext.density = density
                }
            }
            7 -> {
                val counter = LayoutCounter(0)
                val view = owner as View
                val focusManager = state as FocusManager
                val listener = LayoutFocusListener(view, counter, focusManager)
                // The listener stays attached until the returned handle, which holds the view and
                // listener, is disposed.
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
                return DisposeHandle(1, view, listener)
            }
            8 -> {
                val string = (value as String)
                // Input longer than 253 characters is ignored: both states keep their previous
                // values, and the flag is not reset.
                if (string.length <= 253) {
                    val mutableState = owner as MutableState<String>
                    mutableState.value = string
                    val mutableState2 = state as MutableState<Boolean>
                    mutableState2.value = false
                }
            }
            9 -> {
                val drawScope = value as DrawScope
                val colors = owner as ColorTransition
                // Progress is clamped to 0..1, so 0.5 draws the midpoint color and 1.3 draws
                // endColor.
                drawScope.drawRect(color = lerp(colors.startColor, colors.endColor, NumberBounds.clampFloat(((state as State<*>).value as Number).toFloat(), 0.0f, 1.0f)))
            }
            10 -> {
                val graphicsLayerScope = value as GraphicsLayerScope
                val state2 = owner as State<*>
                // The two values multiply, so 0.8 and 1.25 give a scale of 1.0 on both axes.
                val value2 = ((state2.value as Number).toFloat()) * ((state as Animatable<*, *>).value as Number).toFloat()
                graphicsLayerScope.scaleX = value2
                graphicsLayerScope.scaleY = value2
            }
            11 -> {
                val banner = value as PreloadedPage?
                val handler = owner as ActionHandler
                // Cleared first because loading has finished, so a later DispatchTask kind 4 has
                // no job to cancel.
                handler.pendingJob = null
                val activity = handler.activity
                if (banner != null) {
                    var shown = false
                    if (handler.isActivityAlive()) {
                        val currentState = state as ScheduledBanner
                        // Repeats DispatchTask's checks because the activity, home screen or
                        // launch target may have changed while the page loaded.
                        if (activity.isHomeClear() && !ConfigHolder.isRestricted() && AllowedKeys.matchesTarget(currentState, ConfigHolder.currentLaunchTarget())) {
                            shown = true
                        }
                    }
                    if (shown) {
                        val previous = ActionDispatcher.preloadedPage
                        if (previous != null) {
                            try {
                                // The page already held in the shared slot is destroyed before
                                // this page replaces it.
                                previous.view.destroy()
                            } catch (e: Throwable) {
                                ErrorLogger.report(e)
                            }
                        }
                        ActionDispatcher.preloadedPage = banner
                    }
                    val routePageId = banner.pageId
                    if (shown) {
                        val current = state as ScheduledBanner
                        val fixedTags = SubscriptionStatusMapper.singleItemList(routePageId)
                        val subscribedTags = current.pages
                        // the preloaded page goes last, without duplicates
                        val pendingTags = ArrayList<Any?>()
                        var index = 0
                        val iterator = subscribedTags.iterator()
                        while (iterator.hasNext()) {
                            val element = iterator.next()
                            var headerOwner = element
                            // Pages are treated as strings. For pages [a, b, c] with routePageId
                            // b, this gives [a, c], and the final list is [a, c, b].
                            if ((headerOwner as String) != routePageId) {
                                pendingTags.add(index, headerOwner)
                                index++
                            }
                        }
                        // On success the code returns early, and lastTag is left as it is.
                        val launchResult = ActionDispatcher.showPage(activity, ActionRequest(ListUtils.concat(pendingTags, fixedTags), current.presentation, PageOrigin.AUTO, "launch"))
                        if (launchResult) {
                            val openedAt = System.currentTimeMillis() / 1000.0
                            ActionDispatcher.markShown(activity, current.id, openedAt)
                            try {
                                Telemetry.logEvent("launch_page_shown", MapBuilder.singleEntry(ValuePair("id", current.id)))
                            } catch (e1: Throwable) {
                                ErrorLogger.report(e1)
                            }
                            EventLog.record(activity, "payment_page_open", "page launch shown ${current.id}")
                            return Unit
                        }
                    }
                    // When the page was stored but showPage failed, the slot is emptied and its
                    // view destroyed. A page that was never stored destroys only its own view.
                    if (shown) {
                        val retained = ActionDispatcher.preloadedPage
                        if (retained != null) {
                            try {
                                retained.view.destroy()
                            } catch (e: Throwable) {
                                ErrorLogger.report(e)
                            }
                        }
                        ActionDispatcher.preloadedPage = null
                    } else {
                        try {
                            banner.view.destroy()
                        } catch (e: Throwable) {
                            ErrorLogger.report(e)
                        }
                    }
                    // Clears lastTag on every failed path for a loaded page.
                    handler.lastTag = null
                    return Unit
                }
                // A null page only logs and leaves lastTag untouched.
                EventLog.record(activity, "payment_page_open", "page launch unreachable")
            }
            12 -> {
                val cropArea = value as CropArea
                val fragment = owner as AvatarFragment
                val rootView = fragment.view
                if (rootView != null) {
                    val keyboard = KeyboardController(rootView)
                    keyboard.hide()
                }
                val viewModel = fragment.avatarState
                val avatarBitmap = ((viewModel.pendingBitmap as MutableState<Bitmap?>).value)
                // Clearing pendingBitmap and setting processing before the launch makes a repeat
                // call find nothing to process.
                if (avatarBitmap != null && !fragment.isBusy()) {
                    (viewModel.pendingBitmap as MutableState<Bitmap?>).value = null
                    (viewModel.processing as MutableState<Boolean>).value = true
                    val pictureProfile = ImageConfigRepository.currentConfig()
                    val previewSize = pictureProfile?.targetSize
                    // No config gives 256, while 1000 is cut to 512 and 50 is raised to 96.
                    val safeSize = NumberBounds.clampInt(previewSize ?: 256, 96, 512)
                    // Each crop gets a new supervisor scope and runs on the shared IO scheduler.
                    val scope = Scopes.scopeOf(Jobs.newSupervisor())
                    val background = IoScheduler.shared
                    val src = state as Bitmap
                    // The bitmap cropped is the one captured in state, together with the chosen
                    // area and size.
                    val compressed = AvatarCropTask(fragment, src, cropArea, safeSize, null)
                    CoroutineLauncher.launch(scope, background, 0, compressed, 2)
                }
            }
            13 -> {
                val graphicsLayerScope = value as GraphicsLayerScope
                val mutableState = state as MutableState<Float?>
                // An explicit value in state overrides the animation. A null value falls back to
                // the Animatable's current value.
                var mutableState3 = mutableState.value
                if (mutableState3 == null) {
                    val animated = owner as Animatable<*, *>
                    mutableState3 = (animated.value as Number).toFloat()
                }
                // The value is a fraction of the layer width: 0.25 on a 400 px layer shifts it by
                // 100 px.
                graphicsLayerScope.translationX = graphicsLayerScope.size.width * mutableState3
            }
            14 -> {
                val option = value as TariffOption?
                if (option != null) {
                    val viewModel = owner as SettingsViewModel
                    val launchOption = viewModel.vpnViewModel
                    val dynamicConfig = (launchOption?.optionsConfig)?.currentValue() as OptionsConfig?
                    val dependencyConfig = dynamicConfig?.dependConfig as DependConfig?
                    val status = option.status
                    // A null status is treated as empty, so it takes the regular title path.
                    val typedStatus = status ?: ""
                    val mutableData = state as MutableData
                    val nextTitle = "Информация о подписке"
                    var defaultTitle = nextTitle
                    // The fixed default title stays in place unless both configs exist and the
                    // chosen title is non-empty.
                    if (dynamicConfig != null && dependencyConfig != null) {
                        var resolved = nextTitle
                        val testStatus = "test"
                        // The status "test" selects testTitle, and any other status selects
                        // regularTitle.
                        if (typedStatus.equals(testStatus)) {
                            val count = dependencyConfig.testTitle
                            if (count != null && count.length > 0) {
                                resolved = count as String
                            }
                        } else {
                            val count = dependencyConfig.regularTitle
                            if (count != null && count.length > 0) {
                                resolved = count as String
                            }
                        }
                        if (resolved != null) {
                            defaultTitle = resolved
                        } else {
                            defaultTitle = nextTitle
                        }
                    }
                    mutableData.update(defaultTitle)
                }
            }
            15 -> {
                val mutableData = owner as MutableData
                val version = mutableData.pending as AtomicBoolean
                // The flag is consumed atomically, so a value reaches the observer only once per
                // pending set. With the flag already false, the value is dropped.
                if (version.compareAndSet(true, false)) {
                    val observer = state as ValueObserver
                    observer.onChanged(value)
                }
            }
            16 -> {
                val faqItem = value as FAQItem
                val faqModel = owner as FaqViewModel
                val now = System.currentTimeMillis()
                // ignore taps that come faster than 400 ms
                if (now - faqModel.lastClickTime >= 400) {
                    // The time updates only for accepted taps, so taps at 1000, 1300 and 1450 ms
                    // accept the first and the third.
                    faqModel.lastClickTime = now
                    val activeValue = faqModel.sheetOpen.value as Boolean
                    // While the sheet is open, a new item is not selected.
                    if (!activeValue) {
                        val mutableState2 = state as MutableState<FAQItem?>
                        mutableState2.value = faqItem
                    }
                }
            }
            else -> {
                val listRow = value as ListRow
                val view = owner as ComposeView
                val keyboard = KeyboardController(view)
                keyboard.hide()
                // The tap is logged before navigation, so it is recorded even when no UI host is
                // available.
                Telemetry.logEvent("home_row_tapped", MapBuilder.singleEntry(ValuePair("id", listRow.id)))
                val fragment = state as TunnelListFragment
                // When the activity is not a ServerUiHost or has no serverUi, the tap only hides
                // the keyboard and logs.
                val activity = fragment.getActivity() as? ServerUiHost
                val ui = activity?.serverUi
                if (ui != null) {
                    ui.openRow(listRow, true)
                }
            }
        }
        // Branches that don't return a handle end here with Unit.
        return Unit
    }
}
