/*
 * Function object that calls finishOnboarding on the given MainActivity each time it is invoked.
 */
package ru.telviren.android.activity

internal class OnboardingFinishAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finishOnboarding()
    }
}
