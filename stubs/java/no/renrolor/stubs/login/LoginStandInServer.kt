/*
 * Stand-in for the sign-in service (login/OpenID Connect server, profile API and the web site's
 * cookie login) that the login library (no.renrolor.innlogging) and the app's CookieService call.
 * No such server can be reached here; this plain replacement answers on 127.0.0.1 (string
 * resources loginUrl, profileUrl and webViewUrl point at it) and computes every answer from the
 * request and from what earlier requests stored: users, codes, tokens, sessions.
 *
 * Endpoints (paths as the library's Retrofit interfaces name them):
 *  - GET  connect/authorize       login page; with email (or login_hint) the user is signed in and
 *                                 the browser is redirected to redirect_uri?code=…&state=…
 *  - POST connect/token           authorization_code (PKCE S256 checked), refresh_token (kept on a
 *                                 plain refresh; a new one for another sub); an unknown or revoked grant gives 400
 *                                 {"error":"invalid_grant"}
 *  - POST connect/logout, connect/revocation   revoke a refresh token
 *  - GET  connect/userinfo        user info for a Bearer access token
 *  - GET  auth/…                  the web pages (logout, edit, news region, consent, …): they act on
 *                                 the user of the Bearer refresh token and redirect to exitUrl
 *  - GET  logginnwebview          Bearer refresh token -> Set-Cookie nrkidsrv (SSO cookie)
 *  - GET  web/logginn/webview     Cookie nrkidsrv -> Set-Cookie nrk.login, ncsrf, nrk-auth-flag, nrkno-token
 *  - api/colors, api/profiles/…, api/deeplink/…, api/chromecast/invitecode
 *
 * It is a MockWebServer Dispatcher: a test starts it with
 *   MockWebServer().apply { dispatcher = LoginStandInServer(clientId, secret); start(InetAddress.getByName("127.0.0.1"), 18431) }
 * (the port of the loginUrl/profileUrl/webViewUrl string resources).
 */
package no.renrolor.stubs.login

import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class LoginStandInServer(
    private val clientId: String,
    private val clientSecret: String,
    private val accessTokenLifetimeSeconds: Int = 3600,
) : Dispatcher() {

    class User(
        val sub: String,
        var email: String,
        var name: String,
        var newsRegion: String? = null,
        var avatar: String? = null,
        var color: String? = null,
        var needsConsentToTerms: String? = null,
        val profiles: MutableList<User> = mutableListOf(),
        val owner: User? = null,
    )

    private class Code(val user: User, val redirectUri: String, val codeChallenge: String?, val nonce: String?)
    private class Grant(val user: User, var revoked: Boolean = false)

    private val random = SecureRandom()
    private val usersByEmail = ConcurrentHashMap<String, User>()
    private val usersBySub = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, Code>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val accessTokens = ConcurrentHashMap<String, User>()
    private val ssoSessions = ConcurrentHashMap<String, User>()

    /** Signs up (or finds) a user; tests may also call this directly. */
    fun user(email: String, name: String? = null): User =
        usersByEmail.getOrPut(email.lowercase()) {
            val user = User(sub = "user-" + token(6), email = email, name = name ?: email.substringBefore('@').replaceFirstChar { it.uppercase() })
            usersBySub[user.sub] = user
            user
        }

    /** Revokes every refresh token of the user (as if the session was ended elsewhere). */
    fun revokeAll(email: String) {
        val user = usersByEmail[email.lowercase()] ?: return
        refreshTokens.values.filter { it.user === user || it.user.owner === user }.forEach { it.revoked = true }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return status(400, "no url")
        val path = url.encodedPath.trimEnd('/')
        val bodyText = request.body.readUtf8()
        val form = if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) parseForm(bodyText) else emptyMap()
        return when {
            path.endsWith("/connect/authorize") -> authorize(url)
            path.endsWith("/connect/token") -> token(request, url, form)
            path.endsWith("/connect/logout") || path.endsWith("/connect/revocation") -> revoke(form)
            path.endsWith("/connect/userinfo") -> userInfo(request)
            path.endsWith("/logginnwebview") -> ssoCookie(request)
            path.endsWith("/logginn/webview") -> webViewCookies(request)
            path.endsWith("/api/colors") -> json(200, """{"foreground":"#FFFFFF","background":"#061629","mode":"dark"}""")
            path.contains("/api/profiles") -> profiles(request, url, path, bodyText)
            path.contains("/api/deeplink/") -> deepLink(url, path)
            path.endsWith("/api/chromecast/invitecode") -> inviteCode(form)
            path.contains("/auth/") -> page(request, url, path)
            path.contains("/sso/") || path.endsWith("/app/webview/close/android/LoginActivity") ->
                html(200, "<p>${escape(path)}</p>")
            else -> status(404, "not found: $path")
        }
    }

    // --- OpenID Connect -------------------------------------------------------------------------

    private fun authorize(url: HttpUrl): MockResponse {
        // Only client_id is checked. Any redirect_uri is accepted and receives the code, whereas
        // OpenID Connect requires redirect_uri to match exactly one URI registered for the client.
        if (url.queryParameter("client_id") != clientId) return status(400, "unknown client_id")
        val redirectUri = url.queryParameter("redirect_uri") ?: return status(400, "redirect_uri missing")
        val email = url.queryParameter("email") ?: url.queryParameter("login_hint")
        if (email.isNullOrBlank()) {
            // The login form: resubmits the same query with the e-mail address and name.
            val hidden = url.queryParameterNames.joinToString("") { name ->
                url.queryParameterValues(name).joinToString("") { value ->
                    """<input type="hidden" name="${escape(name)}" value="${escape(value ?: "")}">"""
                }
            }
            return html(
                200,
                """<form method="get" action="${escape(url.encodedPath)}">$hidden""" +
                    """<label>E-post <input name="email"></label><label>Navn <input name="name"></label>""" +
                    """<button type="submit">Logg inn</button></form>""",
            )
        }
        // Any e-mail address that arrives signs in, and the user is created if needed. No password
        // or other proof of identity is asked for here, unlike a real sign-in service.
        val user = user(email, url.queryParameter("name"))
        val code = token(16)
        // code_challenge_method is never read, so the token endpoint always checks the challenge
        // as S256. RFC 7636 also defines the plain method, which ends in invalid_grant here
        // because the SHA-256 of the verifier never equals the verifier itself.
        codes[code] = Code(user, redirectUri, url.queryParameter("code_challenge"), url.queryParameter("nonce"))
        val location = redirectUri.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("code", code)
            ?.apply { url.queryParameter("state")?.let { addQueryParameter("state", it) } }
            ?.build()?.toString()
            ?: (redirectUri + (if ('?' in redirectUri) "&" else "?") + "code=" + enc(code) +
                (url.queryParameter("state")?.let { "&state=" + enc(it) } ?: ""))
        return MockResponse().setResponseCode(302).setHeader("Location", location)
    }

    private fun clientAuthorized(request: RecordedRequest): Boolean {
        val expected = "Basic " + Base64.getEncoder().encodeToString("$clientId:$clientSecret".toByteArray())
        return request.getHeader("Authorization") == expected
    }

    private fun token(request: RecordedRequest, url: HttpUrl, form: Map<String, String>): MockResponse {
        // Client authentication is accepted only as an HTTP Basic header. A client_id and
        // client_secret sent in the form body, which RFC 6749 also allows, get 401 invalid_client
        // here.
        if (!clientAuthorized(request)) return json(401, """{"error":"invalid_client"}""")
        return when (form["grant_type"]) {
            "authorization_code" -> {
                val code = form["code"]?.let { codes.remove(it) } ?: return invalidGrant()
                if (code.redirectUri != form["redirect_uri"]) return invalidGrant()
                if (code.codeChallenge != null && code.codeChallenge != s256(form["code_verifier"] ?: "")) return invalidGrant()
                issueTokens(code.user, code.nonce)
            }
            "refresh_token" -> {
                val grant = form["refresh_token"]?.let { refreshTokens[it] }
                if (grant == null || grant.revoked) return invalidGrant()
                val account = grant.user.owner ?: grant.user
                val sub = form["sub"]
                val user = when {
                    sub == null -> grant.user
                    sub == account.sub -> account
                    else -> account.profiles.firstOrNull { it.sub == sub } ?: return invalidGrant()
                }
                if (user === grant.user) {
                    // A plain refresh keeps the refresh token (parallel refreshes stay valid).
                    issueTokens(user, null, form["refresh_token"])
                } else {
                    // Another identity gets a refresh token of its own; the old one is replaced.
                    grant.revoked = true
                    issueTokens(user, null)
                }
            }
            else -> json(400, """{"error":"unsupported_grant_type"}""")
        }
    }

    private fun invalidGrant() = json(400, """{"error":"invalid_grant"}""")

    private fun issueTokens(user: User, nonce: String?, existingRefreshToken: String? = null): MockResponse {
        val accessToken = token(24)
        val refreshToken = existingRefreshToken ?: token(24).also { refreshTokens[it] = Grant(user) }
        // Access tokens are stored with no expiry. userinfo and the profile API keep accepting one
        // after expires_in seconds, where RFC 6750 has an expired token refused with
        // invalid_token.
        accessTokens[accessToken] = user
        val exp = System.currentTimeMillis() / 1000 + accessTokenLifetimeSeconds
        // The ID token payload carries only sub, aud, exp and an optional nonce. It has no iss or
        // iat, both of which OpenID Connect requires, so a client that validates them rejects this
        // token.
        val payload = """{"sub":"${user.sub}","aud":"$clientId","exp":$exp""" +
            (nonce?.let { ""","nonce":"${jsonEscape(it)}"""" } ?: "") + "}"
        // The third part of the ID token is fixed text rather than a signature. An unsecured JWS
        // with alg none has an empty third part, and OpenID Connect providers sign ID tokens, so a
        // client that verifies the signature fails on this token.
        val idToken = b64url("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." + b64url(payload.toByteArray()) + ".stand-in"
        val account = user.owner ?: user
        val identities = (listOf(account) + account.profiles).joinToString(",") { identityJson(it) }
        return json(
            200,
            """{"access_token":"$accessToken","token_type":"Bearer","expires_in":$accessTokenLifetimeSeconds,""" +
                """"refresh_token":"$refreshToken","id_token":"$idToken","user_info":${userInfoJson(user)},""" +
                """"identities":[$identities],"user_problem":null}""",
        )
    }

    private fun revoke(form: Map<String, String>): MockResponse {
        // Revocation asks for no client authentication here, while RFC 7009 requires the client to
        // authenticate at the revocation endpoint.
        val token = form["refresh_token"] ?: form["token"] ?: return status(400, "token missing")
        refreshTokens[token]?.revoked = true
        return MockResponse().setResponseCode(200)
    }

    private fun userInfo(request: RecordedRequest): MockResponse {
        val user = bearer(request)?.let { accessTokens[it] } ?: return json(401, """{"error":"invalid_token"}""")
        return json(200, userInfoJson(user))
    }

    // --- the web pages ----------------------------------------------------------------------------

    /**
     * The login web pages act on the user whose refresh token LoginActivity sends as a Bearer
     * token, then send the browser on to exitUrl.
     */
    private fun page(request: RecordedRequest, url: HttpUrl, path: String): MockResponse {
        val grant = bearer(request)?.let { refreshTokens[it] }?.takeUnless { it.revoked }
        val user = grant?.user
        val exitUrl = url.queryParameter("exitUrl") ?: url.queryParameter("returnUrl")
        when {
            path.endsWith("/auth/logout") -> grant?.revoked = true
            path.endsWith("/auth/newsregion") -> {
                val region = url.queryParameter("region")
                    ?: return html(200, "<p>Velg distrikt</p>" + NEWS_REGIONS.entries.joinToString("") { (code, name) ->
                        """<a href="${escape(url.newBuilder().addQueryParameter("region", code).build().toString())}">$name</a>"""
                    })
                user?.newsRegion = region
            }
            path.endsWith("/auth/edit") -> url.queryParameter("name")?.let { user?.name = it }
            path.endsWith("/auth/consent") || path.endsWith("/auth/consent/apply") -> user?.needsConsentToTerms = null
            path.endsWith("/auth/childprofiles/add") || path.endsWith("/auth/childprofiles/add/onboarding") -> if (user != null) {
                val account = user.owner ?: user
                val child = User(
                    sub = "profile-" + token(6), email = account.email, name = url.queryParameter("name") ?: "Barn",
                    avatar = url.queryParameter("avatar"), color = url.queryParameter("color"), owner = account,
                )
                account.profiles.add(child)
                usersBySub[child.sub] = child
            }
        }
        return if (exitUrl != null) {
            MockResponse().setResponseCode(302).setHeader("Location", exitUrl)
        } else {
            html(200, "<p>${escape(path.substringAfterLast('/'))}: ${escape(user?.name ?: "ikke innlogget")}</p>")
        }
    }

    // --- cookies for the app's web views ----------------------------------------------------------

    private fun ssoCookie(request: RecordedRequest): MockResponse {
        val grant = bearer(request)?.let { refreshTokens[it] }?.takeUnless { it.revoked }
            ?: return status(401, "not logged in")
        val session = token(16)
        ssoSessions[session] = grant.user
        return MockResponse().setResponseCode(200)
            .addHeader("Set-Cookie", "nrkidsrv=$session; Path=/; HttpOnly")
            .setBody("ok")
    }

    private fun webViewCookies(request: RecordedRequest): MockResponse {
        val cookies = (request.getHeader("Cookie") ?: "").split(';')
            .map { it.trim() }
            .filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val user = cookies["nrkidsrv"]?.let { ssoSessions[it] } ?: return status(401, "no sso session")
        val accessToken = token(24)
        accessTokens[accessToken] = user
        return MockResponse().setResponseCode(200)
            .addHeader("Set-Cookie", "nrk.login=${user.sub}; Path=/")
            .addHeader("Set-Cookie", "ncsrf=${token(8)}; Path=/")
            .addHeader("Set-Cookie", "nrk-auth-flag=1; Path=/")
            .addHeader("Set-Cookie", "nrkno-token=$accessToken; Path=/")
            .setBody("ok")
    }

    // --- profile API, deep links, Chromecast --------------------------------------------------------

    private fun profiles(request: RecordedRequest, url: HttpUrl, path: String, body: String): MockResponse {
        val user = bearer(request)?.let { accessTokens[it] } ?: return json(401, """{"error":"invalid_token"}""")
        val account = user.owner ?: user
        val id = path.substringAfter("/api/profiles/", "").substringBefore('/')
        val target = if (id.isEmpty()) null else (listOf(account) + account.profiles).firstOrNull { it.sub == id }
            ?: return status(404, "no profile $id")
        fun field(name: String) = Regex("\"$name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").find(body)?.groupValues?.get(1)
        when {
            request.method == "POST" && target == null -> {
                val child = User(sub = field("sub") ?: ("profile-" + token(6)), email = account.email, name = field("name") ?: "Profil",
                    avatar = field("avatar"), color = field("color"), owner = account)
                account.profiles.add(child)
                usersBySub[child.sub] = child
            }
            request.method == "DELETE" && target != null && target !== account -> account.profiles.remove(target)
            path.endsWith("/avatar") -> target?.avatar = field("avatar")
            path.endsWith("/color") -> target?.color = field("color")
            path.endsWith("/newsregion") -> target?.newsRegion = field("newsRegion")
            else -> return status(400, "unsupported ${request.method} ${url.encodedPath}")
        }
        return json(200, "{}")
    }

    private fun deepLink(url: HttpUrl, path: String): MockResponse {
        val base = url.newBuilder().encodedPath("/").query(null).build().toString()
        return when {
            path.endsWith("/resolve") -> {
                val target = url.queryParameter("url") ?: return status(400, "url missing")
                val exit = url.queryParameter("exitUrl") ?: ""
                json(200, """{"url":"${jsonEscape(base + "auth/deeplink?target=" + enc(target) + "&exitUrl=" + enc(exit))}"}""")
            }
            path.endsWith("/editprofile") -> json(200, """{"url":"${jsonEscape(base + "auth/edit")}"}""")
            path.endsWith("/addchildprofile") -> json(200, """{"url":"${jsonEscape(base + "auth/childprofiles/add")}"}""")
            else -> status(404, "no deep link $path")
        }
    }

    private fun inviteCode(form: Map<String, String>): MockResponse {
        val grant = form["refresh_token"]?.let { refreshTokens[it] }?.takeUnless { it.revoked } ?: return invalidGrant()
        if (grant.user.sub != form["user_id"] && grant.user.owner?.sub != form["user_id"]) return status(403, "wrong user")
        val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
        return json(200, """{"inviteCode":"$code"}""")
    }

    // --- helpers ----------------------------------------------------------------------------------

    private fun userInfoJson(user: User): String {
        val fields = mutableListOf(
            "\"sub\":\"${jsonEscape(user.sub)}\"",
            "\"name\":\"${jsonEscape(user.name)}\"",
            "\"given_name\":\"${jsonEscape(user.name.substringBefore(' '))}\"",
            "\"email\":\"${jsonEscape(user.email)}\"",
            "\"mail_verified\":\"true\"",
            "\"nrk/profile_type\":\"${if (user.owner == null) "Adult" else "Child"}\"",
        )
        user.newsRegion?.let { fields += "\"nrk/news_region\":\"${jsonEscape(it)}\"" }
        user.avatar?.let { fields += "\"nrk/avatar\":\"${jsonEscape(it)}\"" }
        user.color?.let { fields += "\"nrk/color\":\"${jsonEscape(it)}\"" }
        user.needsConsentToTerms?.let { fields += "\"needs_consent_to_terms\":\"${jsonEscape(it)}\"" }
        user.owner?.let { fields += "\"nrk/via_sub\":\"${jsonEscape(it.sub)}\"" }
        return fields.joinToString(",", "{", "}")
    }

    private fun identityJson(user: User): String =
        """{"sub":"${jsonEscape(user.sub)}","name":"${jsonEscape(user.name)}","shortName":"${jsonEscape(user.name.take(1))}",""" +
            """"identityType":"${if (user.owner == null) "User" else "Profile"}","profileType":"${if (user.owner == null) "Adult" else "Child"}",""" +
            (user.color?.let { """"color":"${jsonEscape(it)}",""" } ?: "") +
            (user.avatar?.let { """"avatar":"${jsonEscape(it)}",""" } ?: "") +
            """"belongsTo":[${user.owner?.let { "\"" + jsonEscape(it.sub) + "\"" } ?: ""}],"email":"${jsonEscape(user.email)}"}"""

    private fun bearer(request: RecordedRequest): String? =
        request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    private fun parseForm(body: String): Map<String, String> =
        body.split('&').filter { '=' in it }.associate {
            java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun s256(verifier: String): String =
        b64url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun b64url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun token(bytes: Int): String = b64url(ByteArray(bytes).also { random.nextBytes(it) })

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun escape(value: String) =
        value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun jsonEscape(value: String) = value.replace("\\", "\\\\").replace("\"", "\\\"")

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    private fun html(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<!doctype html><html><body>$body</body></html>")

    private fun status(code: Int, message: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain").setBody(message)

    private companion object {
        /** The news regions offered: the district codes (and names) that the stand-in backend's districts carry. */
        val NEWS_REGIONS = linkedMapOf("03" to "Oslo og Viken", "46" to "Vestland", "50" to "Trøndelag")
    }
}
