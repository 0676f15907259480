/*
 * Picks the class for a plug JSON object by its "type" value. The four TV and radio names each get
 * their own subclass, and any other or missing value falls back to PlugDto itself. The type id is
 * an existing property that is kept visible, so the raw value is also stored in the type field.
 */
package no.renrolor.mobil.app.model.dto.plug

import java.util.Date

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

import no.renrolor.mobil.app.model.dto.plug.plugelement.ImagesDto
import no.renrolor.mobil.app.model.dto.plug.plugelement.TextDto
import no.renrolor.mobil.app.model.dto.plug.typeinfo.TypeInfoDto

/**
 * A plug (teaser) on a category page. The "type" field picks TV and radio plugs; any other type is
 * a plain article plug.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = PlugDto::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = ItemTv1PlugDto::class, name = "itemTv1"),
    JsonSubTypes.Type(value = ItemTv2PlugDto::class, name = "itemTv2"),
    JsonSubTypes.Type(value = ItemRadio1PlugDto::class, name = "itemRadio1"),
    JsonSubTypes.Type(value = ItemRadio2PlugDto::class, name = "itemRadio2")
)
open class PlugDto {
    /**
     * Filled from the same "type" value that chose the class, so it holds the raw name even on the
     * default PlugDto.
     */
    var type: String? = null
    var articleId: String? = null
    var title: TextDto? = null
    var url: String = ""
    var deeplinkUrl: String? = null
    var imageViewModelV2: ImagesDto? = null
    var updated: Date? = null
    var published: Date? = null
    var availableTo: Date? = null
    var typeInfo: TypeInfoDto? = null
}

/**
 * The subclasses add no fields; only their class tells the kinds apart.
 */
class ItemTv1PlugDto : PlugDto()

class ItemTv2PlugDto : PlugDto()

class ItemRadio1PlugDto : PlugDto()

class ItemRadio2PlugDto : PlugDto()
