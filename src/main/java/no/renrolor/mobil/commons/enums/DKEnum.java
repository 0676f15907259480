package no.renrolor.mobil.commons.enums;

/**
 * The districts (distriktskontor) that the counties in FylkesEnum belong to, each with its display
 * name and its number. The number is what "dk" in "MyAppPrefs" holds; 12 is the district used when
 * none is chosen.
 */
public enum DKEnum {

	BUSKERUD("Buskerud", 1),
	FINNMARK("Finnmark", 2),
	HEDMARK_OG_OPPLAND("Hedmark og Oppland", 3),
	HORDALAND("Hordaland", 4),
	MORE_OG_ROMSDAL("Møre og Romsdal", 5),
	NORDLAND("Nordland", 6),
	OSTFOLD("Østfold", 7),
	ROGALAND("Rogaland", 8),
	SOGN_OG_FJORDANDE("Sogn og Fjordane", 9),
	SORLANDET("Sørlandet", 10),
	TELEMARK("Telemark", 11),
	OSTLANDSSENDINGEN("Østlandssendingen", 12),
	TROMS("Troms", 13),
	TRONDELAG("Trøndelag", 14),
	VESTFOLD("Vestfold", 15),
	SAPMI("Sápmi", 16);

	private final String distriktsnavn;
	private final int distriktsnummer;

	DKEnum(String distriktsnavn, int distriktsnummer) {
		this.distriktsnavn = distriktsnavn;
		this.distriktsnummer = distriktsnummer;
	}

	public String getDistriktsnavn() {
		return distriktsnavn;
	}

	public int getDistriktsnummer() {
		return distriktsnummer;
	}
}
