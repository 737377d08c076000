/*
 * Turns an integer action id, fixed at construction, into one operation on a TunnelListFragment,
 * so a single Function0 type can stand in for many callbacks. Each call to invoke runs that id's
 * branch again. The branches read and change state held by the fragment and its vpnViewModel, such
 * as pendingSwitch, cachedToken, the alert views and the back stack. Several ids share a branch or
 * do the same work through another path. Id 17 builds a second SubscriptionActions with id 16 as
 * its close callback.
 */
package app.ui

import ru.telviren.android.fragment.TunnelListFragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity

// Actions of the home screen, selected by index; 23 and 24 return values, the rest return Unit.
class SubscriptionActions(
    private val fragment: TunnelListFragment,
    private val actionId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The when is used as a statement. Only 23 and 24 return from inside it, and 7 may leave
        // early; every other branch continues to the return Unit at the end.
        when (actionId) {
            // ── 0-1: дублированные переходы на подписку ──
            0, 1 -> {
                // replace puts SubscriptionFragment into detail_container, and
                // addToBackStack(null) lets Back undo the change. commit is asynchronous, so the
                // switch happens after this call returns.
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, SubscriptionFragment())
                    .addToBackStack(null)
                    .commit()
            }

            // ── 2: refreshSubscriptionCard ──
            2 -> {
                fragment.vpnViewModel.refreshSubscriptionCard()
            }

            // ── 3: запрос разрешения POST_NOTIFICATIONS ──
            3 -> {
                fragment.vpnPermissionLauncher.launch(
                    android.Manifest.permission.POST_NOTIFICATIONS)
            }

            // ── 4: openAppSettings ──
            4 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package URI with this app's own package name makes the details screen open for
                // this app.
                intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(intent)
            }

            // ── 5, 14: goToSupport ──
            5 -> {
                (fragment.requireActivity() as? MainActivity)?.goToSupport()
            }

            // ── 6: сброс в фоновом потоке ──
            6 -> {
                // The property is copied to a local so the null check covers the exact value
                // handed to the task. When no container exists, nothing is started.
                val bottomContainer = fragment.alertBottomContainer
                if (bottomContainer != null) {
                    // As a daemon thread it does not keep the process alive. The name identifies
                    // it in thread dumps.
                    Thread(
                        DelayedSendTask(20, fragment, bottomContainer),
                        "DesyncDbgReset"
                    ).apply { isDaemon = true }.start()
                }
            }

            // 7: IP check from alertTopCard, which stays disabled
            7 -> {
                // return Unit leaves invoke without touching the token or starting a check when
                // there is no top card.
                val topCard = fragment.alertTopCard ?: return Unit
                // The card is disabled before the coroutine starts, so a second tap cannot launch
                // a parallel check.
                topCard.isEnabled = false
                fragment.cachedToken = "Проверяю IP прямого пути…"
                // The scope belongs to the view lifecycle, so the check is cancelled if the view
                // is destroyed before it finishes.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.checkServerAccess()
                }
            }

            // 8: IP check
            8 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.checkServerAccess()
                }
            }

            // 9,11,13: vpnViewModel.requestRecheck
            9, 11, 13 -> {
                // The flag is set before the recheck is requested, so whatever the recheck
                // triggers already sees it.
                fragment.vpnViewModel.expectedRecheckAfterGrant = true
                fragment.vpnViewModel.requestRecheck(force = true)
            }

            // 10,28: openDateSettings / reconnectIfNeeded
            10 -> { fragment.release(); TunnelListFragment.openDateSettings(fragment) }
            28 -> fragment.vpnViewModel.reconnectIfNeeded()

            // 12: wireless settings, falling back to system settings
            12 -> {
                // release runs first, then a chain of fallbacks: wireless settings, then general
                // settings, and only if both fail to start, a 2200 ms dialog. Catching Throwable
                // covers ActivityNotFoundException on devices without those screens.
                fragment.release()
                try {
                    fragment.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                } catch (e2: Throwable) {
                    try {
                        fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
                    } catch (e3: Throwable) {
                        DialogStageHub.show(
                            DialogState(message = "Откройте настройки сети телефона",
                                durationMs = 2200)
                        )
                    }
                }
            }

            // This differs from id 5 in calling release first and in using fragment.activity. That
            // value is null when the fragment is detached, where requireActivity would throw.
            14 -> {
                fragment.release()
                (fragment.activity as? MainActivity)?.goToSupport()
            }

            // 15-16: SubscriptionFragment transitions
            15 -> {
                // Id 15 commits through parentFragmentManager and id 16 through the activity's
                // manager. The two are the same object only when the fragment is hosted directly
                // by the activity.
                fragment.parentFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, SubscriptionFragment())
                    .addToBackStack(null)
                    .commit()
            }

            16 -> {
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, SubscriptionFragment())
                    .addToBackStack(null)
                    .commit()
            }

            // 17: launchPayment
            17 -> {
                // Because onStorePaymentClosed is an id-16 action, closing the store flow opens
                // SubscriptionFragment through the activity's manager.
                StorePaymentLauncher.launchPayment(
                    fragment.requireActivity(), fragment.vpnViewModel, autoConnect = false,
                    onStorePaymentClosed = SubscriptionActions(fragment, 16)
                )
            }

            // 18: переход на TransferFragment
            18 -> {
                val fm = fragment.parentFragmentManager
                // Commits are skipped once the state is saved, which avoids an
                // IllegalStateException. The tag lookup stops repeated taps from stacking a second
                // TransferFragment. add keeps the current fragment underneath. The animations
                // slide in on entry and slide out on pop.
                if (!fm.isStateSaved && fm.findFragmentByTag("transfer_subscription") == null) {
                    fm.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .add(R.id.detail_container, TransferFragment(), "transfer_subscription")
                        .addToBackStack(null)
                        .commit()
                }
            }

            // 19: отложенная смена сервера, иначе обновление карточки подписки
            19 -> {
                val vm = fragment.vpnViewModel
                // The value is read and then cleared before switching, so a later id 19 or 20
                // cannot replay it. Non-null means switch to that server without a card refresh;
                // null means refresh the card only.
                val failed = vm.pendingSwitch
                vm.pendingSwitch = null
                if (failed != null) vm.switchServer(failed)
                else vm.refreshSubscriptionCard()
            }

            // 20: сброс отложенной смены сервера
            20 -> {
                val vm = fragment.vpnViewModel
                vm.pendingSwitch = null
                vm.debugPanelExpanded.value = false
            }

            // 21: email prompt → EmailSaveSheet with source "home"
            21 -> {
                EmailSaveSheet.show(fragment.requireActivity(), "home")
            }

            // 22: install source settings from the banner
            22 -> {
                UpdateInstaller.openInstallSourceSettings(fragment.requireContext(), "banner")
            }

            23 -> {
                // Returned as Any?, so callers must cast to the fragment's declared type.
                return fragment.animationScale
            }

            24 -> {
                // Converted before boxing, so an intValue of 3 comes back as 3.0f.
                return fragment.counter.intValue.toFloat()
            }

            25 -> {
                // Does nothing unless auto-connect state is currently true.
                if (fragment.isAutoConnectState.value) TunnelListFragment.onHomeButtonClick(fragment)
            }

            26 -> {
                // view is null after onDestroyView; let then skips the haptic, but the server
                // switch still runs.
                fragment.view?.let { HapticHelper(it).performLightClick() }
                AnalyticsLogger.nameValidator
                fragment.vpnViewModel.switchServer("")
            }

            27 -> TunnelListFragment.openDateSettings(fragment)

            else -> {
                // Every id without its own branch, including negative ones, lands here.
                fragment.vpnViewModel.switchServer("")
            }
        }
        return Unit
    }
}
