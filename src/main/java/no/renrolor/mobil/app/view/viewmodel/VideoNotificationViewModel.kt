/*
 * Loads one program for a video notification screen. fetchVideo asks the repository for the
 * program by its remote id in the view model's scope. It then publishes Success with the mapped
 * screen model, or Failure, through a state flow.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.psrepository.PsRepository
import no.renrolor.mobil.app.view.screenmodels.toVideoScreenModel

class VideoNotificationViewModel(private val psRepository: PsRepository) : ViewModel() {
    /**
     * This starts as Loading and is never reset to it, so a second fetchVideo call keeps showing
     * the previous result until the new one arrives.
     */
    private val _videoNotificationResult = MutableStateFlow<VideoNotificationResult>(VideoNotificationResult.Loading)
    val videoNotificationResult: StateFlow<VideoNotificationResult> = _videoNotificationResult.asStateFlow()

    fun fetchVideo(remoteId: String) {
        viewModelScope.launch {
            when (val result = psRepository.getProgramDto(remoteId)) {
                is RepositoryResult.Failure -> _videoNotificationResult.value = VideoNotificationResult.Failure
                is RepositoryResult.Success -> _videoNotificationResult.value =
                    VideoNotificationResult.Success(result.value.toVideoScreenModel())
            }
        }
    }
}
