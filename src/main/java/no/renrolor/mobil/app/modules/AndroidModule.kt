/*
 * Registers Android platform services and app helpers with Koin, built from the application
 * context. Entries declared with single are created once and shared by every injection, while
 * factory entries build a new object on each request, so each caller gets its own ExoPlayer or
 * MediaSessionWrapper.
 */
package no.renrolor.mobil.app.modules

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.featureflag.RemoteConfigManager
import no.renrolor.mobil.app.util.ApplicationLifecycleObserver
import no.renrolor.mobil.app.util.DeviceInfoProvider
import no.renrolor.mobil.app.view.player.MediaSessionWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val androidModule =
  module {
    single {
      ApplicationLifecycleObserver(get<PushSubscriptionsRepository>())
    }

    single {
      // Private mode keeps the file to this app, and because the wrapper is a singleton all
      // consumers share one "app_preference" file.
      androidContext().getSharedPreferences(
        "app_preference",
        Context.MODE_PRIVATE,
      ).let { SharedPrefService(it) }
    }

    single {
      FirebaseRemoteConfig.getInstance()
    }

    single {
      RemoteConfigManager(get<FirebaseRemoteConfig>())
    }

    single {
      DeviceInfoProvider(androidContext())
    }

    factory<PackageInfo> {
      try {
        // Flag 0 asks for no extra package details; a missing package is rethrown unchecked, so
        // resolution fails instead of returning null.
        androidContext().packageManager.getPackageInfo(androidContext().packageName, 0)
      } catch (exception: PackageManager.NameNotFoundException) {
        throw RuntimeException(exception)
      }
    }

    factory {
      androidContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    factory {
      androidContext().getSystemService(
        Context.NOTIFICATION_SERVICE,
      ) as NotificationManager
    }

    factory {
      androidContext().getSystemService(
        Context.NOTIFICATION_SERVICE,
      ) as NotificationManager
    }

    // Bound to the Player interface, so injection sites must request Player, not ExoPlayer.
    factory<Player> {
      ExoPlayer.Builder(androidContext()).build()
    }

    factory {
      MediaSessionWrapper(androidContext())
    }
  }
