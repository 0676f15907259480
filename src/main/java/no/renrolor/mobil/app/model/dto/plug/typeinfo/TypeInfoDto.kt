package no.renrolor.mobil.app.model.dto.plug.typeinfo

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Extra kind of a plug ("ytring" for opinion pieces, "satiriks" for satire), by its "type" field;
 * any other kind is a plain [TypeInfoDto].
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = TypeInfoDto::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = YtringTypeInfoDto::class, name = "ytring"),
    JsonSubTypes.Type(value = SatiriksTypeInfoDto::class, name = "satiriks")
)
open class TypeInfoDto {
    var type: String? = null
}
