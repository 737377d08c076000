/*
 * Shows the subscription plans as tappable cards, lets the user pick one and, once the offer
 * checkbox is ticked, starts payment for the chosen plan. onCreateView builds settingsViewModel
 * and the binding first. onViewCreated then draws the plans and keeps the main button's enabled
 * state tied to the checkbox. Picking a card goes through selectTariff, which marks that card and
 * stores the plan. The main button leads to startPayment, which saves a snapshot of the payment
 * and launches paymentLink on the IO dispatcher. isLoading, lastClickTime, pendingJob and the
 * nullable binding are shared between these paths and also guard them.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import java.util.regex.Pattern
import ru.telviren.android.Application
import ru.telviren.android.R
import ru.telviren.android.activity.MainActivity
import ru.telviren.android.activity.PaymentActivity
import ru.telviren.android.api.models.MainConfig
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.api.models.SubPanel
import ru.telviren.android.api.models.TariffOption
import ru.telviren.android.databinding.SubscriptionFragmentBinding
import ru.telviren.android.util.SettingsViewModel
import ru.telviren.android.viewmodel.VPNViewModel

class SubscriptionFragment : Fragment() {

    lateinit var settingsViewModel: SettingsViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run after the view is
     * gone (posted callbacks, setLoading) checks it for null first.
     */
    var binding: SubscriptionFragmentBinding? = null

    /**
     * Time of the last accepted main-button tap, in wall-clock milliseconds. Only the click
     * listener reads and writes it.
     */
    var lastClickTime = 0L
    val debounceDelayMs = 1000L

    /**
     * Set by setLoading and read by the main button and agreement checkbox listeners, so neither
     * can re-enable or restart payment while one is in progress.
     */
    @set:JvmName("setIsLoading") var isLoading = false
    /**
     * Holds the payment coroutine so that onDestroyView can cancel it.
     */
    var pendingJob: Job? = null

    /**
     * Scoped to the activity, so this fragment shares one VPNViewModel instance with other
     * fragments of the same activity.
     */
    val vpnViewModelDelegate: Lazy<VPNViewModel> = activityViewModels()
    val vpnViewModel: VPNViewModel get() = vpnViewModelDelegate.value

    val listeners = ActivationService()

    /**
     * Reads the selected plan from settingsViewModel. With no selection it shows a 2.2 second
     * notice and stops before touching the loading state. Otherwise it switches the button to
     * loading, saves a payment snapshot, and only then starts paymentLink, so the snapshot exists
     * before the link work begins.
     */
    fun startPayment() {
        val selectedTariff = settingsViewModel.subscriptionTextView.value as TariffOption?
            ?: run {
                DialogStageHub.show(
                    DialogState(message = "Выберите план", durationMs = 2200L)
                )
                return
            }

        setLoading(true)
        buildMap<String, String?> {
            // Plan key falls back from type to id to "unknown", the same chain used for tariffType
            // below.
            put("plan", selectedTariff.type ?: selectedTariff.id ?: "unknown")
            put("source", AnalyticsLogger.trafficSource)
            put("method", "cloud:card")
        }

        // status may be null, in which case the snapshot gets null state and validity.
        val status = vpnViewModel.subPanel.value as SubPanel?
        val priceText = selectedTariff.priceCurrent ?: ""
        // Keep the integer part of the price: drop a trailing 1-2 digit fraction, then every non-digit
        val priceDigits = Pattern.compile("[^0-9]").matcher(
            Pattern.compile("[.,]\\d{1,2}$").matcher(
                Pattern.compile("[^0-9.,]").matcher(priceText).replaceAll("")
            ).replaceAll("")
        ).replaceAll("")
            .toDoubleOrNull()?.takeIf { it > 0 }

        PaymentActivity.savePaymentSnapshot(
            context = requireContext(),
            subState = status?.state,
            subValidUntil = status?.validUntil,
            tariffType = selectedTariff.type ?: selectedTariff.id ?: "unknown",
            priceRub = priceDigits
        )

        // Bound to the view's lifecycle scope, and pendingJob lets onDestroyView cancel it
        // explicitly.
        pendingJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { paymentLink(selectedTariff) }
    }

    /**
     * isLoading is set before the UI work, so the listeners see the new state right away.
     * runOnUiThread runs immediately on the main thread and is posted from any other thread. That
     * is why the isAdded and binding checks are repeated inside the block. When loading ends, the
     * button's enabled state and opacity follow the checkbox again.
     */
    fun setLoading(on: Boolean) {
        if (!isAdded || binding == null) return
        isLoading = on
        val act = activity ?: return

        act.runOnUiThread {
            val b = binding
            if (!isAdded || b == null) return@runOnUiThread
            if (!on) {
                b.mainButton.text = "Продолжить"
                b.mainButton.isEnabled = b.agreementCheckBox.isChecked
                b.mainButton.alpha = if (b.agreementCheckBox.isChecked) 1.0f else 0.5f
            } else {
                b.mainButton.isEnabled = false
                b.mainButton.text = "Загрузка..."
                b.mainButton.alpha = 0.8f
            }
        }
    }

    /**
     * Needs a live binding. It clears the container on every call, so re-rendering with a new list
     * replaces the old cards. A null list falls back to three built-in plans. An empty list leaves
     * the container empty with nothing selected.
     */
    fun renderTariffs(tariffs: List<TariffOption>?) {
        val container = binding!!.groupContainer
        container.removeAllViews()

        val options = tariffs
            ?: listOf(
                TariffOption(id = "month1", name = "1 месяц", priceCurrent = "1.999 ₽"),
                TariffOption(id = "month3", name = "3 месяца", priceCurrent = "4.999 ₽"),
                TariffOption(id = "month6", name = "6 месяцев", priceCurrent = "7.999 ₽")
            )
        // Returning here skips the automatic first selection, so no plan is chosen.
        if (options.isEmpty()) return

        var firstCheckBox: CheckBox? = null
        var firstTariff: TariffOption? = null

        for ((index, tariff) in options.withIndex()) {
            val cardView = CardView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, dpToPx(6), 0, dpToPx(6))
                }
                radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    this@SubscriptionFragment.resources.displayMetrics
                )
                cardElevation = 0f
                setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.header_background)
                )
                isClickable = true
                isFocusable = true

                foreground = ContextCompat.getDrawable(context, R.drawable.ripple_card)
            }

            val planLayout = LinearLayout(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.HORIZONTAL
                setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                minimumHeight = dpToPx(56)
                setBackgroundColor(Color.TRANSPARENT)
                gravity = Gravity.CENTER_VERTICAL
            }

            // Every card's checkbox gets the same id. selectTariff looks it up inside each card
            // separately, so the shared id does not clash there. The box is not clickable, so all
            // taps go to the card.
            val checkBox = CheckBox(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(20),
                    dpToPx(20)
                ).apply {
                    setMargins(0, 0, dpToPx(12), 0)
                }
                id = R.id.planCheckBox
                isClickable = false
                buttonDrawable = ContextCompat.getDrawable(context, R.drawable.ios_style_radio_selector)
            }

            if (index == 0) {
                firstCheckBox = checkBox
                firstTariff = tariff
            }

            val priceCurrent = tariff.priceCurrent ?: "0"
            val tariffName = tariff.name ?: ""
            val priceHigh = tariff.priceHigh

            // When a previous price exists, the plan name gets a discount badge and a second row
            // shows the struck-out old price next to the current one.
            val planTextWidget: View = if (!priceHigh.isNullOrEmpty()) {
                val currentPrice = parsePrice(priceCurrent)
                val oldPrice = parsePrice(priceHigh)
                // Both prices go through parsePrice. For example, old "2.999" and current "1.999"
                // give (2.999 − 1.999) / 2.999 × 100 = 33.3, shown as "-33%". If the old price is
                // not higher, the badge shows "-0%".
                val discount = if (oldPrice > currentPrice) {
                    ((oldPrice - currentPrice) / oldPrice * 100).toInt()
                } else {
                    0
                }

                // Zero width with weight 1 lets this column take the space left between the
                // checkbox and the price on the right.
                LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    setPadding(0, 0, 0, 0)
                    setBackgroundColor(Color.TRANSPARENT)

                    addView(LinearLayout(this.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        setBackgroundColor(Color.TRANSPARENT)

                        addView(TextView(this.context).apply {
                            text = tariffName
                            setTextColor(ContextCompat.getColor(context, R.color.plan_text_primary))
                            textSize = 15f
                            setPadding(0, 0, dpToPx(6), 0)
                            setBackgroundColor(Color.TRANSPARENT)
                        })

                        addView(TextView(this.context).apply {
                            text = "-$discount%"
                            setPadding(dpToPx(8), dpToPx(3), dpToPx(8), dpToPx(3))
                            setTextColor(ContextCompat.getColor(context, R.color.primary_button_text))
                            textSize = 13f
                            setTypeface(typeface, Typeface.BOLD)
                            background = GradientDrawable().apply {
                                setColor(ContextCompat.getColor(context, R.color.button_primary))
                                cornerRadius = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    4f,
                                    this@SubscriptionFragment.resources.displayMetrics
                                )
                            }
                        })
                    })

                    addView(LinearLayout(this.context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        setBackgroundColor(Color.TRANSPARENT)

                        addView(TextView(this.context).apply {
                            text = "$priceHigh ₽"
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            setTextColor(
                                ContextCompat.getColor(context, R.color.plan_text_secondary)
                            )
                            textSize = 13f
                            setPadding(0, 0, dpToPx(6), 0)
                            setBackgroundColor(Color.TRANSPARENT)
                        })

                        addView(TextView(this.context).apply {
                            text = "$priceCurrent ₽"
                            setTextColor(
                                ContextCompat.getColor(context, R.color.plan_text_secondary)
                            )
                            textSize = 13f
                            setBackgroundColor(Color.TRANSPARENT)
                        })
                    })
                }
            } else {
                createTextView("$tariffName", true)
            }

            val priceTextView = createTextView("$priceCurrent ₽", false)

            planLayout.addView(checkBox)
            planLayout.addView(planTextWidget)
            planLayout.addView(priceTextView)

            cardView.addView(planLayout)

            checkBox.isClickable = false
            cardView.setOnClickListener { selectTariff(checkBox, tariff) }

            container.addView(cardView)
        }

        // Posted so that the first plan is selected after the cards are in the container. The
        // guard covers the view being destroyed before the post runs.
        firstCheckBox?.let { checkBox ->
            firstTariff?.let { tariff ->
                container.post { if (isAdded && binding != null) selectTariff(checkBox, tariff) }
            }
        }
    }

    /**
     * A plan-name view gets zero width and weight 1, which pushes a following price view to the
     * row's end. A price view wraps its content, with smaller secondary-colored text.
     */
    fun createTextView(text: String, isPlanName: Boolean): TextView {
        return TextView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                if (isPlanName) 0 else LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                if (isPlanName) 1f else 0f
            )
            this.text = text
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isPlanName) R.color.plan_text_primary else R.color.plan_text_secondary
                )
            )
            textSize = if (isPlanName) 15f else 13f
            setPadding(0, 0, 0, 0)
            setBackgroundColor(Color.TRANSPARENT)
            gravity = Gravity.CENTER_VERTICAL
            if (!isPlanName) {
                typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Truncates toward zero. For example, 6 dp at density 2.625 is 15.75 px and becomes 15.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Picks the message in this order: a code appends a code line to the custom or configured
     * message, then a non-blank custom message is used alone, then the configured message, then
     * the fallback. Example: code "42" with the default template gives "message\n\nКод: 42". A
     * template without "{code}" gets the code appended after a space.
     */
    fun showError(
        errorKey: String,
        fallbackMessage: String,
        code: String? = null,
        customMessage: String? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        val cfg = ConfigHolder.config
        val info = ConfigHolder.errorTexts(errorKey)
        val baseMessage = info.message ?: fallbackMessage
        val finalMessage = when {
            code != null -> {
                val msg = customMessage?.takeIf { !it.isBlank() } ?: baseMessage
                val codeTemplate = info.codeTemplate ?: "Код: {code}"
                val suffix = if (codeTemplate.contains("{code}")) {
                    codeTemplate.replace("{code}", code)
                } else {
                    "$codeTemplate $code"
                }
                "$msg\n\n$suffix"
            }
            !customMessage.isNullOrBlank() -> customMessage
            else -> baseMessage
        }
        AlertDialogs.showError(finalMessage, info.title ?: "Ошибка", onDismiss)
    }

    companion object {
        /**
         * Keeps digits, dots and commas, turns commas into dots, and returns 0.0 if the result
         * does not parse. For example, "1,5 ₽" gives 1.5, while "1.999.000" has two dots and gives
         * 0.0.
         */
        fun parsePrice(price: String): Double {
            return Pattern.compile("[^\\d.,]")
                .matcher(price)
                .replaceAll("")
                .replace(',', '.')
                .toDoubleOrNull() ?: 0.0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here rather than in onViewCreated because the binding below needs it as its
        // data-binding variable.
        settingsViewModel = SettingsViewModel(vpnViewModel)
        binding = SubscriptionFragmentBinding.inflate(inflater, container, false).apply {
            // Lets bound expressions observe LiveData for as long as the view lives.
            setLifecycleOwner(viewLifecycleOwner)
            viewModel = settingsViewModel
        }
        return binding!!.root
    }

    /**
     * Cancelling the job and clearing the binding makes any later setLoading or posted selection
     * return early.
     */
    override fun onDestroyView() {
        (getActivity() as? MainActivity)?.showBottomNavigation()
        super.onDestroyView()

        pendingJob?.cancel()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Registered on the view's lifecycle, so the texts update with every new optionsConfig
        // value until the view is destroyed.
        settingsViewModel.vpnViewModel?.optionsConfig?.observe(viewLifecycleOwner) { settingsViewModel.applyDependTexts(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored globally so that later selections and payments can report the same source. It
        // defaults to "direct" when no argument is given.
        val incomingSource = arguments?.getString("source") ?: "direct"
        AnalyticsLogger.trafficSource = incomingSource
        mapOf(Pair("source", incomingSource))

        // Tied to the view's lifecycle, so the handler is removed along with the view.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) { TariffOptionsHandler(this@SubscriptionFragment, 1).invoke(this) }

        // Falls back to a fixed terms link when no main config has loaded.
        val terms = (vpnViewModel.mainConfig.value as MainConfig?)?.linkTerms
            ?: "https://provider.example/conditions"
        val agreementCheckBox = view.findViewById<TextView>(R.id.agreementCheckBox)
        agreementCheckBox.setText(SpannableString("Оплачивая, я соглашаюсь с офертой.").also { spannable ->
            val offerStart = "Оплачивая, я соглашаюсь с офертой.".indexOf("офертой")
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(terms))) }
                    }
                },
                offerStart,
                offerStart + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        })
        // Without a link movement method, the ClickableSpan would not receive taps.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance())

        // Looked up in the activity's layout, not the fragment's, so it may be absent. The
        // composition is disposed when that view tree's lifecycle is destroyed.
        requireActivity().findViewById<ComposeView>(R.id.sub_back_compose)?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { SubscriptionFabContent(this@SubscriptionFragment)() }
        }

        settingsViewModel.applyDependTexts(vpnViewModel.optionsConfig.value)

        // Plans already loaded are drawn at once. The observer below handles later updates.
        val preloadedTariffs = (vpnViewModel.optionsConfig.value as OptionsConfig?)?.plans
        if (!preloadedTariffs.isNullOrEmpty()) {
            preloadedTariffs.size
            renderTariffs(preloadedTariffs)
        }

        vpnViewModel.optionsConfig.observe(viewLifecycleOwner) { TariffOptionsHandler(this, 0).invoke(it) }

        (getActivity() as? MainActivity)?.hideBottomNavigation()

        binding!!.mainButton.setOnClickListener {
            // Taps within debounceDelayMs of the last one, or while loading, are ignored.
            val now = System.currentTimeMillis()
            if (now - lastClickTime < debounceDelayMs || isLoading) return@setOnClickListener
            // Only accepted taps move the window. With taps at 0, 600 and 1100 ms, the one at 600
            // is dropped and the one at 1100 passes.
            lastClickTime = now
            startPayment()
        }
        // Ignored while loading, so ticking the box cannot re-enable the button mid-payment.
        // setLoading(false) later restores the state from the checkbox.
        binding!!.agreementCheckBox.setOnCheckedChangeListener { _, checked ->
            if (isLoading) return@setOnCheckedChangeListener
            binding?.mainButton?.isEnabled = checked
            binding?.mainButton?.alpha = if (checked) 1.0f else 0.5f
        }
        // Sets the starting state, since the change listener only fires on later changes.
        binding!!.mainButton.setEnabled(binding!!.agreementCheckBox.isChecked)
        binding!!.mainButton.setAlpha(
            if (binding!!.agreementCheckBox.isChecked) 1.0f else 0.5f
        )
    }

    /**
     * Checks only the card whose checkbox matches the one passed in and clears all others, so
     * exactly one box stays checked. It then records the plan in settingsViewModel and in shared
     * preferences.
     */
    fun selectTariff(selectedCheckBox: CheckBox, tariff: TariffOption) {
        val container = binding!!.groupContainer
        for (i in 0 until container.childCount) {
            // A missing child within the counted range throws rather than being skipped.
            val child = container.getChildAt(i) ?: throw IndexOutOfBoundsException()
            if (child is CardView) {
                // Relies on each card holding the row layout built in renderTariffs as its first
                // child.
                val cardLayout = child.getChildAt(0)
                val checkBox = cardLayout.findViewById<CheckBox>(R.id.planCheckBox)
                checkBox.isChecked = (checkBox == selectedCheckBox)
            }
        }

        settingsViewModel.subscriptionText.value = tariff

        Application.instance
        val preferences = AppContext.get()
            .getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // apply() writes asynchronously. A null type clears the saved key, as putString with null
        // does.
        editor.putString("selected_plan_type", tariff.type)
        editor.apply()

        mapOf(
            Pair("plan", tariff.type ?: tariff.id ?: "unknown"),
            Pair("source", AnalyticsLogger.trafficSource)
        )
    }
}
