/*
 * Receives a request to move one item between two list positions.
 */
package no.renrolor.mobil.app.view.settings.editmycontent.recyclergesture

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
