/*
 * Builds fixed sample screen models as internal top-level vals, for Compose previews of the app's
 * screens. Small leaf values come first: image sets, style colours, an HTML snippet, single plugs
 * and messages. Larger models then reuse them by reference, such as a category page, a news
 * center, the explore grid and the subscription lists. Kotlin initialises top-level vals in
 * declaration order when the file's class is first touched, so a val may only use vals declared
 * above it; a composite moved above its parts would see null. Relative timestamps come from Joda
 * DateTime at that same moment, and most lists are kotlinx persistent lists.
 */
package no.renrolor.mobil.app.view.util

import androidx.compose.ui.graphics.Color

import java.util.Date

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.view.screenmodels.AccountabilityScreenModel
import no.renrolor.mobil.app.view.screenmodels.AccountableScreenModel
import no.renrolor.mobil.app.view.screenmodels.ArticleExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.ArticlePreviewScreenModel
import no.renrolor.mobil.app.view.screenmodels.ArticleScreenModel
import no.renrolor.mobil.app.view.screenmodels.BarModel
import no.renrolor.mobil.app.view.screenmodels.CategoryButtonScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryNewsCenterMessageScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryNewsCenterScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.DistrictScreenModel
import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.NewsCenterMessageBodyElement
import no.renrolor.mobil.app.view.screenmodels.NewsCenterMessageScreenModel
import no.renrolor.mobil.app.view.screenmodels.NewsCenterScreenModel
import no.renrolor.mobil.app.view.screenmodels.NotificationScreenModel
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.screenmodels.StatisticsScreenModel
import no.renrolor.mobil.app.view.screenmodels.StyleScreenModel
import no.renrolor.mobil.app.view.screenmodels.SubjectScreenModel
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.ThemeScreenModel
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.nrkCoreBlue100
import no.renrolor.mobil.app.view.theme.nrkCoreBlue800
import no.renrolor.mobil.app.view.theme.nrkRed950
import no.renrolor.mobil.app.view.theme.nrkRedLadder900

import org.joda.time.DateTime

/**
 * Image set whose aspectRatio is 16:9 written as a float (16 ÷ 9 ≈ 1.7777778). All five cropsToUse
 * keys, 80 through 650, map to one and the same URL, so the same picture loads whichever key a
 * consumer picks. Many models below share this one instance, including the category plug, the news
 * center messages, the article preview and most explore themes.
 */
internal val pdImages16_9 =
    ImagesScreenModel(
        cropsToUse =
            mapOf(
                80 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                160 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                350 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                450 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                650 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
            ),
        aspectRatio = 1.7777778f,
        credit = "FOTO: DYREPARKEN / NTB SCANPIX",
        description = "Tre kapybara-unger født i Dyreparken i Kristiansand",
    )

/**
 * Square twin of pdImages16_9, with identical keys, URLs, credit and description but aspectRatio
 * 1.0f, so a preview can show how a layout reacts to the ratio alone. In this file only
 * pdMyContentPlug1 uses it.
 */
internal val pdImages1_1 =
    ImagesScreenModel(
        cropsToUse =
            mapOf(
                80 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                160 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                350 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                450 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
                650 to "https://gfx.news.example/8l9kVz-BMJ3TcpOAo-U2MQ1XOnKZ_8Eek98E1QfIYPqQ.jpg",
            ),
        aspectRatio = 1.0f,
        credit = "FOTO: DYREPARKEN / NTB SCANPIX",
        description = "Tre kapybara-unger født i Dyreparken i Kristiansand",
    )

/**
 * Accountability data with two name and role pairs in the accountable list and three label-to-URL
 * links. mapOf with several pairs keeps insertion order, so anything iterating links sees Hjelp,
 * Informasjon, Karriere in that order.
 */
internal val pdAccountability =
    AccountabilityScreenModel(
        url = "https://www.news.example/organisasjon/redaktoransvar-1.2843526",
        accountable =
        persistentListOf(
            AccountableScreenModel("Kari Nordmann", "Ansvarlig redaktør"),
            AccountableScreenModel("Ola Nordmann", "Nettsjef"),
        ),
        links =
            mapOf(
                "Hjelp" to "https://info.news.example",
                "Informasjon" to "https://www.news.example/informasjon",
                "Karriere" to "https://info.news.example/karriere",
            ),
    )

// Reading statistics
internal val pdBarModels = persistentListOf(
    BarModel("VeldigLangTekstUtenMellomrommmmmmmmmm", "50%", 50),
    BarModel("Veldig lang tekst med mellomrom mmmmmmm", "50%", 50),
    BarModel("Sport", "1%", 1),
    BarModel("Urix", "20%", 20),
    BarModel("Kultur", "30%", 30),
    BarModel("Kultur", "80%", 80),
)

/**
 * Pairs a count of 13 read articles with pdBarModels. Each bar carries its own label string and an
 * integer, and the integers (50, 50, 1, 20, 30, 80) sum to 231, so the bars are not shares of one
 * whole. The first two labels are very long, one of them without spaces, which exercises text
 * wrapping in the bar layout.
 */
internal val pdStatisticsScreenModel =
    StatisticsScreenModel(
        amountOfArticlesReadByUser = 13,
        mostReadCategoriesByUser = pdBarModels,
    )

/**
 * Top-level vals are built once, on first access to this file's class, so every "now minus N" time
 * is fixed at that moment. In a long preview session the labels drift: the 20-minute item reads as
 * older the longer the session runs. The entries cover a recent date, one and two days back, a
 * null imageUrl, and a null published date with an empty url. The last two share id
 * "1.16397142", so anything keyed on id sees a duplicate.
 */
internal val pdReadLater =
    persistentListOf(
        ReadLaterModel(
            id = "1.16403295",
            url =
                "https://www.news.example/tromsogfinnmark/ny-vulkan-oppdaget-pa-havbunnen-i-barentshavet-1.16403295",
            title = "Ny norsk vulkan oppdaget i Barentshavet",
            published = DateTime().minusMinutes(20).toDate(),
            imageUrl =
                "https://gfx.news.example/Q2OPdn9EoUkG0QOUelJdgA3wUMpOTuS2nLCRSf6GQL3g.jpg",
        ),
        ReadLaterModel(
            id = "1.16398692",
            url =
                "https://www.news.example/nordland/alkoholloven_-myken-destilleri-sankar-internasjonale-priser-men-kan-ikkje-fortelje-om-det-1.16398692",
            title = "Denne skryteveggen blei for mykje for Helsedirektoratet",
            published = DateTime().minusDays(1).toDate(),
            imageUrl =
                "https://gfx.news.example/sGEucujEyxBVNTtYImnIigV3JlrKejD55U4G-tn8koZA.jpg",
        ),
        ReadLaterModel(
            id = "1.16397142",
            url =
                "https://www.news.example/innlandet/importen-av-poteter-gar-ned_-forsvaret-serverer-utanlandske-potetar-pa-rena-leir-i-amot-1.16397142",
            title = "Forsvaret serverer utanlandske potetar til soldatane",
            published = DateTime().minusDays(2).toDate(),
            imageUrl = null,
        ),
        ReadLaterModel(
            id = "1.16397142",
            url = "",
            title = "Denne har ingen publiseringsdato!",
            published = null,
            imageUrl =
                "https://gfx.news.example/i3fzBlnhM5msqMDoZGfumwS62qwNqv56lDO_0dny9PYw.jpg",
        ),
    )

/**
 * Plug built on the square image set. Its published date is plusDays(2), two days after the file's
 * class was initialised, so the previewed time lies in the future. Any age computed as now minus
 * published comes out negative for this plug.
 */
internal val pdMyContentPlug1 =
    CategoryPlugScreenModel(
        title = "Vinteren i NRK: Her får du full oversikt over all vintersport",
        url =
            "https://www.news.example/osloogviken/fhi_-utbrot-av-listeriose-i-oslo_-viken-og-vestland-1.16487931",
        images = pdImages1_1,
        published = DateTime().plusDays(2).toDate(),
    )

/**
 * Six news-center entries, ordered newest first: 10 minutes, 30 minutes, 3 hours, then three
 * entries at 2 days 3 hours. Only the first sets emphasis to "HIGH". The first two pass id "0" and
 * the rest leave id to the constructor default. The last three have identical titles and times, so
 * a list keyed on title or time sees duplicates.
 */
internal val pdCategoryNewsCenterPlugs =
    persistentListOf(
        CategoryNewsCenterMessageScreenModel(
            title = "Aalesund hentet midtbanespiller fra 1. divisjon",
            id = "0",
            published = DateTime().minusMinutes(10).toDate(),
            emphasis = "HIGH",
        ),
        CategoryNewsCenterMessageScreenModel(
            title = "Bach leverte 203 OL-invitasjoner - fortsatt ikke klart",
            id = "0",
            published = DateTime().minusMinutes(30).toDate(),
        ),
        CategoryNewsCenterMessageScreenModel(
            title =
                "Haaland uten fulltreffer - Manchester City slo Bayern 2-1",
            published = DateTime().minusHours(3).toDate(),
        ),
        CategoryNewsCenterMessageScreenModel(
            title = "Småskadd tenåring satte verdensrekord på 200 meter fri",
            published = DateTime().minusDays(2).minusHours(3).toDate(),
        ),
        CategoryNewsCenterMessageScreenModel(
            title = "Småskadd tenåring satte verdensrekord på 200 meter fri",
            published = DateTime().minusDays(2).minusHours(3).toDate(),
        ),
        CategoryNewsCenterMessageScreenModel(
            title = "Småskadd tenåring satte verdensrekord på 200 meter fri",
            published = DateTime().minusDays(2).minusHours(3).toDate(),
        )
    )

/**
 * Wraps the six entries above; pdCategory then passes this on as its newsCenter.
 */
internal val pdCategoryNewsCenter =
    CategoryNewsCenterScreenModel(newsCenterMessages = pdCategoryNewsCenterPlugs)

/**
 * Two buttons that set only a title; every other field keeps its constructor default.
 */
internal val pdCategoryButtons =
    persistentListOf(
        CategoryButtonScreenModel(
            title = "Resultater",
        ),
        CategoryButtonScreenModel(
            title = "Sendeplan",
        ),
    )

/**
 * Plug with the 16:9 image set and a published date two days after initialisation, like
 * pdMyContentPlug1. It shares one url with pdCategoryPlug2, so url alone does not tell the two
 * apart.
 */
internal val pdCategoryPlug1 =
    CategoryPlugScreenModel(
        title = "Catch-22",
        url =
            "https://www.news.example/osloogviken/fhi_-utbrot-av-listeriose-i-oslo_-viken-og-vestland-1.16487931",
        images = pdImages16_9,
        published = DateTime().plusDays(2).toDate(),
    )

/**
 * Plug that passes no images argument, so it takes whatever the constructor default is. It also
 * sets an explicit id "1" and a time two hours before initialisation.
 */
internal val pdCategoryPlug2 =
    CategoryPlugScreenModel(
        title = "FHI: Utbrot av listeriose i Oslo, Viken og Vestland",
        url =
            "https://www.news.example/osloogviken/fhi_-utbrot-av-listeriose-i-oslo_-viken-og-vestland-1.16487931",
        id = "1",
        published = DateTime().minusHours(2).toDate(),
    )

/**
 * Nine slots filled by only two instances: pdCategoryPlug1 sits at indexes 0, 2, 3, 4 and 7, and
 * pdCategoryPlug2 at 1, 5, 6 and 8. This yields a long, mixed list for scrolling previews. Every
 * element repeats another, though, so any key derived from an element's fields collides.
 */
internal val pdCategoryPlugs =
    persistentListOf(
        pdCategoryPlug1,
        pdCategoryPlug2,
        pdCategoryPlug1,
        pdCategoryPlug1,
        pdCategoryPlug1,
        pdCategoryPlug2,
        pdCategoryPlug2,
        pdCategoryPlug1,
        pdCategoryPlug2,
    )

/**
 * Category page with id 0, assembled from the news center, buttons and plugs above. They are
 * declared earlier, so they are already initialised when this initialiser runs.
 */
internal val pdCategory =
    CategoryScreenModel(
        id = 0,
        title = "Sport",
        newsCenter = pdCategoryNewsCenter,
        buttons = pdCategoryButtons,
        plugs = pdCategoryPlugs,
    )

/**
 * Article model published 14 minutes before initialisation. DateTime.now() and the DateTime()
 * constructor used elsewhere both read the current time in the default zone, so both styles give
 * the same kind of value.
 */
internal val pdArticle =
    ArticleScreenModel(
        id = "1.15076979",
        url = "https://www.news.example/nyheter/forste-flodsvinfodsel-pa-ar-1.15076979",
        published = DateTime.now().minusMinutes(14).toDate(),
    )

// Subject
internal val pdSubject =
    SubjectScreenModel(
        id = "id",
        title = "Møre og Romsdal fylkeskommune med ekstra tekst som gir newline",
        canonicalUrl = "url",
        subscriptionChannel = "channel",
        isSubscribed = true,
    )

// News center
internal val pdHtmlText =
    "De gulkledde informerer om overgangen på <a href=\"https://lsk-kvinner.no/klubbnyheter/miljana-ivanovic-klar-for-lsk-kvinner\">sine nettsider.</a> Ivanovic har signert <a href=\"https://news.example\">en kontrakt</a> med LSK ut 2026."

/**
 * Text body element wrapping pdHtmlText, which holds two anchor tags inside plain text, so
 * whatever renders this element meets inline links.
 */
internal val pdNewsCenterTextBody = NewsCenterMessageBodyElement.Text(htmlText = pdHtmlText)

/**
 * Article preview with a title and the 16:9 image set, for embedding in a news center message
 * body.
 */
internal val pdArticlePreview =
    ArticlePreviewScreenModel(
        title = "Kraftige reaksjoner etter at laksegigant saksøker staten",
        images = pdImages16_9
    )
/**
 * Wraps pdArticlePreview as the second kind of body element, so a body list can mix text and
 * article previews.
 */
internal val pdNewsCenterArticlePreviewBody =
    NewsCenterMessageBodyElement.ArticlePreview(article = pdArticlePreview)

/**
 * Newer of the two messages (30 minutes old) and the only one with subjects: it carries pdSubject,
 * whose isSubscribed is true. Its body repeats the same text element three times, and emphasis is
 * left at its default.
 */
internal val pdNewsCenterMessage1 =
    NewsCenterMessageScreenModel(
        id = "1",
        title = "Norsk VM-sølv i skyting etter ellevilt drama – gullet glapp med millimetermargin",
        body =
            persistentListOf(
                pdNewsCenterTextBody,
                pdNewsCenterTextBody,
                pdNewsCenterTextBody
            ),
        images = pdImages16_9,
        published = DateTime.now().minusMinutes(30).toDate(),
        subjects = persistentListOf(pdSubject),
    )

/**
 * Older message, 1 day 2 hours back, with emphasis "HIGH" and no subjects. Its body puts the
 * article preview after three text elements, so this one message covers both body element kinds in
 * sequence.
 */
internal val pdNewsCenterMessage2 =
    NewsCenterMessageScreenModel(
        id = "2",
        title = "Harden kalte sportsdirektøren en «løgner» – straffet med millionbot av NBA",
        body =
            persistentListOf(
                pdNewsCenterTextBody,
                pdNewsCenterTextBody,
                pdNewsCenterTextBody,
                pdNewsCenterArticlePreviewBody
            ),
        images = pdImages16_9,
        published = DateTime.now().minusDays(1).minusHours(2).toDate(),
        emphasis = "HIGH",
    )

/**
 * Messages in newest-first order, so sorting by published time, newest first, leaves the order as
 * it is.
 */
internal val pdNewsCenterMessages =
    persistentListOf(
        pdNewsCenterMessage1,
        pdNewsCenterMessage2
    )

/**
 * Video model with duration 0 and aspect ratio 16f / 9f, the same 16:9 ratio the image set writes
 * as 1.7777778f. thumbnailImageUrl holds the literal text "thumbnailImageUrl" rather than an
 * address.
 */
internal val pdVideo =
    VideoScreenModel(
        programId = "id",
        title = "Første flodsvinfødsel på år",
        duration = 0,
        thumbnailImageUrl = "thumbnailImageUrl",
        aspectRatio = 16f / 9f,
        description = "Tre kapybara-unger er født i Dyreparken i Kristiansand.",
    )

/**
 * Same id, duration, thumbnail and ratio as pdVideo, but with title and description left out. A
 * preview can thus show how the video view looks when those text fields keep their defaults.
 */
internal val pdVideoStreamNotAvailableYet =
    VideoScreenModel(
        programId = "id",
        duration = 0,
        thumbnailImageUrl = "thumbnailImageUrl",
        aspectRatio = 16f / 9f,
    )

/**
 * News center screen titled "Sport" that holds both messages in the order of pdNewsCenterMessages.
 */
internal val pdNewsCenter =
    NewsCenterScreenModel(
        title = "Sport",
        messages = pdNewsCenterMessages
    )

/**
 * userId, refreshToken and needsConsentToTerms are null and newsRegion is empty. Only name is set,
 * so previews exercise the fallbacks for the missing fields.
 */
internal val pdUserLoggedIn =
    UserLoggedIn(
        userId = null,
        name = "Michael Scott",
        refreshToken = null,
        wasLoggedInWithSsoNow = false,
        needsConsentToTerms = null,
        newsRegion = "",
    )

/**
 * Full search hit with nine image widths from 80 to 2000 in imagesByWidth, a description, a date
 * kept as a plain string and type null. Each of the next five variants changes only title,
 * description or imagesByWidth from this, so every preview isolates one short or missing field.
 */
internal val searchItem =
    SearchItemScreenModel(
        imagesByWidth =
            mapOf(
                80 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgMd1VoD7fzqLzp0wXCu-u8Q.jpg",
                160 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgkLkydWCA8y3zp0wXCu-u8Q.jpg",
                350 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgfjDFMK4A2P3zp0wXCu-u8Q.jpg",
                450 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgV9KKADNnMTnzp0wXCu-u8Q.jpg",
                650 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgPKn-0C_Bawnzp0wXCu-u8Q.jpg",
                1000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgu_CMnphAimXzp0wXCu-u8Q.jpg",
                1200 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgnoB8Acoxo_jzp0wXCu-u8Q.jpg",
                1600 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTg_Y8nSOFjOp_zp0wXCu-u8Q.jpg",
                2000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgrZtxjJQuYF3zp0wXCu-u8Q.jpg",
            ),
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny Antarktis-anmeldelse mot Jarle Andhøy",
        description = "Eventyreren Jarle Andhøy er igjen anmeldt av Norsk Polarinstitutt for det de mener er ulovlige aktiviteter i Antarktis. Denne gangen for en seiltur med kjendiser som Anne Kat. Hærland om bord.",
        date = "22.5.2015",
        type = null,
    )

/**
 * Same as searchItem except that imagesByWidth is null, for the layout without a picture.
 */
internal val searchItemNoPicture =
    SearchItemScreenModel(
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny Antarktis-anmeldelse mot Jarle Andhøy",
        description = "Eventyreren Jarle Andhøy er igjen anmeldt av Norsk Polarinstitutt for det de mener er ulovlige aktiviteter i Antarktis. Denne gangen for en seiltur med kjendiser som Anne Kat. Hærland om bord.",
        imagesByWidth = null,
        date = "22.5.2015",
        type = null,
    )

/**
 * Same as searchItem but with the two-letter title "Ny", showing the layout when the title is far
 * shorter than the description.
 */
internal val searchItemShortTitle =
    SearchItemScreenModel(
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny",
        description = "Eventyreren Jarle Andhøy er igjen anmeldt av Norsk Polarinstitutt for det de mener er ulovlige aktiviteter i Antarktis. Denne gangen for en seiltur med kjendiser som Anne Kat. Hærland om bord.",
        imagesByWidth =
            mapOf(
                80 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgMd1VoD7fzqLzp0wXCu-u8Q.jpg",
                160 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgkLkydWCA8y3zp0wXCu-u8Q.jpg",
                350 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgfjDFMK4A2P3zp0wXCu-u8Q.jpg",
                450 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgV9KKADNnMTnzp0wXCu-u8Q.jpg",
                650 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgPKn-0C_Bawnzp0wXCu-u8Q.jpg",
                1000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgu_CMnphAimXzp0wXCu-u8Q.jpg",
                1200 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgnoB8Acoxo_jzp0wXCu-u8Q.jpg",
                1600 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTg_Y8nSOFjOp_zp0wXCu-u8Q.jpg",
                2000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgrZtxjJQuYF3zp0wXCu-u8Q.jpg",
            ),
        date = "22.5.2015",
        type = null,
    )

/**
 * Same as searchItem but with description null, while the full nine-width image map stays in
 * place.
 */
internal val searchItemShortDescription =
    SearchItemScreenModel(
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny Antarktis-anmeldelse mot Jarle Andhøy",
        description = null,
        imagesByWidth =
            mapOf(
                80 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgMd1VoD7fzqLzp0wXCu-u8Q.jpg",
                160 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgkLkydWCA8y3zp0wXCu-u8Q.jpg",
                350 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgfjDFMK4A2P3zp0wXCu-u8Q.jpg",
                450 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgV9KKADNnMTnzp0wXCu-u8Q.jpg",
                650 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgPKn-0C_Bawnzp0wXCu-u8Q.jpg",
                1000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgu_CMnphAimXzp0wXCu-u8Q.jpg",
                1200 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgnoB8Acoxo_jzp0wXCu-u8Q.jpg",
                1600 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTg_Y8nSOFjOp_zp0wXCu-u8Q.jpg",
                2000 to "https://gfx-stage.news.example/zEIdEB4pFumRB_zVtAJzTgrZtxjJQuYF3zp0wXCu-u8Q.jpg",
            ),
        date = "22.5.2015",
        type = null,
    )

/**
 * Search hit with description and imagesByWidth both null, leaving only url, title and date to
 * display.
 */
internal val searchItemNoDescriptionNoImage =
    SearchItemScreenModel(
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny Antarktis-anmeldelse mot Jarle Andhøy",
        description = null,
        imagesByWidth = null,
        date = "22.5.2015",
        type = null,
    )

/**
 * Field for field the same values as searchItemNoDescriptionNoImage: description, imagesByWidth
 * and type are all null, and type is already null in searchItem too.
 */
internal val searchItemNoDescriptionNoType =
    SearchItemScreenModel(
        url = "https://dev.news.example/troms/ny-antarktis-anmeldelse-mot-jarle-andhoy-1.12374101",
        title = "Ny Antarktis-anmeldelse mot Jarle Andhøy",
        description = null,
        imagesByWidth = null,
        date = "22.5.2015",
        type = null,
    )

/**
 * Search hit with type "serie", six image widths from 300 to 1920 and a null date. Its image URLs
 * carry no file extension, so both the width keys and the URL form differ from the article hits
 * above.
 */
internal val searchItemTv =
    SearchItemScreenModel(
        url = "https://tv.news.example/serie/nord-atlanteren",
        title = "Nord-Atlanteren",
        description =
            "Undervannsfotograf Ken O'Sullivan drar ut på det åpne havet utenfor Irland i jakten på de store «sjømonstrene» som ble beskrevet av tidlige sjøfarere.",
        imagesByWidth =
            mapOf(
                300 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8SwGf35jruT2vqo331nj20H7Q",
                600 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8Sw20SwxIEMYpmo331nj20H7Q",
                960 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8SwK9VqGNDKAWuo331nj20H7Q",
                1280 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8Sw8Oh-zfPdz-Ko331nj20H7Q",
                1600 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8SwHXw3cwb2q1Go331nj20H7Q",
                1920 to "https://gfx.news.example/zx01ZH5Z3HXsqo5DqhJ8SwLdiMyUZPUkio331nj20H7Q",
            ),
        date = null,
        type = "serie",
    )

/**
 * Hit with type "program", the same width keys 300 to 1920 and a null date. Together with
 * searchItemTv3 it gives two program entries to show side by side.
 */
internal val searchItemTv2 =
    SearchItemScreenModel(
        url = "https://tv.news.example/program/KOID20007423",
        title = "Flukten fra Nord-Korea",
        description =
            "Rystende og intenst om familier på flukt fra undertrykkelse i verdens mest stengte land. Kritikerrost dokumentar om et land få av oss kjenner.",
        imagesByWidth =
            mapOf(
                300 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwJIh69Nq_DtLn_KhTKkiH5Q",
                600 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwIe3PkeaR0VXn_KhTKkiH5Q",
                960 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwGtGQYbtmWwDn_KhTKkiH5Q",
                1280 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwEGxrTzOoE4_n_KhTKkiH5Q",
                1600 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwyPl6n7X0rRDn_KhTKkiH5Q",
                1920 to "https://gfx.news.example/flNl0HQ1GauoPcRkv5wNdwoEzI8we9TsTn_KhTKkiH5Q",
            ),
        date = null,
        type = "program",
    )

/**
 * Second entry with type "program", laid out field for field like searchItemTv2; only the texts,
 * url and image URLs differ.
 */
internal val searchItemTv3 =
    SearchItemScreenModel(
        url = "https://tv.news.example/program/KOID20004723",
        title = "Nord-Koreas røde prinsesse",
        description =
            "Kim Yo-jong er Nord-Koreas mektigste kvinne. Diktatoren Kim Jong-uns søster og stedfortreder spiller et høyt spill. Landets fremtid hviler på henne.",
        imagesByWidth =
            mapOf(
                300 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QVFFkIBQdeHqPkJfGqrnMig",
                600 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QUUtIK0c3bfyPkJfGqrnMig",
                960 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QrJBycq5wzkaPkJfGqrnMig",
                1280 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QlhexROz0u4ePkJfGqrnMig",
                1600 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QsNBj_sAy8V-PkJfGqrnMig",
                1920 to "https://gfx.news.example/WImlxBBYyPDnOA96hDYr_QaoQBysyBjoSPkJfGqrnMig",
            ),
        date = null,
        type = "program",
    )

/**
 * Hit whose url points at a radio host while its type and date are both null. Its description text
 * is the same as searchItemTv3's.
 */
internal val searchItemRadio =
    SearchItemScreenModel(
        url = "https://radio.news.example/direkte/p1_nordland",
        title = "NRK P1 Nordland",
        description =
            "Kim Yo-jong er Nord-Koreas mektigste kvinne. Diktatoren Kim Jong-uns søster og stedfortreder spiller et høyt spill. Landets fremtid hviler på henne.",
        imagesByWidth =
            mapOf(
                300 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aA34gOnyC7m7osax1BoZpMpA",
                600 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aA8XlVHqmg3l0sax1BoZpMpA",
                960 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aAf7H9SDFLzzQsax1BoZpMpA",
                1280 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aAs1eMkKLzpeAsax1BoZpMpA",
                1600 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aAebTTcgFRPtIsax1BoZpMpA",
                1920 to "https://gfx.news.example/GHa9vD4ULE86zEzQp_S2aAeY2OzXZusOosax1BoZpMpA",
            ),
        date = null,
        type = null,
    )

/**
 * Three explore articles, each with only a title and the same bare site url, so url cannot
 * distinguish them.
 */
internal val pdArticleExploreList =
    persistentListOf(
        ArticleExploreScreenModel(
            title = "Rettsaken mot Gjert Ingebrigtsen er ferdig",
            url = "https://www.news.example",
        ),
        ArticleExploreScreenModel(
            title = "Staten vil ta flydrivstoff-regning",
            url = "https://www.news.example",
        ),
        ArticleExploreScreenModel(
            title = "USAs utenriksminister har landet i Istanbul før Ukraina-samtaler",
            url = "https://www.news.example",
        ),
    )

/**
 * Game tiles for the explore screen, built with listOf. The value is therefore a plain read-only
 * List, not a PersistentList, and cannot go where a PersistentList is required without conversion.
 * All three share id 0, type "category" and subType "Spill". They also share a theme whose image
 * map has a single 450 entry at ratio 1.0, so only title and webViewUrl differ.
 */
internal val pdExploreGameSectionModels =
    listOf(
        CategoryExploreScreenModel(
            id = 0,
            title = "Fjern dagens former på færrest trekk.",
            type = "category",
            subType = "Spill",
            webViewUrl = "https://www.news.example/spill/former-1.17105310",
            theme =
            ThemeScreenModel(
                ImagesScreenModel(
                    mapOf(
                        450 to
                            "https://gfx.news.example/Sldh3k2HqRnoFJe7ZofzzwbnRwVh2oGNbvDqY9xoUUew.jpg",
                    ),
                    aspectRatio = 1.0f,
                ),
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Finn to ord som krysses på kortest tid og færrest trekk.",
            type = "category",
            subType = "Spill",
            webViewUrl = "https://www.news.example/spill/tvers-1.17073958",
            theme =
            ThemeScreenModel(
                ImagesScreenModel(
                    mapOf(
                        450 to
                            "https://gfx.news.example/Sldh3k2HqRnoFJe7ZofzzwbnRwVh2oGNbvDqY9xoUUew.jpg",
                    ),
                    aspectRatio = 1.0f,
                ),
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Hva kan du om musikk?",
            type = "category",
            subType = "Spill",
            webViewUrl = "https://www.news.example/emne/quiz-1.13834273",
            theme =
            ThemeScreenModel(
                ImagesScreenModel(
                    mapOf(
                        450 to
                            "https://gfx.news.example/Sldh3k2HqRnoFJe7ZofzzwbnRwVh2oGNbvDqY9xoUUew.jpg",
                    ),
                    aspectRatio = 1.0f,
                ),
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
    )

/**
 * Fifteen explore tiles. Ten have type "category": subType "Sport" once, "Nyheter" seven times and
 * "Temasider" twice. Five have type "district" and no subType. All use id 0 and the same colours;
 * Color(Long) reads 0xAARRGGBB, so the leading FF makes both fully opaque. Among the categories
 * only "Ytring" gets pdImages16_9 and the rest pass null, while every district has the image, so
 * themed and plain tiles both appear.
 */
internal val pdCategoriesExplore =
    persistentListOf(
        CategoryExploreScreenModel(
            id = 0,
            title = "Sport",
            type = "category",
            subType = "Sport",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Urix",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Kultur",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Ytring",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Vitenskap",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Livsstil",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Fordypning",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Klima",
            type = "category",
            subType = "Nyheter",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "NRKbeta",
            type = "category",
            subType = "Temasider",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Mat",
            type = "category",
            subType = "Temasider",
            theme =
            ThemeScreenModel(
                null,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Nordland",
            type = "district",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Rogaland",
            type = "district",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Sørlandet",
            type = "district",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Trøndelag",
            type = "district",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
        CategoryExploreScreenModel(
            id = 0,
            title = "Oslo og Viken",
            type = "district",
            theme =
            ThemeScreenModel(
                pdImages16_9,
                backgroundColor = Color(0xFF1467CE),
                foregroundColor = Color(0xFFD9E9FF),
            ),
        ),
    )

/**
 * Explore model with id -1, an empty title, type "emptyExploreModel" and neither image nor
 * webViewUrl. These values set it apart from every other explore model here, which all have a
 * non-negative id and type "category" or "district".
 */
internal val emptyExploreScreenModel =
    CategoryExploreScreenModel(
        id = -1,
        title = "",
        type = "emptyExploreModel",
        webViewUrl = null,
        theme =
        ThemeScreenModel(
            null,
            backgroundColor = Color(0xFF1467CE),
            foregroundColor = Color(0xFFD9E9FF),
        ),
    )

// Districts
internal val pdAgderScreenModel =
    CategoryExploreScreenModel(
        id = 108,
        title = "Agder",
        type = "district",
        webViewUrl = null,
        theme =
        ThemeScreenModel(
            pdImages16_9,
            backgroundColor = Color(0xFF1467CE),
            foregroundColor = Color(0xFFD9E9FF),
        ),
    )

/**
 * District tile with id 104, the same id as the "Møre og Romsdal" entry in pdDistrictScreenModels,
 * so an id lookup between the two finds a match.
 */
internal val pdMoreOgRomsdalScreenModel =
    CategoryExploreScreenModel(
        id = 104,
        title = "Møre og Romsdal",
        type = "district",
        webViewUrl = null,
        theme =
        ThemeScreenModel(
            pdImages16_9,
            backgroundColor = Color(0xFF1467CE),
            foregroundColor = Color(0xFFD9E9FF),
        ),
    )

/**
 * District tile with id 105, matching the Nordland entry in pdDistrictScreenModels. It is a
 * separate object from the Nordland tile in pdCategoriesExplore, which has id 0 and so would not
 * match by id.
 */
internal val pdNordlandScreenModel =
    CategoryExploreScreenModel(
        id = 105,
        title = "Nordland",
        type = "district",
        webViewUrl = null,
        theme =
        ThemeScreenModel(
            pdImages16_9,
            backgroundColor = Color(0xFF1467CE),
            foregroundColor = Color(0xFFD9E9FF),
        ),
    )

/**
 * District tile with id 114, matching the Oslo entry below. Agder, Møre og Romsdal, Nordland and
 * Oslo are the four districts defined both as explore tiles with real ids and as district models.
 */
internal val pdOsloScreenModel =
    CategoryExploreScreenModel(
        id = 114,
        title = "Oslo",
        type = "district",
        webViewUrl = null,
        theme =
        ThemeScreenModel(
            pdImages16_9,
            backgroundColor = Color(0xFF1467CE),
            foregroundColor = Color(0xFFD9E9FF),
        ),
    )

/**
 * Fifteen districts sorted by title rather than id, with ids between 100 and 119 and none
 * repeated. Each sets only id, title, a null webViewUrl and the same opaque blue background, so
 * the entries differ only in text and id.
 */
internal val pdDistrictScreenModels =
    persistentListOf(
        DistrictScreenModel(
            id = 108,
            title = "Agder",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 119,
            title = "Akershus",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 100,
            title = "Buskerud",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 101,
            title = "Finnmark",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 102,
            title = "Innlandet",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 104,
            title = "Møre og Romsdal",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 105,
            title = "Nordland",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 114,
            title = "Oslo",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 106,
            title = "Rogaland",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 109,
            title = "Telemark",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 110,
            title = "Troms",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 111,
            title = "Trøndelag",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 112,
            title = "Vestfold",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 117,
            title = "Vestland",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
        DistrictScreenModel(
            id = 113,
            title = "Østfold",
            webViewUrl = null,
            backgroundColor = Color(0xFF1467CE),
        ),
    )

// Notifications center
internal val pdSavedNotifications =
    persistentListOf(
        NotificationScreenModel(
            identifier = "jkhh487h4fui",
            notificationId = 2423,
            messageBody = "Ojodiwjidjwiojwidjwoijwoijiowdjoiw jdiowdjiowjd owoidjwijwo",
            messageTitle = "Nyhetsvarsel",
            imageUrl = "",
            articleUrl =
            "https://www.news.example/nyheter/forste-flodsvinfodsel-pa-ar-1.15076979",
            receivedDate = Date(),
            isRead = false,
        ),
        NotificationScreenModel(
            identifier = "jkhh487h898yh4fui",
            notificationId = 2423,
            messageBody = "Ojodiwjwoijwoijiowdjoiw jdiowdjn iowjd owoidjwijwo",
            messageTitle = "Sport",
            imageUrl = "",
            articleUrl =
            "https://www.news.example/nyheter/forste-flodsvinfodsel-pa-ar-1.15076979",
            receivedDate = Date(),
            isRead = false,
        ),
        NotificationScreenModel(
            identifier = "jkhhgtf7487h4fui",
            notificationId = 2423,
            messageBody = "Ojodiwjidjwiojiowdjoiw jdiowdjiowjd owoidjwijwo jidjeos",
            messageTitle = "Nyheter",
            imageUrl = "",
            articleUrl =
            "https://www.news.example/nyheter/forste-flodsvinfodsel-pa-ar-1.15076979",
            receivedDate = Date(),
            isRead = false,
        ),
    )

/**
 * Default subscription style in which two blue shades swap between modes. Dark mode uses the
 * Blue800 shade as primary and Blue100 as secondary, and light mode uses them the other way round.
 */
internal val pdStyleScreenModel =
    StyleScreenModel(
        darkmodePrimary = nrkCoreBlue800,
        darkmodeSecondary = nrkCoreBlue100,
        lightmodePrimary = nrkCoreBlue100,
        lightmodeSecondary = nrkCoreBlue800,
    )

/**
 * Sport style that uses the same two red colours for dark and light mode, so unlike
 * pdStyleScreenModel it does not swap with the theme.
 */
internal val pdStyleSportScreenModel =
    StyleScreenModel(
        darkmodePrimary = nrkRed950,
        darkmodeSecondary = nrkRedLadder900,
        lightmodePrimary = nrkRed950,
        lightmodeSecondary = nrkRedLadder900,
    )

/**
 * Single subscription whose field values match the first entry of pdMySubscriptions, for previews
 * that need one item rather than a list.
 */
internal val pdSubscriptionBreaking =
    SubscriptionScreenModel(
        title = "Nyhetsvarsel",
        channel = "breaking_news",
        description = "Vi holder deg oppdatert på de viktigste nyhetene gjennom dagen.",
        style = pdStyleScreenModel,
        isSubscribed = true,
    )

// Subscriptions
internal val pdMySubscriptions =
    persistentListOf(
        SubscriptionScreenModel(
            title = "Nyhetsvarsel",
            channel = "breaking_news",
            description = "Vi holder deg oppdatert på de viktigste nyhetene gjennom dagen.",
            style = pdStyleScreenModel,
            isSubscribed = true,
        ),
        SubscriptionScreenModel(
            title = "Morgenoppdatering",
            channel = "morning_news",
            description = "Vi gir deg et sammendrag av nattens viktigste nyhetssaker. Alle hverdager kl. 06.15.",
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "Sport",
            channel = "category_1_8403481",
            description = "Følg de største øyeblikkene og viktigste sportsnyhetene - når det skjer.",
            style = pdStyleSportScreenModel,
            isSubscribed = true,
        ),
        SubscriptionScreenModel(
            title = "NRK Sápmi",
            channel = "category_1_11112055",
            description = "Kun de viktigste hendelsene og sakene.",
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "Krigen i Ukraina",
            channel = "channel_1_11480927",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = true,
        ),
        SubscriptionScreenModel(
            title = "Stor kollisjon i Nordsjøen",
            channel = "channel_1_17333775",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = true,
        ),
        SubscriptionScreenModel(
            title = "Russland og USA",
            channel = "channel_1_11853410",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = true,
        ),
    )

/**
 * Five trending channels, all unsubscribed, without description and on the default style.
 * pdMySubscriptions mixes states instead: five of its seven entries are subscribed, and only its
 * first four have a description.
 */
internal val pdTrendingSubscriptions =
    persistentListOf(
        SubscriptionScreenModel(
            title = "Syria",
            channel = "channel_1_11054856",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "Australia",
            channel = "channel_1_11307976",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "USA",
            channel = "channel_1_12873918",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "Skatt og avgifter",
            channel = "channel_1_12534467",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
        SubscriptionScreenModel(
            title = "Støre-regjeringen",
            channel = "channel_1_15660230",
            description = null,
            style = pdStyleScreenModel,
            isSubscribed = false,
        ),
    )
