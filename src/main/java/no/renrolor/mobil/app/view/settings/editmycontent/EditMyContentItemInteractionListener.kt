/*
 * Callbacks for row taps and move requests; each defaults to a no-op.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

interface EditMyContentItemInteractionListener {
    fun onClick() {}
    fun onMoveUp() {}
    fun onMoveDown() {}
}
