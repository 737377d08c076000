/*
 * Shows the subscription status and payment history by copying VPNViewModel's LiveData values into
 * Compose state fields, which SubscriptionScreen reads on every recomposition. Cancellation is a
 * three-step popup flow driven by boolean states, and its final step calls into the view model.
 * The outcome comes back through the isCancelling and navigation-event observers. onCreateView
 * builds the Compose content first; onViewCreated then loads the icon style, attaches the
 * observers and applies any values the view model already holds. A debug icon style for payments
 * is kept in the activity's preferences and switched from a long-press dialog.
 */
package ru.telviren.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.api.models.PaymentHistoryItem
import ru.telviren.android.api.models.ServiceInfo
import ru.telviren.android.compose.SubscriptionPaymentUi
import ru.telviren.android.compose.SubscriptionScreen
import ru.telviren.android.util.NativeDialogHelper
import ru.telviren.android.util.NavigationEvent
import ru.telviren.android.viewmodel.VPNViewModel

/**
 * Управление подпиской.
 *
 * Данные из VPNViewModel (serviceInfo + paymentHistory LiveData).
 * UI рендерится через Jetpack Compose (ComposeView).
 */
class SubscriptionManagementFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance; the
     * factory is consulted only when the activity's store has no VPNViewModel yet.
     */
    private val vpnViewModel: VPNViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VPNViewModel(requireContext()) as T
            }
        }
    }

    // ===== Состояние для Compose =====
    private val statusText  = mutableStateOf("Загрузка...")
    private val statusIsActive = mutableStateOf(false)
    private val planName    = mutableStateOf("")
    private val planPrice   = mutableStateOf("")
    /**
     * The default matches the inactive branch of setupServiceInfo, so the label reads the same
     * before and after data for an inactive service arrives.
     */
    private val accessLabel = mutableStateOf("Доступ до")
    private val accessUntil = mutableStateOf("")
    private val cancelButtonVisible = mutableStateOf(false)

    /**
     * Passed to SubscriptionScreen as the list itself rather than a value, so Compose observes
     * adds and removals; it is refilled by setupPaymentHistoryFromAPI.
     */
    private val paymentsList = mutableStateListOf<SubscriptionPaymentUi>()
    private val emptyHistoryVisible = mutableStateOf(false)

    // Стиль иконок платежей (debug-переключатель)
    private val paymentIconStyle = mutableStateOf("v1")

    // Попапы отмены
    private val showCancelStep1 = mutableStateOf(false)
    /**
     * Only one step is meant to be visible at a time: each proceed callback clears the current
     * flag before setting the next one.
     */
    private val showCancelStep2 = mutableStateOf(false)
    private val showCancelStep3 = mutableStateOf(false)

    /**
     * Mirrors vpnViewModel.isCancelling; while true, the go-back action on step 3 is ignored so
     * the popup stays open until the request finishes.
     */
    private val isCancelling = mutableStateOf(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Прячем BottomNavigationView при входе в фрагмент
        (activity as? MainActivity)?.hideBottomNavigation()

        // Bottom navigation was hidden just above; onDestroyView shows it again, so the two calls
        // must stay paired.
        val view = inflater.inflate(R.layout.subscription_management_fragment, container, false)
        view.findViewById<FloatingActionButton>(R.id.subscription_back_fab)?.setOnClickListener {
            requireActivity().onBackPressed()
        }

        val composeView = view.findViewById<androidx.compose.ui.platform.ComposeView>(R.id.subscription_compose)
        // Disposes the composition when the fragment's view tree lifecycle is destroyed, not when
        // the view is merely detached.
        composeView.setViewCompositionStrategy(
            androidx.compose.ui.platform.ViewCompositionStrategy
                .DisposeOnViewTreeLifecycleDestroyed
        )
        // Each .value read inside this block subscribes the composition to that state, so
        // assigning any field below triggers a recomposition.
        composeView.setContent {
            SubscriptionScreen(
                isDarkTheme = isSystemInDarkTheme(),
                statusText = statusText.value,
                statusIsActive = statusIsActive.value,
                planName = planName.value,
                planPrice = planPrice.value,
                accessLabel = accessLabel.value,
                accessUntil = accessUntil.value,
                cancelButtonVisible = cancelButtonVisible.value,
                payments = paymentsList,
                emptyHistoryVisible = emptyHistoryVisible.value,
                onBack = { requireActivity().onBackPressed() },
                onCancel = { showCancelStep1.value = true },
                showCancelStep1 = showCancelStep1.value,
                showCancelStep2 = showCancelStep2.value,
                showCancelStep3 = showCancelStep3.value,
                isCancelling = isCancelling.value,
                onStep1Dismiss = { showCancelStep1.value = false },
                onStep1Proceed = { showCancelStep1.value = false; showCancelStep2.value = true },
                onStep1Stay = { showCancelStep1.value = false },
                onStep2Support = { showCancelStep2.value = false; (activity as? MainActivity)?.selectTab("support") },
                onStep2Stay = { showCancelStep2.value = false },
                onStep2Proceed = { showCancelStep2.value = false; showCancelStep3.value = true },
                onStep2Dismiss = { showCancelStep2.value = false },
                onStep3Dismiss = { showCancelStep3.value = false },
                onStep3Confirm = { cancelSubscription() },
                onStep3GoBack = { if (!isCancelling.value) showCancelStep3.value = false },
                paymentIconStyle = paymentIconStyle.value,
                onHistoryLongPress = { showIconStyleDialog() },
            )
        }
        return view
    }

    /**
     * Only starts the request; progress and result reach the UI through the isCancelling and
     * navigation-event observers.
     */
    private fun cancelSubscription() {
        vpnViewModel.cancelSubscription()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The style is loaded before any content is filled; loadCachedData fills state
        // immediately, whereas observers deliver only once the view lifecycle is started.
        loadPaymentIconStyle()
        setupObservers()
        loadCachedData()
    }

    /**
     * The state objects belong to the fragment instance, which outlives its view, so without this
     * reset a recreated view would reopen the popup that was showing.
     */
    override fun onDestroyView() {
        // Сбрасываем попапы отмены
        showCancelStep1.value = false
        showCancelStep2.value = false
        showCancelStep3.value = false
        // Показываем BottomNavigationView обратно
        (activity as? MainActivity)?.showBottomNavigation()
        super.onDestroyView()
    }

    private fun loadCachedData() {
        // Используем уже загруженные данные
        vpnViewModel.serviceInfo.value?.let { setupServiceInfo(it) }
        vpnViewModel.paymentHistory.value?.let { setupPaymentHistoryFromAPI(it) }
    }

    // ========= Стиль иконок платежей (debug) =========

    private fun loadPaymentIconStyle() {
        // Uses the activity's own preferences file; if the fragment is detached, nothing is loaded
        // and the style stays v1.
        val prefs = activity?.getPreferences(android.content.Context.MODE_PRIVATE) ?: return
        paymentIconStyle.value = prefs.getString("payment_icon_style", "v1") ?: "v1"
    }

    private fun savePaymentIconStyle(style: String) {
        val prefs = activity?.getPreferences(android.content.Context.MODE_PRIVATE) ?: return
        // apply() writes in the background, while the state is updated at once so the icons change
        // immediately.
        prefs.edit().putString("payment_icon_style", style).apply()
        paymentIconStyle.value = style
    }

    private fun setupObservers() {
        // A null ServiceInfo is ignored, which leaves the previously shown values in place.
        vpnViewModel.serviceInfo.observe(viewLifecycleOwner) { si ->
            if (si != null) setupServiceInfo(si)
        }
        vpnViewModel.paymentHistory.observe(viewLifecycleOwner) { payments ->
            setupPaymentHistoryFromAPI(payments)
        }
        vpnViewModel.isCancelling.observe(viewLifecycleOwner) { cancelling ->
            isCancelling.value = cancelling
        }
        // Only success and error events are handled; other events pass through unchanged.
        vpnViewModel.getNavigationEvent().observe(viewLifecycleOwner) { event ->
            when (event) {
                is NavigationEvent.CancellationSuccess -> {
                    // Closes the final popup once the view model reports that cancellation
                    // succeeded.
                    showCancelStep3.value = false
                }
                is NavigationEvent.ShowError -> {
                    NativeDialogHelper.showAlert(requireContext(), event.title, event.message, "Закрыть", cancelable = true)
                }
                else -> {}
            }
        }
    }

    private fun setupPaymentHistoryFromAPI(payments: List<PaymentHistoryItem>) {
        payments.size
        // An empty list clears the old rows and shows the placeholder in their place.
        if (payments.isEmpty()) {
            paymentsList.clear()
            emptyHistoryVisible.value = true
        } else {
            emptyHistoryVisible.value = false
            val newItems = payments.map { item ->
                SubscriptionPaymentUi(
                    date = item.formattedDate,
                    description = item.description,
                    amount = item.amount,
                    status = item.statusString,
                )
            }
            // The list is replaced wholesale rather than diffed: for example, three rows followed
            // by a two-item result leaves exactly two rows.
            paymentsList.clear()
            paymentsList.addAll(newItems)
        }
    }

    private fun setupServiceInfo(serviceInfo: ServiceInfo) {
        statusText.value = serviceInfo.statusText
        statusIsActive.value = serviceInfo.isActive
        planName.value = serviceInfo.planName
        // Joins price and period with a slash; for example, a price of 299 and a period of month
        // give "299 / month".
        planPrice.value = "${serviceInfo.price} / ${serviceInfo.billingPeriod}"

        // Both branches show formattedNextBilling; only the label and the visibility of the cancel
        // button depend on whether the service is active.
        if (serviceInfo.isActive) {
            accessLabel.value = "Следующий платеж"
            accessUntil.value = serviceInfo.formattedNextBilling
            cancelButtonVisible.value = true
        } else {
            accessLabel.value = "Доступ до"
            accessUntil.value = serviceInfo.formattedNextBilling
            cancelButtonVisible.value = false
        }
    }

    private fun showIconStyleDialog() {
        val current = paymentIconStyle.value
        // A check mark is added to the currently selected entry; index 0 saves v1 and any other
        // index saves v2.
        val items = arrayOf(
            "V1 Classic (tint фон)" + if (current == "v1") "  ✓" else "",
            "V2 Solid (яркий круг)" + if (current == "v2") "  ✓" else "",
        )
        // Opened from a long press on the payment history; picking an item saves the style and
        // updates the icons at once.
        android.app.AlertDialog.Builder(requireContext())
            .setTitle("Стиль иконок платежей (debug)")
            .setItems(items) { _, which ->
                savePaymentIconStyle(if (which == 0) "v1" else "v2")
            }
            .show()
    }
}
