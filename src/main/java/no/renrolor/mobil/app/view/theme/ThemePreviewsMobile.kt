/*
 * Declares a parameterless marker annotation with Kotlin's default retention and targets.
 */
package no.renrolor.mobil.app.view.theme

annotation class ThemePreviewsMobile
