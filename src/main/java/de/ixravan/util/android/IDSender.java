/*
 * Builds one ContentValues row holding the app's package name. For each of the two ids that is not
 * blank, the row gets the id encrypted by AESHelper and the IV AESHelper reports right after that
 * encryption. The row is inserted through the content resolver under "broadcaster_ids" of the
 * given authority, but only when at least one id was added. Any exception is caught and only its
 * message is logged, so callers never see a failure.
 */
package de.ixravan.util.android;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class IDSender 
{
    private static final String KEY_AID         = "aid";
    private static final String KEY_AID_IV      = "aidiv";
    private static final String KEY_KID         = "kid";
    private static final String KEY_KID_IV      = "kidiv";
    private static final String KEY_PACKAGE_NAME= "packagename";
    
    public static void sendIdToVirtualMeterApp(Context context, String androidId, String kantarId, String contentProviderUri)
    {
        try
        {
            ContentValues values = new ContentValues();
            values.put(KEY_PACKAGE_NAME, context.getApplicationContext().getPackageName());     
            
            // Blank means null or whitespace only; such an id is skipped with a debug log.
            if (androidId != null && androidId.trim().length()>0)
            {
                String encryptedAid = AESHelper.encrypt(androidId);
                values.put(KEY_AID, encryptedAid);
                
                // Read before the second id is encrypted, so this key gets the IV current after
                // encrypting the first id.
                String aidIV = AESHelper.getIV();
                // A null or empty IV only drops the IV key; the encrypted id is still sent.
                if (aidIV != null && !aidIV.isEmpty())
                {
                    values.put(KEY_AID_IV, aidIV);
                }
            }
            else
            {
                Log.d("IDSender", "Aid is empty! Nothing to send.");
            }
   
            if (kantarId != null && kantarId.trim().length()>0)
            {
                String encryptedKid = AESHelper.encrypt(kantarId);
                values.put(KEY_KID, encryptedKid);
                
                String kidIV = AESHelper.getIV();
                if (kidIV != null && !kidIV.isEmpty())
                {
                    values.put(KEY_KID_IV, kidIV);
                }
            }
            else
            {
                Log.d("IDSender", "Kid is empty! Nothing to send.");
            }
            
            //Only insert if we have at least one id...
            if (values.containsKey(KEY_AID) || values.containsKey(KEY_KID))
            {
                context.getContentResolver().insert(Uri.parse("content://" + contentProviderUri + "/broadcaster_ids"), values);
            }
        }
        catch (Exception e)
        {
            Log.e("IDSender", "Virtual Meter Application for Panel Members: " + e.getMessage());
        }
    }
}
