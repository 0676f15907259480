package no.renrolor.mobil.commons.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLHelper {
	/**
	 * URLs without "/androidapp" come back unchanged. For example,
	 * ".../androidapp?url=a%2Fb&path=c" gives "a/b".
	 */
	public static String decodeAndUnwrapProgramspillerURL(String url) {
		if (url.contains("/androidapp") && url.contains("url=")) {
			try {
				url = url.substring(url.indexOf("url=")+4);
				if (url.contains("&path=")) {
					url = url.substring(0, url.indexOf("&path"));	
				} 
				url = URLDecoder.decode(url, "UTF-8");				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}			
}
