/*
 * Maps each Norwegian county to a display name, a DKEnum district and an ISO number, and looks
 * counties up by name or by geographic position. getFylke does a case-insensitive name match that
 * getDistrikt and lookupAddressForCounty build on. lookupAddressForCounty asks Android's Geocoder
 * for one address at a Location and matches its admin area against the names, while
 * lookupAddresForAddress joins that address's lines into one string. The Geocoder calls block on
 * network or disk I/O, and an IOException is logged and turned into null or an empty string. The
 * two getFylker methods list the names in declaration order or ISO order.
 */
package no.renrolor.mobil.commons.enums;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Properties of the norwegian counties (fylker).
 *
 */
public enum FylkesEnum {

	/**
	 * The nineteen ISO numbers run from 1 to 20 with 13 absent, which getFylkerOrderByISONumber
	 * relies on; several counties share one district, such as Akershus and Oslo.
	 */
	AKERSHUS("Akershus", DKEnum.OSTLANDSSENDINGEN, 2),
	AUST_AGDER("Aust-Agder", DKEnum.SORLANDET, 9),
	BUSKERUD("Buskerud", DKEnum.BUSKERUD, 6),
	FINNMARK("Finnmark", DKEnum.FINNMARK, 20),
	HEDMARK("Hedmark", DKEnum.HEDMARK_OG_OPPLAND, 4),
	HORDALAND("Hordaland", DKEnum.HORDALAND, 12),
	MØRE_OG_ROMSDAL("Møre og Romsdal", DKEnum.MORE_OG_ROMSDAL, 15),
	NORD_TRONDELAG("Nord-Trøndelag", DKEnum.TRONDELAG, 17),
	NORDLAND("Nordland", DKEnum.NORDLAND, 18),
	OPPLAND("Oppland", DKEnum.HEDMARK_OG_OPPLAND, 5),
	OSLO("Oslo", DKEnum.OSTLANDSSENDINGEN, 3),
	ROGALAND("Rogaland", DKEnum.ROGALAND, 11),
	SOGN_OG_FJORDANDE("Sogn og Fjordane", DKEnum.SOGN_OG_FJORDANDE, 14),
	SOR_TRONDELAG("Sør-Trøndelag", DKEnum.TRONDELAG, 16),
	TELEMARK("Telemark", DKEnum.TELEMARK, 8),
	TROMS("Troms", DKEnum.TROMS, 19),
	VEST_AGDER("Vest-Agder", DKEnum.SORLANDET, 10),
	VESTFOLD("Vestfold", DKEnum.VESTFOLD, 7),
	OSTFOLD("Østfold", DKEnum.OSTFOLD, 1);
	

	private static final String TAG = FylkesEnum.class.getCanonicalName();

	private String fylkesnavn;
	private DKEnum distrikt;
	private int isoNumber;

	FylkesEnum(String fylke, DKEnum distrikt, int isoNumber) {
		fylkesnavn = fylke;
		this.distrikt = distrikt;
		this.isoNumber = isoNumber; 
	}



	public String getFylkesnavn() {
		return fylkesnavn;
	}

	public DKEnum getDistrikt() {
		return distrikt;
	}

	/**
	 * Returns null when the name matches no county.
	 */
	public static DKEnum getDistrikt(String fylkesnavn) {
		FylkesEnum fylke = getFylke(fylkesnavn);
		if (fylke != null) {
			return fylke.getDistrikt();
		} else {
			return null;
		}
	}

	/**
	 * Linear scan over all constants; lowercasing both sides with Locale.US keeps the comparison
	 * independent of the device locale, so "oslo" or "SØR-TRØNDELAG" match, and a null name throws
	 * NullPointerException.
	 */
	public static FylkesEnum getFylke(String fylkesnavn) {
		for (FylkesEnum fe : values()) {
			if(fe.getFylkesnavn().toLowerCase(Locale.US).equals(fylkesnavn.toLowerCase(Locale.US))) {
				return fe;
			}
		}
		return null;
	}

	public static FylkesEnum lookupAddressForCounty(Context context, Location location) {

		Log.d(TAG, "looking up address from coordinates");
		// The default locale shapes the admin area text that comes back; a name spelled
		// differently from the display names here makes getFylke return null.
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

			if(addresses != null) {
	
				Iterator<Address> iterator = addresses.iterator();
				// Only the first address is considered
				if (iterator.hasNext()) {
					
					Address addr = iterator.next();
					
					Log.d(TAG, addr.toString());
					Log.i(TAG, "fylke: " + addr.getAdminArea());
					// An address without an admin area falls through to the final null.
					if (addr.getAdminArea() != null) {
						Log.i(TAG, "returning fylke " + FylkesEnum
								.getFylke(addr.getAdminArea()));
						// May still return null when the admin area matches no county name.
						return FylkesEnum.getFylke(addr.getAdminArea());
					}
				}
			} else {
				Log.w(TAG,"Couldn't get address");
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		}
		// Reached on an IOException, a null or empty address list, or a missing admin area.
		return null;
	}

	public static String lookupAddresForAddress(Context context, Location location) {

		Log.d(TAG, "looking up address from coordinates");
		// Stays "" when no address is found or the lookup fails.
		String retur = "";
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

			if(addresses != null) {
	
				for (Iterator<Address> iterator = addresses.iterator(); iterator.hasNext();) {
					
					Address addr = iterator.next();
					
					Log.d(TAG, addr.toString());
					Log.i(TAG, "fylke: " + addr.getAdminArea());
					// getMaxAddressLineIndex() is the index of the last line, not the line count
					for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
						retur += addr.getAddressLine(i);
						// Lines are joined with ", " and the last gets no separator, so lines "A",
						// "B", "C" become "A, B, C"; an address with no lines adds nothing.
						retur += (i == addr.getMaxAddressLineIndex() ? "" : ", ");
					}
				}
			} else {
				Log.w(TAG,"Couldn't get address");
			}
		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		} 
		
		return retur;
	}
	
	/**
	 * Names come in declaration order, which is alphabetical by constant name.
	 */
	public static String[] getFylker() {
		String[] fylker = new String[values().length];
		for (int i=0; i<values().length; i++) {
			fylker[i] = values()[i].fylkesnavn;
		}
		return fylker;
	}
	
	/**
	 * Closes the gap at 13 so the nineteen names fill the array exactly: numbers 1–12 go to
	 * indexes 0–11 and 14–20 to indexes 12–18, for example Østfold (1) to index 0 and Finnmark
	 * (20) to index 18.
	 */
	public static String[] getFylkerOrderByISONumber() {
		String[] fylker = new String[values().length];
		FylkesEnum  fylke = null;
		for (int i=0; i<values().length; i++) {
			fylke = values()[i];
			if(fylke.isoNumber > 13) {
				fylker[ fylke.isoNumber - 2] = fylke.fylkesnavn;
			} else {
				fylker[ fylke.isoNumber - 1] = fylke.fylkesnavn;
				
			}
		}
		return fylker;
	}
} //Enum
