package no.renrolor.innlogging.library.storage;

import android.accounts.Account;

/**
 * Where the refresh token is kept: in the AccountManager account, or (fallback) in secure
 * preferences when no account could be created. A Java interface, so callers may read the
 * token both as getRefreshToken() and as refreshToken.
 */
public interface AccountManagerStorage {
    String getRefreshToken();

    void updateRefreshToken(String refreshToken);

    boolean isFallback();

    Account getAccountFallback();

    void enableFallbackRefreshToken(String refreshToken);

    void removeFallbackAccountAndRefreshToken();
}
