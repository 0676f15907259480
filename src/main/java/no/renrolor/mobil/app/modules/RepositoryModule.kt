/*
 * Registers Koin bindings that build the app's repositories from API services, Room databases,
 * Firebase instances and string resources. Factory bindings create a new repository on every
 * injection, while single bindings keep one instance for the Koin context. Because of this, the
 * Room databases and the two push-subscription repositories are shared by every consumer. Koin
 * resolves each get only when a binding is first requested, so the APIs, SharedPrefService and
 * DeviceInfoProvider must be defined in a module loaded alongside this one.
 */
package no.renrolor.mobil.app.modules

import androidx.room.Room
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.repository.accountability.AccountabilityRepository
import no.renrolor.mobil.app.repository.article.ArticleRepository
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.category.CategoryRepositoryImpl
import no.renrolor.mobil.app.repository.database.CategoriesDatabaseRepository
import no.renrolor.mobil.app.repository.database.CategoriesDatabaseRepositoryImpl
import no.renrolor.mobil.app.repository.database.NotificationDatabaseRepositoryImpl
import no.renrolor.mobil.app.repository.database.NotificationRoomDatabase
import no.renrolor.mobil.app.repository.database.NrkNoRoomDatabase
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepositoryImpl
import no.renrolor.mobil.app.repository.database.StatisticsRoomDatabase
import no.renrolor.mobil.app.repository.feedback.FeedbackRepository
import no.renrolor.mobil.app.repository.firebase.FirebaseRepository
import no.renrolor.mobil.app.repository.psrepository.PsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.repository.searchRepository.SearchRepository
import no.renrolor.mobil.app.repository.statistics.StatisticsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.webservice.FeedbackApi
import no.renrolor.mobil.app.service.webservice.MobilApi
import no.renrolor.mobil.app.service.webservice.NewspushApi
import no.renrolor.mobil.app.service.webservice.PsApi
import no.renrolor.mobil.app.service.webservice.SearchApi
import no.renrolor.mobil.app.util.DeviceInfoProvider
import no.renrolor.mobil.app.util.FirebaseDatabaseHandler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val repositoryModule = module {

    factory { AccountabilityRepository(get<MobilApi>()) }

    factory { ArticleRepository(get<MobilApi>(), get<NewspushApi>()) }

    // Bound to the CategoryRepository interface, so consumers ask for the interface and only this
    // line chooses the implementation.
    factory<CategoryRepository> { CategoryRepositoryImpl(get<MobilApi>(), get<CategoriesDatabaseRepository>()) }

    // With createdAtStart false, the database file "NrkNo" is opened on first injection rather
    // than when Koin starts. The migration lets an installed version 1 database upgrade to version
    // 2 without Room failing to open it.
    single<CategoriesDatabaseRepository>(createdAtStart = false) {
        val db = Room.databaseBuilder(
            androidContext(),
            NrkNoRoomDatabase::class.java, "NrkNo"
        ).addMigrations(NrkNoRoomDatabase.MIGRATION_1_2).build()
        CategoriesDatabaseRepositoryImpl(db, get<SharedPrefService>())
    }
    // Room chains these migrations in sequence, so a device holding a version 3 file runs 3→4, 4→5
    // and then 5→6 in turn.
    single<StatisticsDatabaseRepository> {
        val db = Room.databaseBuilder(
            androidContext(),
            StatisticsRoomDatabase::class.java, "Statistics"
        ).addMigrations(
            StatisticsRoomDatabase.MIGRATION_1_2,
            StatisticsRoomDatabase.MIGRATION_2_3,
            StatisticsRoomDatabase.MIGRATION_3_4,
            StatisticsRoomDatabase.MIGRATION_4_5,
            StatisticsRoomDatabase.MIGRATION_5_6
        ).build()
        StatisticsDatabaseRepositoryImpl(db)
    }
    // Bound under the concrete class rather than an interface, which is the exact type the push
    // subscription binding requests.
    single<NotificationDatabaseRepositoryImpl> {
        val db = Room.databaseBuilder(
            androidContext(),
            NotificationRoomDatabase::class.java, "Notifications"
        ).build()
        NotificationDatabaseRepositoryImpl(db)
    }

    // The repository is a factory, but each getInstance call returns the process-wide Firebase
    // client, so every repository shares the same clients. The Firestore database id is read from
    // string resources.
    factory<FirebaseRepository> {
        FirebaseRepository(
            deviceInfo = get<DeviceInfoProvider>(),
            firebaseMessaging = FirebaseMessaging.getInstance(),
            firebaseAuth = FirebaseAuth.getInstance(),
            firebaseDatabase = FirebaseDatabaseHandler.getInstance(),
            firestoreDatabase =
            FirebaseFirestore.getInstance(androidContext().getString(R.string.firestore_db_reference))
        )
    }

    factory<PsRepository> {
        // The API key comes from string resources each time a repository is created.
        PsRepository(get<PsApi>(), androidContext().getString(R.string.psapi_key))
    }

    factory<PushSubscriptionsRepository> {
        // Dependencies are resolved in this order before being passed on
        val notificationDatabase = get<NotificationDatabaseRepositoryImpl>()
        val firebaseRepository = get<FirebaseRepository>()
        val sharedPrefService = get<SharedPrefService>()
        val mobilApi = get<MobilApi>()
        // Constructor order differs from resolution order: preferences, notification database,
        // Firebase repository, then API. Each call also receives a fresh FirebaseRepository, since
        // that binding is a factory.
        PushSubscriptionsRepository(
            sharedPrefService,
            notificationDatabase,
            firebaseRepository,
            mobilApi
        )
    }

    // This shares the single Statistics database with StatisticsRepository below.
    factory {
        ReadLaterRepository(get<StatisticsDatabaseRepository>())
    }

    factory {
        StatisticsRepository(get<StatisticsDatabaseRepository>())
    }

    factory {
        SearchRepository(get<SearchApi>())
    }

    factory {
        FeedbackRepository(get<FeedbackApi>())
    }
    // Single, so every consumer receives this same object for the life of the Koin context.
    single { SubscribeToSportRepository() }
    single { HasUnreadNotificationsRepository() }
}
