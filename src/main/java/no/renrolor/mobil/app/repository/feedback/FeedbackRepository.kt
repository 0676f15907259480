/*
 * Sends user feedback through FeedbackApi inside repositoryCall, which is given the fixed error
 * message to use when the submission fails.
 */
package no.renrolor.mobil.app.repository.feedback

import no.renrolor.mobil.app.model.Feedback
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.FeedbackApi

class FeedbackRepository (
    private val feedbackApi: FeedbackApi
) {

    suspend fun submitFeedback (feedback: Feedback) {
        repositoryCall (errorMessage = "Failed to submit feedback") {
            feedbackApi.submitFeedback(feedback)
        }
    }

}
