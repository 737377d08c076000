/*
 * Packs several UI and certificate actions into one Function0, with branch choosing the action.
 * The receiver, first and second fields hold that action's values untyped, and each value is cast
 * inside invoke. Callers must pass the types their branch casts to, or invoke throws
 * ClassCastException. Branches 0, 4 and 8 return a value; the rest return Unit.
 */
package app.ui

import android.content.ClipDescription
import android.content.ClipboardManager
import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiActionLambda(
    val receiver: Any?,
    val first: Any?,
    val branch: Int,
    val second: Any?
) : LambdaBase(0), Function0<Any?> {
    /**
     * Fixes branch 9 and puts fragment, action and header into receiver, first and second.
     */
    constructor(
        fragment: SettingsFragment,
        action: HeaderAction,
        header: HeaderConfig
    ) : this(fragment, action, 9, header)
    /**
     * Fixes branch 3 and maps suppressedState to receiver, manager to first and canPasteState to
     * second.
     */
    constructor(
        scope: DisposableEffectScope,
        suppressedState: MutableState<Boolean>,
        manager: ClipboardManager?,
        canPasteState: MutableState<Boolean>
    ) : this(suppressedState, manager, 3, canPasteState)

    override fun invoke(): Any? {
        when (branch) {
            // When chainCleaner is set, cleans the chain against the hostname in second; otherwise
            // it keeps the chain unchanged. Each entry must be a non-null X509Certificate, or the
            // cast throws.
            0 -> {
                val config = receiver as PinningConfig
                val chain = config.chainCleaner
                val certificateChain = this.first as List<Certificate?>
                val trustedChain =
                    if (chain != null) {
                        val hostname = this.second as String
                        chain.clean(hostname, certificateChain)
                        } else {
                            certificateChain
                        }
                return trustedChain.map {
                    certificate ->
                    certificate as X509Certificate
                }
            }
            // Plays a light click and ignores any failure, then runs the optional onAction before
            // the callback in first.
            1 -> {
                val housekeeper = this.second as HapticHelper
                runCatching {
                    housekeeper.performLightClick()
                }
                val where = receiver as ScreenModel
                val set = where.onAction
                if (set != null) {
                    set.invoke()
                    }
                (this.first as Function0<Unit>).invoke()
                return Unit
            }
            // Acts only for a cancelable sheet whose L is not 5. It sets sheetExpanded, calls
            // hideKeyboard on the style that matches the SDK level, then calls J(5).
            2 -> {
                val sadfsd = receiver as EmailSheetFragment
                if (sadfsd.isCancelable()) {
                    val sda = this.first as BottomSheetBehavior<*>
                    if (sda.L != 5) {
                        sadfsd.sheetExpanded = true
                        sda.H(true)
                        val asd = this.second as SheetDialog
                        val qwe = asd.window
                        if (qwe != null) {
                            val decorView = qwe.decorView
                            val holder = DecorViewHolder(decorView)
                            val myGreatIntField = Build.VERSION.SDK_INT
                            val instance: SystemBarsStyle
                            // API 30 and up use the insets controller, 26 to 29 use
                            // TranslucentNavWindowImpl, and older levels use LegacyStatusBarStyle.
                            if (myGreatIntField >= 30) {
                                val api30Style = StatusBarStyleApi30(qwe.insetsController, holder)
                                qwe.let { api30Style.window = it }
                                instance = api30Style
                                } else instance =
                                    if (myGreatIntField >= 26) {
                                        TranslucentNavWindowImpl(qwe, holder)
                                        } else {
                                            LegacyStatusBarStyle(qwe, holder)
                                        }
                            instance.hideKeyboard()
                        }
                        sda.J(5)
                    }
                }
                return Unit
            }
            // canPaste ends true only when pasting is not suppressed and the clip is plain text or
            // HTML. Suppression, a null manager, no clip or a clipboard exception all give null or
            // false, and both become false.
            3 -> {
                val yule: Boolean? =
                    if (!((receiver as MutableState<*>).value as Boolean)) {
                        val clib = this.first as ClipboardManager?
                        runCatching {
                            (
                                    clib != null && clib.hasPrimaryClip()
                                        && clib.primaryClipDescription?.run {
                                        hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                                            hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)
                                    } == true
                                    )
                        }.getOrNull()
                    } else {
                        null
                    }
                (this.second as MutableState<Boolean>).value = (yule == true)
                return Unit
            }
            // Divides the Animatable value by maxWidth, clamps the result to [-1, 1], and returns
            // up to 4 dp of pixels with the same sign, scaled by EaseOut. At density 2, a value of
            // 540 with a maxWidth of 1080 gives 8 × EaseOut(0.5) px. A value of -2000 with a
            // maxWidth of 1000 clamps to -1 and gives -8 px.
            4 -> {
                val cpm =
                    (receiver as Animatable<*, *>).value as Number
                val maxWidth = (this.first as BoxWithConstraintsScope)
                    .constraints.maxWidth
                val d = cpm.toFloat() / maxWidth
                val clamped = if (d < -1f) -1f else if (d > 1f) 1f else d
                val dp = with(this.second as Density) { 4.dp.toPx() }
                val freight = dp * Math.signum(clamped)
                return freight * EaseOut.transform(Math.abs(clamped))
            }
            // Passes the primary name to the callback in first, or runs the fallback in second
            // when the content is null.
            5 -> {
                val hangar = receiver as MigrationPromoContent?
                if (hangar != null) {
                    (this.first as Function1<String, Unit>).invoke(hangar.primary.name)
                } else {
                    (this.second as Function0<Unit>).invoke()
                }
                return Unit
            }
            // Plays haptic feedback, then passes the button's name to the callback in first.
            6 -> {
                with(receiver as HapticHelper) {
                    performFeedback(0, 1)
                }
                val singlet = this.second as PromoButtonUi
                (this.first as (String) -> Unit)(singlet.name)
                return Unit
            }
            // Past page 0, launches PreviousPageTask in the scope from first. On page 0, it logs
            // the exit event, swallows any logging error and increments the counter in second.
            7 -> {
                val page = receiver as PagerState
                val index = page.currentPage
                if (index > 0) {
                    (this.first as CoroutineScope).launch(block = PreviousPageTask(page, index))
                } else {
                    try {
                        AnalyticsLogger.logEvent("onboarding_back_exit", AnalyticsParams.NONE)
                    } catch (e: Throwable) {
                    }
                    val sponsored = this.second as MutableIntState
                    sponsored.intValue++
                }
                return Unit
            }
            // Always cleans, so chainCleaner must be set; it cleans the handshake's peer
            // certificates against the server URL's host.
            8 -> {
                val gms = receiver as PinningConfig
                val metadata = gms.chainCleaner!!
                val baguette = (this.first as SessionHandshake).peerCertificates()
                return metadata.clean((this.second as ServerAddress).url.host, baguette)
            }
            else -> {
                (receiver as SettingsFragment).getServerUi()
                    ?.handleAction(
                        this.first as HeaderAction,
                        "profile_header",
                        AppScreen.PROFILE,
                        null,
                        (this.second as HeaderConfig).content.items
                    )
                // Branch 9 and any unmatched value send the header action, the "profile_header"
                // tag, PROFILE and the header items to the server UI. Nothing happens when
                // getServerUi returns null.
                return Unit
            }
        }
    }
}
