/*
 * Lists the three states the video notification screen can be in: loading, a loaded video, or
 * failure.
 */
package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel

sealed interface VideoNotificationResult {
    data object Loading : VideoNotificationResult
    data class Success(val video: VideoScreenModel) : VideoNotificationResult
    data object Failure : VideoNotificationResult
}
