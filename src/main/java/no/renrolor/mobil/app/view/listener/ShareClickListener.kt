/*
 * Callback for sharing content with an optional subject and URL.
 */
package no.renrolor.mobil.app.view.listener

interface ShareClickListener {
    fun onShareClick(subject: String?, url: String?)
}
