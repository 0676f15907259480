/*
 * Saves a category order and selection through EditMyContentViewModel and reads it back through a
 * MyContentViewModel resolved afterwards. The editor's category list must load first, because the
 * edited list is built from it. The test passes only if the chosen ids, and no others, come back
 * in the chosen order.
 */
package no.renrolor.mobil.app.user

import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.settle
import no.renrolor.mobil.app.view.viewmodel.EditMyContentResult
import no.renrolor.mobil.app.view.viewmodel.EditMyContentViewModel
import no.renrolor.mobil.app.view.viewmodel.MyContentResult
import no.renrolor.mobil.app.view.viewmodel.MyContentViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditMyContentTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    @Test fun savedOrderAndSelectionShowInMyContent() {
        val koin = GlobalContext.get()
        val edit = koin.get<EditMyContentViewModel>()
        settle(3000) { edit.editMyContentResult.value is EditMyContentResult.Success }
        val categories = (edit.editMyContentResult.value as EditMyContentResult.Success).categories

        // Kultur first, then Sport, then Nyheter; the others left out.
        val chosen = listOf(20, 3, 1)
        // Chosen ids are marked selected in the chosen order and the rest are appended deselected.
        // first throws if an id is missing from the loaded list.
        val edited = chosen.map { id -> categories.first { it.id == id }.copy(isSelected = true) } +
            categories.filter { it.id !in chosen }.map { it.copy(isSelected = false) }
        edit.saveCategoryOrderAndSelected(edited)
        settle(1000)

        // Resolved only after the save, so the result it loads reflects the saved order and
        // selection.
        val myContent = koin.get<MyContentViewModel>()
        settle(5000) { myContent.myContentResult.value is MyContentResult.Success }
        assertEquals(chosen, (myContent.myContentResult.value as MyContentResult.Success).categories.map { it.id })
    }
}
