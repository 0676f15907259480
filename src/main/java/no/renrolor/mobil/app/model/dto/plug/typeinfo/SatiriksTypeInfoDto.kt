package no.renrolor.mobil.app.model.dto.plug.typeinfo

/**
 * A satire piece.
 */
class SatiriksTypeInfoDto : TypeInfoDto()
