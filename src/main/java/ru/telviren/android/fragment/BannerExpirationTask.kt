package ru.telviren.android.fragment

import java.util.TimerTask

/**
 * TimerTask для автоматического скрытия информационного баннера.
 *
 * @param fragment ссылка на TunnelListFragment для доступа к полям баннера
 * @param alertId ID уведомления, таймер скрытия для которого был запущен
 */
class BannerExpirationTask(
    private val fragment: TunnelListFragment,
    private val alertId: String,
) : TimerTask() {
    companion object {
        fun hideBannerIfCurrent(fragment: TunnelListFragment, alertId: String) {
            // A newer alert may have replaced this one, so only a matching id hides the banner.
            if (fragment.currentAlert?.id == alertId) {
                fragment.hideInfoBanner()
            }
        }
    }

    override fun run() {
        // Timer threads must not touch views. A detached fragment has no activity, so the hide is
        // skipped.
        fragment.activity?.runOnUiThread {
            hideBannerIfCurrent(fragment, alertId)
        }
    }
}
