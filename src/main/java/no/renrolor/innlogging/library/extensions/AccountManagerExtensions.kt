/*
 * Suspending helpers over AccountManager: removal suspends until its callback fires, and lookup
 * returns the first account of type "no.renrolor", or null when none exists.
 */
package no.renrolor.innlogging.library.extensions

import android.accounts.Account
import android.accounts.AccountManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun AccountManager.removeAccount(account: Account) = removeAccountSuspend21(account)

/**
 * Resumes on any callback, whether or not removal succeeded; the result is never read.
 */
internal suspend fun AccountManager.removeAccountSuspend21(account: Account) = suspendCoroutine<Unit> { continuation ->
    removeAccount(account, null, {
        continuation.resume(Unit)
    }, null)
}

@Suppress("DEPRECATION")
internal suspend fun AccountManager.removeAccountSuspend(account: Account) = suspendCoroutine<Unit> { continuation ->
    removeAccount(account, {
        continuation.resume(Unit)
    }, null)
}

internal fun AccountManager.getNrkAccount(): Account? = getAccountsByType("no.renrolor").firstOrNull()
