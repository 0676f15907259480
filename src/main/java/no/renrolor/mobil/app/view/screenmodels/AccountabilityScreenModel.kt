package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.category.AccountabilityDto

/**
 * Who is responsible for the content: the people (accountable), a page about it (url) and
 * further links by their titles.
 */
data class AccountabilityScreenModel(
    val id: String? = null,
    val url: String,
    val source: String? = null,
    val accountable: List<AccountableScreenModel> = emptyList(),
    val links: Map<String, String>? = null,
)

/**
 * One person and their role; multimedia marks roles in picture and sound production.
 */
data class AccountableScreenModel(
    val name: String,
    val role: String,
    val multimedia: Boolean = false,
)

/** Each accountable person's title is their role. */
fun AccountabilityDto.toScreenModel(): AccountabilityScreenModel =
    AccountabilityScreenModel(
        url = url.orEmpty(),
        accountable = accountable.map { AccountableScreenModel(name = it.name, role = it.title) },
        links = links,
    )
