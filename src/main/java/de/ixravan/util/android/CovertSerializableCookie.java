/*
 * Pairs an HttpCookie with the URI it belongs to and stores its expiry as an absolute time, so the
 * pair can go through Java serialization. The cookie and URI are transient. They are written and
 * read by hand in writeObject and readObject, which must keep the same field order. Because the
 * expiry is stored as an absolute time, a restored cookie's max-age shrinks by the time it spent
 * stored.
 */
package de.ixravan.util.android;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CovertSerializableCookie implements Serializable {

   private static final long serialVersionUID = 1L;
   /**
    * Transient, so it is not stored by defaultWriteObject; its fields are written one by one in
    * writeObject and rebuilt into a new HttpCookie in readObject.
    */
   private transient HttpCookie cookie;
   private transient URI uri;
   /**
    * Encodes expiry: -1 for a session cookie, 0 for a cookie already expired when wrapped,
    * otherwise epoch milliseconds. readObject overwrites the value restored by defaultReadObject.
    */
   private long expireDate;
   private static final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

   public CovertSerializableCookie(final URI uri, final HttpCookie cookie) {
      this.uri = uri;
      this.cookie = cookie;
      final long maxAge = cookie.getMaxAge();
      // Checked before max-age so an already expired cookie gets the 0 marker rather than a time
      // in the past.
      if (cookie.hasExpired()) {
          expireDate = 0L;
          return;
      }
      // A max-age of -1 means the cookie has no expiry, and the same value is kept as the session
      // marker.
      if(maxAge == -1L){
            expireDate = maxAge;
            return;
         }
         // Example: max-age 3600 at 1,000,000 ms gives 1,000,000 + 3,600,000 = 4,600,000.
         expireDate = System.currentTimeMillis()+(maxAge*1000);
      }
   
   public HttpCookie getCookie() {
      return cookie;
   }
   
   public URI getURI(){
      return uri;
   }
   
   public long getExpireDate(){
      return expireDate;
   }
   
   public boolean hasExpired() {
      if(expireDate == -1l){
         return false;
      }
      // The 0 marker is always in the past, so a cookie wrapped while expired reports true.
      return expireDate<=System.currentTimeMillis();
   } 
   
   public String getExpireDateString() {
      if(expireDate == -1L){
         return "session";
      } else if (expireDate == 0L){
         return "expired";
      } else {
         return formatter.format(new Date(expireDate));
      }
   }
   
   public boolean isPersistent(){
      // The expired marker 0 also counts as persistent.
      return expireDate != -1L;
   }

   private void writeObject(final ObjectOutputStream oos) throws IOException {
      oos.defaultWriteObject();
      oos.writeObject(cookie.getName());
      oos.writeObject(cookie.getValue());
      oos.writeObject(cookie.getDomain());
      oos.writeObject(cookie.getPath());
      oos.writeInt(cookie.getVersion());
      // positive expiry dates are stored in seconds, session (-1) and expired (0) markers as they are
      final long expireDate = this.expireDate;
      // Example: 4,600,000 ms is written as 4600.
      oos.writeLong(expireDate > 0L ? expireDate/1000 : expireDate);
      oos.writeBoolean(cookie.getSecure());
      oos.writeObject(cookie.getComment());
      oos.writeObject(uri.toString());
   }

   private void readObject(final ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
      final String name = (String) ois.readObject();
      final String value = (String) ois.readObject();
      final HttpCookie newCookie = new HttpCookie(name, value);
      newCookie.setDomain((String) ois.readObject());
      newCookie.setPath((String) ois.readObject());
      newCookie.setVersion(ois.readInt());
      long expireDate = ois.readLong();
      // Example: 4600 read at 2,000,000 ms gives max-age 4600 - 2000 = 2600 s and expireDate
      // 4,600,000 again. A time already past gives a negative max-age.
      final boolean isSessionOrExpired = expireDate<=0; 
      newCookie.setMaxAge(isSessionOrExpired ? expireDate : expireDate-(System.currentTimeMillis()/1000));
      this.expireDate = isSessionOrExpired ? expireDate : expireDate*1000;
      newCookie.setSecure(ois.readBoolean());
      newCookie.setComment((String) ois.readObject());
      cookie = newCookie;
      // If the URI cannot be read or parsed, the error is only logged and uri stays null while the
      // rebuilt cookie is kept.
      String uriString = null;
      try { 
         uriString = (String) ois.readObject();
         uri = new URI(uriString);
      } catch (final URISyntaxException e){
         Log.e("SerializableCookie", "Unable to deserialize cookie, because the syntax of the uri is wrong: " + uriString, e);
      } catch (final Exception e) {
         Log.e("SerializableCookie", "Unable to deserialize cookie uri", e);
      }
   }
}
