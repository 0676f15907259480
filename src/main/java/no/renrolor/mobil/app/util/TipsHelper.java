/*
 * Builds a tip as a set of form fields and posts it to a configured URL on a background thread,
 * attaching any listed files as multipart parts typed by file extension. uploadTipsWithFile
 * assembles the fields and turns the paths into File objects. It then starts one thread that waits
 * until each file exists and is readable, builds the entity with
 * createMultipartEntityWithFileMimeType and hands everything to HttpHelper.doHttpMultipartPost.
 * Without paths, the thread posts the fields with a null entity.
 */
package no.renrolor.mobil.app.util;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.renrolor.mobil.commons.http.HttpHelper;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class TipsHelper {
	
	private static final String TAG = TipsHelper.class.getCanonicalName();

	/**
	 * Where the form is posted: the string resource tips_upload_url.
	 */
	private final String uploadUrl;

	public TipsHelper(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
	
	
	/**
	 * Starts exactly one background thread per call, choosing the attachment branch only when
	 * filePath is non-null and non-empty; the outcome of the post never reaches the caller.
	 */
	public boolean uploadTipsWithFile(String tips, String name, String phoneNo,
			String latitude, String longitude, String token,
			List<String> filePath) {

		String title = "Tips fra " + name;

		String description = tips;
			
		// For example, tips "Fire near the bridge" becomes "Fire near the bridge\n\nSendt fra
		// Broadcaster-app (Android)" in the body field.
		description = description + "\n\n" + "Sendt fra " + "Broadcaster-app (Android)";
		
		// A LinkedHashMap keeps insertion order, so the fields reach HttpHelper iterated in the
		// order they are put below.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("_success", "http://m.broadcaster.example");
		params.put("_failure", "http://m.broadcaster.example/404.html");
		params.put("name", name);
		params.put("phone", phoneNo);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("subject", title);
		params.put("body", description);		
		
		// Locals used inside the anonymous Thread classes must be final, hence this final alias of
		// params.
		final Map<String, String> capturedParams = params;
		
		Log.i(TAG, "mediaFilePath: " + filePath);
		
		// If there are files, post them as attachments:
		if (filePath != null && filePath.size() != 0) {
			final List<File> files = new ArrayList<File>();			
			
			for(String filePathString: filePath){
				// Creating a File does not touch the file system; whether the path exists is only
				// checked later, on the upload thread.
				File file = new File(filePathString);
				files.add(file);
				Log.i(TAG, "Adding file: " + filePathString);
			}
	        new Thread() {
	            public void run() {
	            	//Verify that file exists
	            	for(File file: files){
		            	// Files are waited on in list order before the entity is built, so the
		            	// post starts only once every file is present and readable.
		            	verifyFileExistsAndIsReadable(file);
	            	}
                    HttpHelper.doHttpMultipartPost(capturedParams, 
                    		createMultipartEntityWithFileMimeType(files), uploadUrl);                
	            }
	        }.start();
		} else {
		// ..else post without attachments
	        new Thread() {
	            public void run() {
                    // Passing a null entity sends only the text fields.
                    HttpHelper.doHttpMultipartPost(capturedParams, null, uploadUrl);
	            }
	        }.start();
		} 
		// The upload runs in the background, so the result is not known here.
		return false;

	}
	
    /**
     * Creates a mime-aware multipart entity from the files
     * @param fileList the files to be added to the entity
     * @return a mime-aware multipart entity
     */
    private MultipartEntity createMultipartEntityWithFileMimeType(List<File> fileList){
        // Each file becomes one part; the MIME type is picked from the case-sensitive name suffix,
        // so "photo.JPG" falls through to application/octet-stream.
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for(File file: fileList){
            if(file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")){
            	FileBody bin = new FileBody(file,file.getName(),"image/jpeg","UTF-8");
                // Part names follow list position, so the third file becomes "attachment.3";
                // indexOf returns the first match, so an equal File appearing twice gets its first
                // position's name both times.
                reqEntity.addPart("attachment." + (fileList.indexOf(file) + 1), bin);
            }
            else if(file.getName().endsWith(".png")){
            	FileBody bin = new FileBody(file,file.getName(),"image/png","UTF-8");
                reqEntity.addPart("attachment." + (fileList.indexOf(file) + 1), bin);
            }
            else if(file.getName().endsWith(".mp4") || file.getName().endsWith(".mpeg") || file.getName().endsWith(".mpg") ||
                    file.getName().endsWith(".3gp") || file.getName().endsWith(".3gpp")){
            	// Every listed video extension, including .3gp, is sent as video/mpeg.
            	FileBody bin = new FileBody(file,file.getName(),"video/mpeg","UTF-8");
                reqEntity.addPart("attachment." + (fileList.indexOf(file) + 1), bin);
            }else{
            	FileBody bin = new FileBody(file,file.getName(),"application/octet-stream","UTF-8");
                reqEntity.addPart("attachment." + (fileList.indexOf(file) + 1), bin);
            }
        }
        return reqEntity;
    }
	
	/**
	 * Polls once per second with no time limit and returns only after the file both exists and is
	 * readable; an interrupt is logged and the loop keeps waiting.
	 */
	private void verifyFileExistsAndIsReadable(File file){
    	//We do not want to try to upload anything before file exists and is readable
    	while (!file.exists()) {
			Log.i(TAG, "file doesn't exist. Waiting");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "InterruptedException", e);
			}
		}
		while (!file.canRead()) {
			Log.i(TAG, "file cannot be read. Waiting");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "InterruptedException", e);
			}
		}
	}
	
}
