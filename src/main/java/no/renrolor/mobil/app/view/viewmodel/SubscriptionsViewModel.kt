package no.renrolor.mobil.app.view.viewmodel

/**
 * Private to this file, so only code in this file can read this text.
 */
private const val NO_TITLE_SPECIAL_NOTIFICATIONS = "Title not found"
