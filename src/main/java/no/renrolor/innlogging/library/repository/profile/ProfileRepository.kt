package no.renrolor.innlogging.library.repository.profile

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import no.renrolor.innlogging.core.users.profiles.ProfileDto
import no.renrolor.innlogging.core.util.tryCatchRetrofit
import no.renrolor.innlogging.core.util.tryCatchRetrofitUnit
import no.renrolor.innlogging.library.OffgridErrorException
import no.renrolor.innlogging.library.OffgridErrorIdentitySwitched
import no.renrolor.innlogging.library.RefreshTokenException
import no.renrolor.innlogging.library.SwitchIdentityException
import no.renrolor.innlogging.library.model.Failure
import no.renrolor.innlogging.library.model.Identity
import no.renrolor.innlogging.library.model.LoginResult
import no.renrolor.innlogging.library.model.Success
import no.renrolor.innlogging.library.repository.login.LoginRepository
import no.renrolor.innlogging.library.storage.CurrentIdentityStorage

class ProfileRepository(
    private val loginRepository: LoginRepository,
    private val profilesApi: ProfilesApi,
    private val currentIdentityStorage: CurrentIdentityStorage
) {
    /**
     * First tries to log in to each profile that should be deleted to get a new token.
     * If that succeeds, it calls the delete profile endpoint.
     *
     * When all profiles have been deleted, we refresh the identities list.
     */
    suspend fun deleteProfiles(refreshToken: String, identities: List<Identity.Profile>) {
        tryCatchRetrofitUnit("Error while deleting profile") {
            for (profile in identities) {
                // The returned token is not used, but the call must succeed before the delete. Any
                // failure stops the loop and leaves the earlier profiles already deleted.
                loginRepository.tokenForSub(refreshToken, profile.subjectId)

                profilesApi.deleteProfile(profile.subjectId)
            }
            // This runs only if every delete succeeded, so a partial failure leaves the identities
            // list unrefreshed.
            loginRepository.refreshIdentities()
        }
    }

    /**
     * Inserts the new profiles and sets the current identity id to a new profile
     * if it is currently active.
     */
    suspend fun insertNewProfiles(identities: List<Identity.Profile>) {
        tryCatchRetrofitUnit("Error while inserting new profile") {
            for (profile in identities) {
                val dto = ProfileDto.from(profile)

                profilesApi.createProfile(dto)

                // This is checked only after createProfile returns, so a profile whose creation
                // failed never becomes the current identity.
                if (profile.currentlyActive) {
                    // Set new profile as current identity.
                    currentIdentityStorage.setCurrentIdentityId(profile.subjectId)
                }
            }
        }
    }

    suspend fun updateAvatar(id: String, avatar: String) {
        tryCatchRetrofitUnit("Error while updating profile") {
            profilesApi.updateAvatar(id, ProfilesApi.AvatarBody(avatar))
            loginRepository.refreshIdentities()
        }
    }

    suspend fun updateColor(id: String, color: String) {
        tryCatchRetrofitUnit("Error while updating profile") {
            profilesApi.updateColor(id, ProfilesApi.ColorBody(color))
            loginRepository.refreshIdentities()
        }
    }

    suspend fun updateNewsRegion(id: String, newsRegionId: String) {
        tryCatchRetrofitUnit("Error while updating news region") {
            profilesApi.updateNewsRegion(id, ProfilesApi.SelectedRegionBody(newsRegionId))
            loginRepository.refreshIdentities()
        }
    }

    suspend fun updateAvatarAndColor(id: String, avatar: String, color: String) {
        // Update avatar and color in parallel
        tryCatchRetrofitUnit("Error while updating profile") {
            coroutineScope {
                // Both requests run concurrently. If one fails, coroutineScope cancels the other,
                // which may already have been applied. Like the single updates, the identities
                // are refreshed once both have succeeded.
                awaitAll(
                    async { profilesApi.updateAvatar(id, ProfilesApi.AvatarBody(avatar)) },
                    async { profilesApi.updateColor(id, ProfilesApi.ColorBody(color)) }
                )
            }
            loginRepository.refreshIdentities()
        }
    }

    suspend fun selectIdentity(refreshToken: String, identity: Identity): LoginResult<Identity> =
        tryCatchRetrofit("Error while updating profile", {
            val token = loginRepository.tokenForSub(refreshToken, identity.subjectId)

            val userId = token.userInfo.userId
            // Only the entry whose sub matches the token's user id is taken. A null or
            // non-matching list leads to the exception below.
            val newIdentity = token.identities?.firstOrNull { it.sub == userId }?.let { identityDto ->
                with(Identity) { identityDto.asIdentity(userId) }
            }

            if (newIdentity != null) {
                Success(newIdentity)
            } else {
                throw RefreshTokenException(Throwable("The selected identity was not in the identities list."))
            }
        }) { e ->
            if (e is OffgridErrorException) {
                // When the identity can be selected offgrid, it is stored as current but still
                // returned as a Failure with OffgridErrorIdentitySwitched. That error type
                // therefore marks a switch that did happen.
                if (loginRepository.selectIdentityOffgrid(identity)) {
                    currentIdentityStorage.setCurrentIdentityId(identity.subjectId)
                    Failure(OffgridErrorIdentitySwitched())
                } else {
                    Failure(e)
                }
            } else {
                // Only non-offgrid errors are recorded as switch errors.
                loginRepository.setSwitchIdentityError(SwitchIdentityException(e))
                Failure(e)
            }
        }
}
