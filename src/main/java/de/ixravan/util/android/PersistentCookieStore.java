/*
 * Persists one site's cookies in a serialized file and moves them to and from the process-wide
 * default CookieHandler's store. The constructor loads the unexpired cookies from the file in the
 * domain directory, or from the file of the same name in the common directory while the domain's
 * doesn't exist yet; writes always go to the domain file. Before a request,
 * addSpringCookiesToDefaultCookieStore copies the matching saved cookies into the default store.
 * After it, addDefaultCookiesToSpringCookieStore replaces saved cookies by name and domain with
 * what the store holds and rewrites the file. The public methods lock the instance, and
 * defaultStore() locks CookieHandler.class.
 */
package de.ixravan.util.android;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the sensor's cookies across process starts, in a file per site in the domain's directory
 * (the common directory is read when the domain's has none yet). Before a request they are put
 * into the default cookie handler, which the connection uses; after it, what the server set there
 * is taken back and saved.
 */
public class PersistentCookieStore {
    private static final String TAG = "PersistentCookieStore";
    /**
     * Static, so setDebug turns logging on or off for every instance.
     */
    private static boolean debug = false;

    private final File file;
    /**
     * Saved cookies in the order they were added, session cookies included; getCurrentCookieValue
     * returns the first match, so the order decides which value it gives.
     */
    private final List<CovertSerializableCookie> cookies = new ArrayList<CovertSerializableCookie>();

    public PersistentCookieStore(File domainDir, File commonDir, String site) {
        // For example, site "abc" gives ".cookies.abc.ser" in both directories.
        final String name = ".cookies." + site + ".ser";
        // Creates the domain directory so write() can open its file there; if that fails, the only
        // sign is the error write() logs.
        domainDir.mkdirs();
        file = new File(domainDir, name);
        final File legacy = new File(commonDir, name);
        // The common file is read only until the first write() creates the domain file; later
        // starts read the domain file.
        read(file.exists() ? file : legacy);
    }

    public static void setDebug(boolean debug) {
        PersistentCookieStore.debug = debug;
    }

    /** Puts the saved, unexpired cookies for the URI into the default cookie handler. */
    public synchronized void addSpringCookiesToDefaultCookieStore(URI uri) {
        final CookieStore store = defaultStore();
        for (CovertSerializableCookie saved : cookies) {
            // The domain comes from the cookie, or from the host of the URI it was saved with when
            // it has none; expired cookies are skipped.
            if (!saved.hasExpired() && HttpCookie.domainMatches(domainOf(saved), uri.getHost())) {
                store.add(uri, saved.getCookie());
                if (debug) {
                    Log.d(TAG, "to default store: " + saved.getCookie() + " for " + uri);
                }
            }
        }
    }

    /** Saves the cookies that the default cookie handler holds for the URI. */
    public synchronized void addDefaultCookiesToSpringCookieStore(URI uri) {
        final CookieStore store = defaultStore();
        // For each cookie the store holds for the URI, saved cookies with the same name and domain
        // (compared before a domain is filled in below) are removed, and the new one is appended,
        // so the latest value replaces the old and moves to the end.
        for (HttpCookie cookie : store.get(uri)) {
            final Iterator<CovertSerializableCookie> it = cookies.iterator();
            while (it.hasNext()) {
                final HttpCookie old = it.next().getCookie();
                if (old.getName().equals(cookie.getName()) && sameDomain(old, cookie)) {
                    it.remove();
                }
            }
            // A cookie without a domain is tied to the request's host, which domainOf() and the
            // matching above then use.
            if (cookie.getDomain() == null) {
                cookie.setDomain(uri.getHost());
            }
            cookies.add(new CovertSerializableCookie(uri, cookie));
            if (debug) {
                Log.d(TAG, "saved: " + cookie + " for " + uri);
            }
        }
        // Runs on every call, even when the store held nothing for the URI, and rewrites the whole
        // file.
        write();
    }

    /** The value of the first saved, unexpired cookie for the URI, or null. */
    public synchronized String getCurrentCookieValue(URI uri) {
        for (CovertSerializableCookie saved : cookies) {
            if (!saved.hasExpired() && HttpCookie.domainMatches(domainOf(saved), uri.getHost())) {
                return saved.getCookie().getValue();
            }
        }
        // Reached only when no saved cookie matches, e.g. for a cookie the server set that hasn't
        // been taken back yet.
        for (HttpCookie cookie : defaultStore().get(uri)) {
            if (!cookie.hasExpired()) {
                return cookie.getValue();
            }
        }
        return null;
    }

    private static String domainOf(CovertSerializableCookie saved) {
        final String domain = saved.getCookie().getDomain();
        if (domain != null) {
            return domain;
        }
        // Null when the cookie has neither a domain nor a saved URI.
        return saved.getURI() != null ? saved.getURI().getHost() : null;
    }

    private static boolean sameDomain(HttpCookie a, HttpCookie b) {
        // Domains compare without regard to case, and two missing domains count as the same.
        return a.getDomain() == null ? b.getDomain() == null : a.getDomain().equalsIgnoreCase(b.getDomain());
    }

    /** The default cookie handler's store; a CookieManager is installed when there is none. */
    private static CookieStore defaultStore() {
        // Locking the class lets only one caller install a manager; any handler that isn't a
        // CookieManager is replaced by one that accepts all cookies and keeps them in its own
        // in-memory store.
        synchronized (CookieHandler.class) {
            CookieHandler handler = CookieHandler.getDefault();
            if (!(handler instanceof CookieManager)) {
                handler = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(handler);
            }
            return ((CookieManager) handler).getCookieStore();
        }
    }

    private void read(File source) {
        if (!source.exists()) {
            return;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(source);
            in = new ObjectInputStream(new BufferedInputStream(fileIn));
            // The format that write() produces: a count, then that many cookie objects. Expired
            // cookies are dropped while reading.
            final int count = in.readInt();
            for (int i = 0; i < count; i++) {
                final CovertSerializableCookie cookie = (CovertSerializableCookie) in.readObject();
                if (!cookie.hasExpired()) {
                    cookies.add(cookie);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a corrupt or cut-off file or an object of another class, is
            // logged, and the cookies read before it are kept.
            Log.e(TAG, "could not read cookies from " + source, e);
        } finally {
            // Closing the ObjectInputStream closes the file stream under it; the file stream is
            // closed on its own only when the ObjectInputStream could not be built, e.g. because
            // of a bad header.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Only persistent cookies are written; session cookies live as long as the process. */
    private void write() {
        // Cookies that isPersistent() rejects stay only in memory; expired ones are left out of
        // the file as well.
        final List<CovertSerializableCookie> persistent = new ArrayList<CovertSerializableCookie>();
        for (CovertSerializableCookie cookie : cookies) {
            if (cookie.isPersistent() && !cookie.hasExpired()) {
                persistent.add(cookie);
            }
        }
        ObjectOutputStream out = null;
        try {
            // Opening the file empties it, so each write replaces the whole content; a write that
            // fails partway leaves a shorter file, from which read() keeps the cookies written
            // before the break.
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(persistent.size());
            for (CovertSerializableCookie cookie : persistent) {
                out.writeObject(cookie);
            }
        } catch (Exception e) {
            Log.e(TAG, "could not write cookies to " + file, e);
        } finally {
            // Closing flushes the buffer; an error at that point is ignored, unlike errors inside
            // the try.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
