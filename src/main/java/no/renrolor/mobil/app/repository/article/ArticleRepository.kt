package no.renrolor.mobil.app.repository.article

import no.renrolor.mobil.app.model.dto.article.ArticleDto
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.service.webservice.MobilApi
import no.renrolor.mobil.app.service.webservice.NewspushApi

/**
 * Articles by their id, and the subjects (stories) that articles belong to.
 */
class ArticleRepository(
    private val mobilApi: MobilApi,
    private val newspushApi: NewspushApi,
) {

    suspend fun getArticle(articleId: String): RepositoryResult<ArticleDto> =
        repositoryCall("Failed to get article with id $articleId") {
            mobilApi.getArticle(articleId)
        }

    /**
     * The answer maps the subject id to its title.
     */
    suspend fun getSubjectTitle(subjectId: String): RepositoryResult<Map<String, String>> =
        repositoryCall("Failed to get subject title for id $subjectId") {
            mobilApi.getSubjectTitle(subjectId)
        }

    /**
     * The subject id of the panorama story with this id.
     */
    suspend fun getSubjectId(panoramaId: String): RepositoryResult<String> =
        repositoryCall("Failed to get subject id for panorama id $panoramaId") {
            newspushApi.getStoryId(panoramaId)
        }
}
