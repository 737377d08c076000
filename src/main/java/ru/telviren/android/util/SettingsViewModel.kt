package ru.telviren.android.util

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.telviren.android.api.models.OptionsConfig
import ru.telviren.android.viewmodel.VPNViewModel

class SettingsViewModel(vpnViewModel: VPNViewModel? = null) : ViewModel() {
    val vpnViewModel = vpnViewModel

    val vpnEnabled = MutableLiveData(false)
    /**
     * Alias of vpnEnabled, not a copy. Both names refer to one LiveData, so setting either updates
     * observers of both. The same holds for the other *View fields.
     */
    val vpnEnabledView: MutableLiveData<Boolean> = vpnEnabled
    /** On the subscription page: the plans shown. */
    @JvmField val statusText = MutableLiveData<Any?>()
    /** On the subscription page: the selected plan (a TariffOption). */
    @JvmField val subscriptionText = MutableLiveData<Any?>()
    val subscriptionTextView: MutableLiveData<Any?> = subscriptionText
    /**
     * Starts with the placeholder. Null or blank text also falls back to it. The source is only
     * forwarded while the mediator has an active observer.
     */
    val subscriptionInfo: MediatorLiveData<String> =
        MediatorLiveData<String>().apply {
            value = "Информация о подписке"
            addSource(subscriptionTextView) { text ->
                value = if (text !is String || text.isBlank()) "Информация о подписке" else text
            }
        }
    val vpnStatus = MutableLiveData<String>()
    val serverName = MutableLiveData<String>()
    val serverAddress = MutableLiveData<String>()
    val connectEnabled = MutableLiveData(true)
    val accountInfo = MutableLiveData<String>()
    val planPrompt = MutableLiveData<String>()
    val planPromptText = MutableLiveData<String>()
    val selectedPlan = MutableLiveData<Int>()
    val planDescription = MutableLiveData<String>()
    val updateStatus = MutableLiveData<String>()
    val updateStatusView: MutableLiveData<String> = updateStatus
    val errorText = MutableLiveData<String>()
    val errorTextView: MutableLiveData<String> = errorText
    /** The config's cancel_type; 1 shows the cancel-subscription row of the settings sheet. */
    @JvmField val cancelType = MutableLiveData<Int>()
    val domainText = MutableLiveData<String>()
    val keyText = MutableLiveData<String>()

    /** The home card's texts, button state, country and key availability as the legacy layout binds them. */
    val limitContainerText = MutableLiveData<String>()
    val textButtonLimit = MutableLiveData<String>()
    val isMainButtonEnabled = MutableLiveData<Boolean>()
    val countryText = MutableLiveData<String>()
    val vpnStatusText = MutableLiveData<String>()
    val availableKey = MutableLiveData<Boolean>()
    val countryFlag = MutableLiveData<String>()

    /** The subscription page's texts, from the options' "depend" block. */
    @JvmField val AGREEMENT_MESSAGE = MutableLiveData<String>()
    @JvmField val mainText1 = MutableLiveData<String>()
    @JvmField val mainText2 = MutableLiveData<String>()

    /** Shows the title, subtitle and description of the options' "depend" block on the subscription page. */
    fun applyDependTexts(config: OptionsConfig?) {
        val depend = config?.depend ?: return
        mainText1.value = depend.main1Text ?: depend.titleLabel
        mainText2.value = depend.main2Text
        AGREEMENT_MESSAGE.value = depend.descriptionLabel
    }

    fun enableMainButton() {
        isMainButtonEnabled.value = true
    }

    fun disableMainButton() {
        isMainButtonEnabled.value = false
    }

    companion object {
        /** When the home screen last refreshed its data; 0 once it has stopped. */
        @JvmField
        var lastUpdateTime = 0L
    }

    /**
     * Gives observers non-null initial values. statusText and subscriptionText are left unset, so
     * they stay null until written.
     */
    init {
        vpnStatus.value = "VPN не настроен"
        serverName.value = ""
        serverAddress.value = ""
        accountInfo.value = ""
        planPrompt.value = ""
        planPromptText.value = "Выберите план подписки"
        selectedPlan.value = 0
        planDescription.value = ""
        updateStatus.value = ""
        errorText.value = ""
        domainText.value = ""
        keyText.value = ""
    }
}
