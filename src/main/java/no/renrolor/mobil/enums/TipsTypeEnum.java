/*
 * Links each Norwegian menu label for picking or capturing media to a constant; getTipsType
 * returns the matching constant, or null.
 */
package no.renrolor.mobil.enums;

public enum TipsTypeEnum {

	CAPTURE_IMAGE	("Ta nytt bilde"),
	CAPTURE_VIDEO	("Ta ny video"),
	ALBUM_IMAGE		("Velg bilde fra album"),
	ALBUM_VIDEO		("Velg video fra album"),
	AVBRYT			("Avbryt");

	private CharSequence type;
	
	@SuppressWarnings("unused")
	private TipsTypeEnum(CharSequence type) {
		this.type = type;
	};
	
	public static TipsTypeEnum getTipsType(CharSequence type) {
		for (TipsTypeEnum tte : TipsTypeEnum.values()) {
			// String.equals matches only another String, so a non-String CharSequence never
			// matches.
			if (tte.getType().equals(type)) {
				return tte;
			}
		}
		return null;
	}
	
	public CharSequence getType() {
		return type;
	}
}
