package no.renrolor.mobil.app.view.newscenter

/**
 * Marker annotation for the news center's previews, with no members and no meta-annotations, like
 * the theme's preview markers.
 */
annotation class PreviewOnDeviceOrEmulator
