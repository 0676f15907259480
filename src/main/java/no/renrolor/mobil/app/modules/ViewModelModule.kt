/*
 * Declares a Koin module that tells the dependency container how to build each screen's view model
 * from repositories, services and loggers that are defined elsewhere. Every entry is a factory, so
 * each request for a view model type runs its block again and returns a new instance instead of a
 * shared one. Inside a block, get() asks the container for a dependency by type, either the type
 * given explicitly or the one inferred from the constructor parameter, so every such type needs a
 * definition in a loaded module. This module must be loaded together with the modules that provide
 * those dependencies before any view model is requested.
 */
package no.renrolor.mobil.app.modules

import android.app.Application
import androidx.media3.common.Player
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.logger.TNSGallupStreamLogger
import no.renrolor.mobil.app.logging.model.TnsMetaData
import no.renrolor.mobil.app.login.LoginProvider
import no.renrolor.mobil.app.repository.accountability.AccountabilityRepository
import no.renrolor.mobil.app.repository.article.ArticleRepository
import no.renrolor.mobil.app.repository.category.CategoryRepository
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.feedback.FeedbackRepository
import no.renrolor.mobil.app.repository.psrepository.PsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.HasUnreadNotificationsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository
import no.renrolor.mobil.app.repository.pushsubscriptions.SubscribeToSportRepository
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.repository.statistics.StatisticsRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.service.user.CookieService
import no.renrolor.mobil.app.view.player.MediaSessionWrapper
import no.renrolor.mobil.app.view.viewmodel.AboutAppViewModel
import no.renrolor.mobil.app.view.viewmodel.ArticleViewModel
import no.renrolor.mobil.app.view.viewmodel.CategoryBrowseViewModel
import no.renrolor.mobil.app.view.viewmodel.CategoryViewModel
import no.renrolor.mobil.app.view.viewmodel.DistrictViewModel
import no.renrolor.mobil.app.view.viewmodel.EditMyContentViewModel
import no.renrolor.mobil.app.view.viewmodel.ExploreViewModel
import no.renrolor.mobil.app.view.viewmodel.FeatureTabViewModel
import no.renrolor.mobil.app.view.viewmodel.FrontpageViewModel
import no.renrolor.mobil.app.view.viewmodel.IntroViewModel
import no.renrolor.mobil.app.view.viewmodel.MainViewModel
import no.renrolor.mobil.app.view.viewmodel.MyContentViewModel
import no.renrolor.mobil.app.view.viewmodel.NewsCenterViewModel
import no.renrolor.mobil.app.view.viewmodel.NotificationCenterViewModel
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import no.renrolor.mobil.app.view.viewmodel.ReadLaterViewModel
import no.renrolor.mobil.app.view.viewmodel.SearchViewModel
import no.renrolor.mobil.app.view.viewmodel.StatisticsViewModel
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsViewModel
import no.renrolor.mobil.app.view.viewmodel.UserSettingsViewModel
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Kept as a top-level value so startup code can pass it to Koin. The factory lambdas inside run
 * only when a view model is resolved, not when the module is created.
 */
val viewModelModule = module {
    factory {
        AboutAppViewModel(
            accountabilityRepository = get<AccountabilityRepository>(),
            sharedPrefService = get<SharedPrefService>()
        )
    }

    // Seven dependencies are resolved for each new instance. If any one of them has no definition,
    // resolving this view model throws, and that happens at the moment the screen asks for it.
    factory {
        ArticleViewModel(
            cookieService = get<CookieService>(),
            articleRepository = get<ArticleRepository>(),
            readLaterRepository = get<ReadLaterRepository>(),
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            statisticsDatabaseRepository = get<StatisticsDatabaseRepository>(),
            multiLogger = get<MultiLogger>(),
            sharedPrefService = get<SharedPrefService>()
        )
    }

    // The subscribeUserToSportRepository argument receives a SubscribeToSportRepository. The
    // parameter name and the resolved type differ, so trace this dependency by its type, not by
    // its name.
    factory {
        ExploreViewModel(
            loginProvider = get<LoginProvider>(),
            multiLogger = get<MultiLogger>(),
            sharedPrefService = get<SharedPrefService>(),
            categoryRepository = get<CategoryRepository>(),
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            hasUnreadNotificationsRepository = get<HasUnreadNotificationsRepository>(),
            feedbackRepository = get<FeedbackRepository>(),
            subscribeUserToSportRepository = get<SubscribeToSportRepository>()
        )
    }

    factory {
        CategoryViewModel(
            categoryRepository = get<CategoryRepository>(),
            readLaterRepository = get<ReadLaterRepository>(),
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            multiLogger = get<MultiLogger>()
        )
    }
    factory {
        FrontpageViewModel(
            cookieService = get<CookieService>(),
            loginProvider = get<LoginProvider>()
        )
    }

    factory {
        // Here get() has no type argument, so Koin takes each type from the matching constructor
        // parameter. Changing a parameter's type in the view model silently changes which
        // definition is looked up.
        IntroViewModel(
            loginProvider = get(),
            multiLogger = get(),
            sharedPrefService = get(),
            pushSubscriptionsRepository = get()
        )
    }

    factory {
        // The tracker is looked up by the qualifier named("mainTracker") as well as by type. A
        // definition registered under exactly that name must exist, and an unqualified definition
        // of the same type will not satisfy it. Application must also be registered in the
        // container for this block to resolve.
        MainViewModel(
            loginProvider = get<LoginProvider>(),
            cookieService = get<CookieService>(),
            snowplowTracker = get(named("mainTracker")),
            sharedPrefService = get<SharedPrefService>(),
            statisticsDatabaseRepository = get<StatisticsDatabaseRepository>(),
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            hasUnreadNotificationsRepository = get<HasUnreadNotificationsRepository>(),
            application = get<Application>(),
            subscribeUserToSportRepository = get<SubscribeToSportRepository>()
        )
    }

    // The news center reads from CategoryRepository.
    factory {
        NewsCenterViewModel(
            categoryRepository = get<CategoryRepository>(),
            psRepository = get<PsRepository>(),
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            multiLogger = get<MultiLogger>()
        )
    }
    factory {
        // Player, TnsMetaData, TNSGallupStreamLogger and MediaSessionWrapper each come from their
        // own definitions. Whether this view model shares a Player instance with other holders
        // depends on how that definition is scoped, not on this factory.
        PlayerViewModel(
            player = get<Player>(),
            tnsMetaData = get<TnsMetaData>(),
            tnsGallupStreamLogger = get<TNSGallupStreamLogger>(),
            mediaSessionWrapper = get<MediaSessionWrapper>()
        )
    }
    factory {
        ReadLaterViewModel(
            readLaterRepository = get<ReadLaterRepository>()
        )
    }

    factory {
        StatisticsViewModel(
            statisticsRepository = get<StatisticsRepository>()
        )
    }

    factory {
        MyContentViewModel(
            categoryRepository = get<CategoryRepository>(),
            readLaterRepository = get<ReadLaterRepository>()
        )
    }

    factory {
        EditMyContentViewModel(categoryRepository = get<CategoryRepository>())
    }

    factory {
        SubscriptionsViewModel(
            pushSubscriptionsRepository = get<PushSubscriptionsRepository>(),
            multiLogger = get<MultiLogger>()
        )
    }

    factory {
        CategoryBrowseViewModel(categoryRepository = get<CategoryRepository>())
    }

    factory {
        // Uses inferred-type get() like IntroViewModel, so the four constructor parameter types
        // decide which definitions are used.
        NotificationCenterViewModel(
            pushSubscriptionsRepository = get(),
            multiLogger = get(),
            hasUnreadNotificationsRepository = get(),
            subscribeUserToSportRepository = get()
        )
    }

    factory {
        UserSettingsViewModel(
            multiLogger = get(),
            loginProvider = get(),
            sharedPrefService = get()
        )
    }
    factory {
        VideoNotificationViewModel(psRepository = get())
    }
    factory {
        // searchRepository is resolved purely from the parameter's declared type, which is not
        // imported in this module. The matching definition must therefore be registered under that
        // exact type.
        SearchViewModel(
            multiLogger = get(),
            searchRepository = get()
        )
    }
    factory {
        // Like the other single-repository entries, each call builds a fresh view model around
        // whatever CategoryRepository definition the container supplies.
        DistrictViewModel(categoryRepository = get())
    }

    factory {
        // Named arguments let the order here differ from the constructor's. Only the names must
        // match its parameters, and renaming a parameter breaks this call at compile time.
        FeatureTabViewModel(
            multiLogger = get(),
            sharedPrefService = get(),
            pushSubscriptionsRepository = get(),
        )
    }
}
