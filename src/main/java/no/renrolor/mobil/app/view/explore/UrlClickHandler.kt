package no.renrolor.mobil.app.view.explore

/**
 * Function object delegating URL clicks to the fragment, which launches them.
 */
internal class UrlClickHandler(private val receiver: ExploreFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        receiver.onUrlClick(url)
    }
}
