/*
 * Holds one news center message ready for display, with read-only lists of body elements and
 * subjects; every field except title has a default.
 */
package no.renrolor.mobil.app.view.screenmodels

import java.util.Date

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class NewsCenterMessageScreenModel(
    val id: String? = null,
    val title: String,
    val body: ImmutableList<NewsCenterMessageBodyElement> = persistentListOf(),
    val images: ImagesScreenModel? = null,
    val published: Date? = null,
    val subjects: ImmutableList<SubjectScreenModel> = persistentListOf(),
    val emphasis: String? = null
)
