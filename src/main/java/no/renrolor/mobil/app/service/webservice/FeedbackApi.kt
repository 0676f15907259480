package no.renrolor.mobil.app.service.webservice

import no.renrolor.mobil.app.model.Feedback
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The feedback form receiver (string resource feedbackUrl).
 */
interface FeedbackApi {

    @POST("feedback")
    suspend fun submitFeedback(@Body feedback: Feedback)
}
