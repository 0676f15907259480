/*
 * Wraps a Retrofit TestLogin client built for baseUrl so test code can create, log in and delete
 * test users without coroutines. Each method runs its suspend request inside runBlocking, which
 * blocks the calling thread until the response arrives, and passes the given authHeader through
 * unchanged.
 */
package no.renrolor.innlogging.testutil.user

import kotlinx.coroutines.runBlocking
import no.renrolor.innlogging.core.tokens.Tokens
import no.renrolor.innlogging.library.infrastructure.ServiceCreator
import no.renrolor.innlogging.testutil.user.api.TestLogin
import no.renrolor.innlogging.testutil.user.api.TestLoginBody
import no.renrolor.innlogging.testutil.user.model.User

class TestUserService(baseUrl: String) {

    private val client = ServiceCreator.createGenericRetrofit(baseUrl).create(TestLogin::class.java)

    /**
     * Logs in with the user's own email and password and returns the Tokens from the response.
     */
    fun loginUser(user: User, authHeader: String): Tokens = runBlocking {
        client.loginUser(user.email, user.password, authHeader = authHeader)
    }

    fun createRandomUser(authHeader: String): User = runBlocking {
        client.createUser(authHeader)
    }

    fun deleteUser(userId: String, authHeader: String) {
        runBlocking {
            client.deleteUser(userId, authHeader)
        }
    }

    fun deleteAllUsers(authHeader: String) {
        runBlocking {
            client.deleteAllUsers(authHeader)
        }
    }

    /**
     * Requirements are joined into one comma-separated string, so listOf("a", "b") becomes "a,b"
     * and the default empty list gives an empty string.
     */
    fun createOrGetExistingUser(requirements: List<String> = emptyList(), authHeader: String): User = runBlocking {
        val body = TestLoginBody(
            "testuser@login.example",
            "PASSWORD_PLACEHOLDER",
            "Test User",
            requirements = requirements.joinToString(",")
            )
        client.createUserWithChildProfileConsent(authHeader, body)
    }
}
