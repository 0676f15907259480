/*
 * Merges the share and plug click callbacks into one listener type for feeds.
 */
package no.renrolor.mobil.app.view.listener

interface FeedClickListener : ShareClickListener,
    PlugClickListener
