/*
 * Wraps Apache HttpClient for simple requests: a multipart POST, two GETs that log or return the
 * body as text, and a download that decodes an image body and saves it as PNG in app-private
 * storage. Each method builds its own DefaultHttpClient and request, so calls share no connection
 * or cookie state; only the log tag is common. Failures are caught and logged rather than thrown,
 * so callers see at most an empty string or a missing file.
 */
package no.renrolor.mobil.commons.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	private final static String TAG = HttpHelper.class.getCanonicalName();

	public static int returnFive() {
		return 5;
	}
	
	/**
	 * Sends params as UTF-8 text parts of a multipart POST to URL, appending them to reqEntity
	 * when one is given and otherwise to a new browser-compatible entity. The response body is
	 * only logged, and any exception, including a null params map, is printed and swallowed.
	 */
	public static void doHttpMultipartPost(Map<String, String> params, MultipartEntity reqEntity, String URL){
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpPost httppost = new HttpPost(URL);
			
			if (reqEntity == null) {
				reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			}
			
			for (String key : params.keySet()) {
				reqEntity.addPart(key, new StringBody(params.get(key), Charset.forName(HTTP.UTF_8)));
			}
			
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				Log.d("RESPONSE",EntityUtils.toString(resEntity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void doHttpGetDiscardResponse(String url, String useragent) {
		
		try {
			// A new cookie store for each call, so cookies received here are dropped when the
			// method returns.
			CookieStore cookieStore = new BasicCookieStore();

			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			localContext.setAttribute("http.useragent", useragent);
			
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpGet httpGet = new HttpGet(url);
			
			// The user agent is supplied both as a context attribute and as an explicit request
			// header.
			httpGet.setHeader("User-Agent", useragent);
			
			HttpResponse responseGet = httpclient.execute(httpGet, localContext); 
			HttpEntity resEntityGet = responseGet.getEntity();  
			if (resEntityGet != null) {  
			    Log.d("GET RESPONSE", EntityUtils.toString(resEntityGet));
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the body as text, or an empty string when there is no entity or the request fails,
	 * so failure looks the same as an empty body.
	 */
	public static String doHttpGet(String url){
		StringBuilder response = new StringBuilder();
		
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpGet httpGet = new HttpGet(url);
			
			HttpResponse responseGet = httpclient.execute(httpGet); 
			HttpEntity resEntityGet = responseGet.getEntity();  
			if (resEntityGet != null) {  
				
				response.append(EntityUtils.toString(resEntityGet));
				Log.i("GET RESPONSE", response.toString());
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response.toString();
	}
	
	/**
	 * Stores the image at url under filename in the app's private files, replacing any existing
	 * file. Only protocol and I/O errors are caught; a body that is not an image ends as a logged
	 * IOException and nothing is written.
	 */
	public static void downloadBinary(String url, String filename, Context context) {
		Log.i(TAG, "Downloading " + url);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpGet httpGet = new HttpGet(url);
			
			HttpResponse responseGet = httpclient.execute(httpGet); 
			HttpEntity resEntityGet = responseGet.getEntity();  
			if (resEntityGet != null) {
				// The content is decoded as a bitmap and always stored as PNG
				byte[] byteArray = getByteArrayForBitmapInEntity(resEntityGet);

				FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
				
				fos.write(byteArray);
				fos.flush();
				fos.close();
			}  
		} catch (ClientProtocolException e1) {
			Log.e(TAG, "ClientProtocolException", e1);
		} catch (IOException e1) {
			Log.e(TAG, "IOException", e1);
		} 
	}
	
	/**
	 * Decodes the whole entity stream into a Bitmap in memory, then re-encodes it as PNG; the
	 * quality value 100 has no effect on lossless PNG.
	 */
	private static byte[] getByteArrayForBitmapInEntity(HttpEntity entity) 
			throws IOException {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Bitmap bitmap = BitmapFactory.decodeStream(entity.getContent());
		if (bitmap == null) {
			throw new IOException("Content could not be decoded as a bitmap");
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

		return stream.toByteArray();
	}
	
}
