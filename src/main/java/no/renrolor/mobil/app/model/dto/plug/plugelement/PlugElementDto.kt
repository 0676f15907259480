package no.renrolor.mobil.app.model.dto.plug.plugelement

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One element of a plug or news-center message body. The JSON field "type" picks the kind; a kind
 * the app does not know becomes an [OtherElementDto], which callers skip.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = OtherElementDto::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = TextDto::class, name = "text"),
    JsonSubTypes.Type(value = ArticlePreviewDto::class, name = "articlePreview"),
    JsonSubTypes.Type(value = VideoDto::class, name = "video"),
    JsonSubTypes.Type(value = ImagesDto::class, name = "images")
)
interface PlugElementDto

/**
 * An element of a kind the app does not show.
 */
class OtherElementDto : PlugElementDto
