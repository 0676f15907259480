package no.renrolor.mobil.app.model.dto.category

/**
 * Who is accountable for the content: the people, a page to read more (url), and useful links by
 * label.
 */
data class AccountabilityDto(
    val url: String? = null,
    val accountable: List<AccountableDto> = emptyList(),
    val links: Map<String, String>? = null
)

/**
 * One accountable person and their role.
 */
data class AccountableDto(
    val name: String,
    val title: String
)
