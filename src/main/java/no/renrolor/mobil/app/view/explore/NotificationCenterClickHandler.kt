package no.renrolor.mobil.app.view.explore

/**
 * Function object sending notification center clicks to the fragment's navigation.
 */
internal class NotificationCenterClickHandler(private val receiver: ExploreFragment) : () -> Unit {
    override fun invoke() {
        receiver.onNavigateToNotificationCenterClick()
    }
}
