/*
 * Stores two articles through ReadLaterRepository, then checks ReadLaterViewModel's list in three
 * steps. The list is newest first, one article is gone after removeReadLater, and both are back in
 * the same order after undoRemoveReadLater. Each step waits on the list size and then asserts the
 * titles, so a wrong order fails even when the count is right.
 */
package no.renrolor.mobil.app.user

import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.repository.readlater.ReadLaterRepository
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.viewmodel.ReadLaterListResult
import no.renrolor.mobil.app.view.viewmodel.ReadLaterViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadLaterTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    @Test fun removeThenUndoBringsTheArticleBack() {
        val koin = GlobalContext.get()
        val older = ReadLaterModel(id = "1.1", title = "Eldre sak", url = "https://www.news.example/1.1")
        val newer = ReadLaterModel(id = "1.2", title = "Nyere sak", url = "https://www.news.example/1.2")
        // runBlocking lets the suspending repository writes finish before the view model is
        // created.
        runBlocking {
            koin.get<ReadLaterRepository>().updateReadLater(older)
            Thread.sleep(20) // added dates differ, so the list order is known
            koin.get<ReadLaterRepository>().updateReadLater(newer)
        }
        val viewModel = koin.get<ReadLaterViewModel>()
        // Null until the view model holds a Success, so the size checks keep waiting through
        // loading and errors.
        fun titles(): List<String>? =
            (viewModel.readLaterListResult.value as? ReadLaterListResult.Success)?.readLaterList?.map { it.title }

        settle(3000) { titles()?.size == 2 }
        assertEquals(listOf("Nyere sak", "Eldre sak"), titles())

        viewModel.removeReadLater(newer)
        settle(3000) { titles()?.size == 1 }
        assertEquals(listOf("Eldre sak"), titles())

        // Undo brings the newer article back ahead of the older one, as it was before the removal.
        viewModel.undoRemoveReadLater()
        settle(3000) { titles()?.size == 2 }
        assertEquals(listOf("Nyere sak", "Eldre sak"), titles())
    }
}
