package no.renrolor.mobil.app.model.dto.plug.typeinfo

/**
 * An opinion piece.
 */
class YtringTypeInfoDto : TypeInfoDto()
