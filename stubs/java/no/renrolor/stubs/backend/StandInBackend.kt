/*
 * Stand-in for the app's backends, which can't be reached from here: the mobile backend (MobilApi and
 * NewspushApi, string resource backend_url), the programme API (PsApi, psapi_url), the search front
 * end (SearchApi, search_fronted_url), the older morning package (BackendService, server_address_backend),
 * the feedback receiver (FeedbackApi, feedbackUrl), the tips form receiver of the older tip screen (a
 * multipart form post, tips_upload_url) and the web site that the web views show (frontpage_url): plain
 * HTML pages under "sider/", the front page at sider/ linking each article of the data file by its
 * canonical URL on the site's host, an article page at sider/<section>/<title>-<id>, the pages of the data
 * file's "pages" at sider/<name> and the images of the folders ikoner/ and bilder/ (placeholder pictures, one solid
 * colour each, that the data's image URLs name) beside the data file at sider/ikoner/<name>.png and sider/bilder/<name>.png.
 * Every answer is computed from the request and the plain data file stubs/backend/backend-data.json.
 * It is an okhttp3 MockWebServer Dispatcher, run in-process on 127.0.0.1:8089 by the code that starts it:
 *   MockWebServer().apply { dispatcher = StandInBackend(); start(InetAddress.getByName("127.0.0.1"), 8089) }
 * (MockWebServer 4.12 extends a JUnit rule, so that call lives where JUnit is on the class path.)
 * The path part of each base URL may be anything.
 */
package no.renrolor.stubs.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.util.concurrent.TimeUnit

class StandInBackend(dataFile: File = defaultDataFile()) : Dispatcher() {

    private val mapper = ObjectMapper()
    private val nodes = JsonNodeFactory.instance
    private val data: JsonNode = mapper.readTree(dataFile)
    private val dataFolder = dataFile.absoluteFile.parentFile

    /** Feedback posted so far: the data file's own entries, then every accepted post. */
    private val feedback: MutableList<JsonNode> =
        data.path("feedback").toMutableList()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return status(400)
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        // The route starts at the first known root segment, whatever base path precedes it.
        val start = segments.indexOfFirst { it in ROOTS }
        if (start < 0) return status(404)
        val path = segments.subList(start, segments.size)
        val method = request.method ?: "GET"
        if (method == "POST") {
            return when {
                path == listOf("feedback") -> postFeedback(request.body.readUtf8())
                path[0] == "returia" -> postTip(request)
                else -> status(405)
            }
        }
        if (method != "GET") return status(405)
        return when (path[0]) {
            "sider" -> page(path.drop(1))
            "categories" -> categories(path.drop(1), url.queryParameter("antall"), url.queryParameter("style"))
            "explore" -> when (path.drop(1)) {
                emptyList<String>() -> json(explore())
                listOf("subscriptions") -> json(data.path("exploreSubscriptions"))
                else -> status(404)
            }
            "subscriptions" -> subscriptions(path.drop(1))
            "accountability" -> if (path.size == 1) json(data.path("accountability")) else status(404)
            "articles" -> if (path.size == 2) byId(data.path("articles"), path[1]) else status(404)
            "subjects" -> if (path.size == 3 && path[2] == "title") subjectTitle(path[1]) else status(404)
            "exporama" -> when {
                path.size == 4 && path[1] == "emne" && path[2] == "id" -> subjectId(path[3])
                // The morning package of the older morning service: the data file's "morning" story.
                path == listOf("exporama", "morning") -> data.get("morning")?.let { json(it) } ?: status(404)
                else -> status(404)
            }
            "programs" -> if (path.size == 2) program(path[1], url.queryParameter("apiKey")) else status(404)
            "search" -> if (path.size == 1) search(
                url.queryParameter("q").orEmpty(),
                url.queryParameter("scope").orEmpty(),
                url.queryParameter("offset")?.toIntOrNull() ?: 0,
                url.queryParameter("limit")?.toIntOrNull() ?: PAGE_SIZE
            ) else status(404)
            "feedback" -> if (path.size == 1) json(nodes.arrayNode().addAll(synchronized(feedback) { feedback.toList() })) else status(404)
            else -> status(404)
        }
    }

    // --- categories -------------------------------------------------------------------------

    private fun findCategory(id: String): JsonNode? =
        data.path("categories").firstOrNull { it.path("id").asText() == id }

    /** The fields of a category that the category list and the explore page carry. */
    private fun categoryFields(category: JsonNode): ObjectNode =
        (category.deepCopy<JsonNode>() as ObjectNode).apply { remove(listOf("theme", "metadata", "newsCenter", "plugs")) }

    private fun categories(rest: List<String>, antall: String?, style: String?): MockResponse {
        if (rest.isEmpty()) {
            return json(nodes.arrayNode().addAll(data.path("categories").map { categoryFields(it) }))
        }
        val category = findCategory(rest[0]) ?: return status(404)
        if (rest.size != 2) return status(404)
        return when (rest[1]) {
            "metadata" -> json(category.path("metadata").takeUnless { it.isMissingNode } ?: nodes.objectNode())
            // A category without a news center answers a body that is no news center.
            "newscenter" -> json(category.path("newsCenter").takeUnless { it.isMissingNode } ?: nodes.arrayNode())
            "plugs" -> {
                val wantedStyle = style?.toIntOrNull()
                val count = antall?.toIntOrNull() ?: Int.MAX_VALUE
                if (count < 0) return status(400)
                val plugs = category.path("plugs")
                    .filter { plug ->
                        val styles = plug.path("styles")
                        wantedStyle == null || styles.isMissingNode || styles.any { it.asInt() == wantedStyle }
                    }
                    .take(count)
                    .map { (withDates(it) as ObjectNode).apply { remove("styles") } }
                json(nodes.arrayNode().addAll(plugs))
            }
            else -> status(404)
        }
    }

    private fun explore(): JsonNode {
        val explore = data.path("explore")
        return nodes.objectNode().apply {
            set<JsonNode>("accountability", data.path("accountability"))
            set<JsonNode>("articles", explore.path("articles"))
            set<JsonNode>("categories", nodes.arrayNode().addAll(data.path("categories").map { category ->
                nodes.objectNode().apply {
                    set<JsonNode>("category", categoryFields(category))
                    set<JsonNode>("theme", category.path("theme").takeUnless { it.isMissingNode } ?: nodes.objectNode())
                }
            }))
        }
    }

    // --- subscriptions, subjects, articles --------------------------------------------------

    private fun subscriptions(rest: List<String>): MockResponse = when (rest.size) {
        0 -> json(data.path("subscriptions"))
        1 -> data.path("subscriptionDetails").get(rest[0])?.let { json(it) } ?: status(404)
        else -> status(404)
    }

    /** Subject ids may come with dots ("1.2345") or, out of a push channel, with underscores. */
    private fun normalId(id: String) = id.replace('_', '.')

    private fun subjectTitle(id: String): MockResponse {
        val subject = data.path("subjects").firstOrNull { normalId(it.path("id").asText()) == normalId(id) }
            ?: return status(404)
        return json(nodes.objectNode().put(id, subject.path("title").asText()))
    }

    private fun subjectId(panoramaId: String): MockResponse {
        val subject = data.path("subjects").firstOrNull { s -> s.path("panoramaIds").any { it.asText() == panoramaId } }
            ?: return status(404)
        return json(nodes.textNode(subject.path("id").asText()))
    }

    private fun byId(list: JsonNode, id: String): MockResponse =
        list.firstOrNull { it.path("id").asText() == id }?.let { json(withDates(it)) } ?: status(404)

    // --- programme API ----------------------------------------------------------------------

    private fun program(id: String, apiKey: String?): MockResponse {
        if (apiKey.isNullOrEmpty()) return status(401)
        return byId(data.path("programs"), id)
    }

    // --- search -----------------------------------------------------------------------------

    private fun matches(hit: JsonNode, words: List<String>): Boolean {
        val text = (hit.path("title").asText() + " " + hit.path("description").asText()).lowercase()
        return words.all { it in text }
    }

    /**
     * Hits whose title or description hold every word of q. The section named by scope is paged
     * by offset and limit; the other sections give their first [OTHER_SECTIONS_SIZE] hits.
     */
    private fun search(q: String, scope: String, offset: Int, limit: Int): MockResponse {
        if (offset < 0 || limit < 0) return status(400)
        val words = q.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val section = { name: String ->
            val all = if (words.isEmpty()) emptyList() else data.path("search").path(name).filter { matches(it, words) }
            val page = if (name == scope) all.drop(offset).take(limit) else all.take(OTHER_SECTIONS_SIZE)
            all.size to page
        }
        val (nrknoTotal, nrknoHits) = section("nrkno")
        val body = nodes.objectNode().apply {
            set<JsonNode>("nrkno", nodes.objectNode()
                .put("total", nrknoTotal)
                .put("offset", if (scope == "nrkno") offset else 0)
                .set<JsonNode>("hits", nodes.arrayNode().addAll(nrknoHits)))
            set<JsonNode>("radio", nodes.objectNode().set<JsonNode>("hits", nodes.arrayNode().addAll(section("radio").second)))
            set<JsonNode>("tv", nodes.objectNode().set<JsonNode>("hits", nodes.arrayNode().addAll(section("tv").second)))
        }
        return json(body)
    }

    // --- feedback ---------------------------------------------------------------------------

    private fun postFeedback(body: String): MockResponse {
        val post = try {
            mapper.readTree(body)
        } catch (e: Exception) {
            return status(400)
        }
        if (post == null || !post.isObject || post.path("comment").asText().isBlank()) return status(400)
        synchronized(feedback) { feedback.add(post) }
        return json(post).setResponseCode(201)
    }

    // --- tips form ------------------------------------------------------------------------

    /** Tips received so far, each as its form fields (name to text; file parts to their file name). */
    val tips: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * A form mailer: a multipart post with a subject and a body is kept, and the sender is sent on to
     * the form's _success address; a post without them goes to its _failure address.
     */
    private fun postTip(request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return status(400)
        val fields = request.body.clone().readString(Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("""name="([^"]*)"""").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
            name to (file ?: String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)))
        }.toMap()
        val ok = !fields["subject"].isNullOrBlank() && !fields["body"].isNullOrBlank()
        if (ok) tips.add(fields)
        return status(302).setHeader("Location", fields[if (ok) "_success" else "_failure"] ?: "/")
    }

    // --- web pages --------------------------------------------------------------------------

    private fun articleTitle(article: JsonNode): String =
        article.path("frontPage").path("title").path("text").asText("").ifEmpty { article.path("id").asText() }

    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(rest: List<String>): MockResponse {
        val articles = data.path("articles").toList()
        if (rest.isEmpty()) {
            val items = articles.joinToString("") {
                "<li><a href=\"${escape(it.path("canonicalUrl").asText())}\">${escape(articleTitle(it))}</a></li>"
            }
            return html("Forsiden", "<h1>Forsiden</h1><ul>$items</ul>")
        }
        if (rest.size == 2 && rest[0] in listOf("ikoner", "bilder")) {
            val icon = File(File(dataFolder, rest[0]), rest[1]).takeIf { rest[1].matches(Regex("[\\w-]+\\.png")) && it.isFile } ?: return status(404)
            return MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(icon.readBytes()))
        }
        data.path("pages").get(rest.joinToString("/"))?.let { page ->
            val title = page.path("title").asText()
            return html(title, "<h1>${escape(title)}</h1><p>${escape(page.path("text").asText())}</p>")
        }
        // The page of the article whose id ends the path.
        val id = Regex("(\\d+\\.\\d+)$").find(rest.last())?.groupValues?.get(1) ?: return status(404)
        val article = articles.firstOrNull { it.path("id").asText() == id } ?: return status(404)
        val published = withDates(article.path("published"))
        val date = if (published.isNumber) java.util.Date(published.asLong()).toString() else ""
        return html(articleTitle(article), "<h1>${escape(articleTitle(article))}</h1><p>${escape(date)}</p>")
    }

    private fun html(title: String, body: String): MockResponse =
        MockResponse()
            .setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(title)}</title></head><body>$body</body></html>")

    // --- helpers ----------------------------------------------------------------------------

    /**
     * Dates in the data file may be written relative to now: "now", "now-20m", "now+3d" (m, h, d).
     * They are answered as epoch milliseconds.
     */
    private fun withDates(node: JsonNode): JsonNode = when {
        node.isTextual -> RELATIVE_DATE.matchEntire(node.asText())?.let { m ->
            val amount = m.groupValues[2].takeIf { it.isNotEmpty() }?.toLong() ?: 0L
            val unit = when (m.groupValues[3]) { "m" -> TimeUnit.MINUTES; "h" -> TimeUnit.HOURS; else -> TimeUnit.DAYS }
            val sign = if (m.groupValues[1] == "-") -1 else 1
            nodes.numberNode(System.currentTimeMillis() + sign * unit.toMillis(amount))
        } ?: node
        node.isObject -> nodes.objectNode().also { copy ->
            node.fields().forEach { (key, value) -> copy.set<JsonNode>(key, withDates(value)) }
        }
        node.isArray -> nodes.arrayNode().also { copy -> node.forEach { copy.add(withDates(it)) } }
        else -> node
    }

    private fun json(node: JsonNode): MockResponse =
        MockResponse()
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(mapper.writeValueAsString(withDates(node)))

    private fun status(code: Int) = MockResponse().setResponseCode(code)

    companion object {
        const val DEFAULT_PORT = 8089
        private const val PAGE_SIZE = 10
        private const val OTHER_SECTIONS_SIZE = 5
        private val ROOTS = setOf(
            "categories", "explore", "subscriptions", "accountability", "articles", "subjects",
            "exporama", "programs", "search", "feedback", "returia", "sider"
        )
        private val RELATIVE_DATE = Regex("""now(?:([+-])(\d+)([mhd]))?""")

        /** The data file: system property standin.backend.data, else stubs/backend/backend-data.json. */
        fun defaultDataFile(): File =
            File(System.getProperty("standin.backend.data") ?: "stubs/backend/backend-data.json")
    }
}
