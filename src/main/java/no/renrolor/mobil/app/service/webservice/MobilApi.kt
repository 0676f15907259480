/*
 * Retrofit endpoints of the app backend. Each is a suspend call whose relative path is resolved
 * against the base url and whose response body is converted to the named type. Path placeholders
 * take the method arguments, so getArticle("42") asks for articles/42. Plug lists are decoded
 * through PlugDto's type mapping, so items arrive as the TV and radio subclasses where their type
 * says so.
 */
package no.renrolor.mobil.app.service.webservice

import no.renrolor.mobil.app.model.dto.article.ArticleDto
import no.renrolor.mobil.app.model.dto.category.AccountabilityDto
import no.renrolor.mobil.app.model.dto.category.CategoryDto
import no.renrolor.mobil.app.model.dto.category.CategoryMetadataDto
import no.renrolor.mobil.app.model.dto.category.ExploreDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.notification.ExploreSubscriptionDto
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDetailDto
import no.renrolor.mobil.app.model.dto.notification.SubscriptionDto
import no.renrolor.mobil.app.model.dto.plug.PlugDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's own backend (string resource backend_url).
 */
interface MobilApi {

    @GET("categories")
    suspend fun getCategories(): List<CategoryDto>

    /**
     * Plugs of a category: antall is how many, style the plug layout (1 for the category page, 2 for
     * my content).
     */
    @GET("categories/{type}/plugs")
    suspend fun getCategoryPlugs(
        @Path("type") type: Int,
        @Query("antall") antall: Int,
        @Query("style") style: Int,
    ): List<PlugDto>

    /**
     * Like type in getCategoryPlugs, categoryId fills an Int path segment, so 3 asks for
     * categories/3/metadata.
     */
    @GET("categories/{categoryId}/metadata")
    suspend fun getCategoryMetadata(@Path("categoryId") categoryId: Int): CategoryMetadataDto

    /**
     * Returns the category's news center, whose layerItems may be null.
     */
    @GET("categories/{categoryId}/newscenter")
    suspend fun getNewsCenter(@Path("categoryId") categoryId: Int): NewsCenterDto

    @GET("explore")
    suspend fun getCategoriesFromExplore(): ExploreDto

    @GET("subscriptions")
    suspend fun getSubscriptions(): SubscriptionDto

    @GET("explore/subscriptions")
    suspend fun getExploreSubscriptions(): List<ExploreSubscriptionDto>

    /**
     * Takes the id of an expandable explore card and returns its full channel list.
     */
    @GET("subscriptions/{id}")
    suspend fun getSubscription(@Path("id") id: String): SubscriptionDetailDto

    @GET("accountability")
    suspend fun getAccountability(): AccountabilityDto

    @GET("articles/{id}")
    suspend fun getArticle(@Path("id") id: String): ArticleDto

    /**
     * Subject titles by subject id: the answer maps the asked id to its title.
     */
    @GET("subjects/{id}/title")
    suspend fun getSubjectTitle(@Path("id") id: String): Map<String, String>
}
