package no.renrolor.mobil.app.view.explore

import no.renrolor.mobil.app.view.viewmodel.ExploreViewModel

/**
 * Function object that turns the onboarding popup flag off on dismiss.
 */
internal class OnboardingDismissHandler(private val receiver: ExploreViewModel) : () -> Unit {
    override fun invoke() {
        receiver.setShowOnboardingExploreToFalse()
    }
}
