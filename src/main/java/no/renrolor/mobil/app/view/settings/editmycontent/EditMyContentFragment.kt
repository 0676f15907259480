/*
 * Embeds a RecyclerView in Compose through AndroidView, while the loading, error and success
 * states come from EditMyContentViewModel. The adapter owns the working list. Each Success result
 * replaces it, drags reorder it through onItemMove, and the save click sends
 * adapter.getCategories() to the view model. The save button state is recomputed after each new
 * list. The view model's pop signal closes the screen. The fragment is the adapter's listener,
 * starting drags on the ItemTouchHelper and reporting selection changes.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.custom.ErrorView
import no.renrolor.mobil.app.view.custom.LoadingView
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel
import no.renrolor.mobil.app.view.settings.editmycontent.recyclergesture.EditMyContentItemsListener
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.EditMyContentResult
import no.renrolor.mobil.app.view.viewmodel.EditMyContentViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Edits which categories my content shows and in which order (nav destination
 * editMyContentFragment, argument firstTime). The list is a RecyclerView: a row is dragged by its
 * move handle, or, with touch exploration on, moved with its up and down buttons. The button at
 * the bottom saves the order and the selection and goes back.
 */
class EditMyContentFragment : BaseFragment(), EditMyContentItemsListener {

    /**
     * Passed straight to the adapter.
     */
    private val multiLogger: MultiLogger by inject()
    private val editMyContentViewModel: EditMyContentViewModel by viewModel()
    /**
     * firstTime comes from the navigation arguments and is passed only to the bottom button.
     */
    private val args: EditMyContentFragmentArgs by navArgs()

    /**
     * Both are set in onCreateView before the composition or any adapter callback can reach them.
     * Reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: EditMyContentAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * A new adapter, RecyclerView and touch helper are made on each view creation. A recreated
     * view therefore starts empty until the LaunchedEffect below applies the current Success
     * result again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The fragment is handed in as the adapter's listener, for drag starts and selection
        // changes.
        adapter = EditMyContentAdapter(this, context, multiLogger)
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@EditMyContentFragment.adapter
        }
        // Attaching binds DragCallback to this RecyclerView, and onStartDrag relies on this
        // helper.
        itemTouchHelper = ItemTouchHelper(DragCallback()).also { it.attachToRecyclerView(recyclerView) }

        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val editMyContentResult by editMyContentViewModel.editMyContentResult.collectAsState()
                val saveButtonEnabled by editMyContentViewModel.saveButtonEnabled.collectAsState()

                // Keyed on Unit, so it starts once and collects until the composition leaves. Each
                // signal from the view model pops the back stack.
                LaunchedEffect(Unit) {
                    editMyContentViewModel.shouldPopBackstack.collectLatest {
                        getNavController().popBackStack()
                    }
                }

                // Runs for the first result and again whenever a different result arrives. Only
                // Success loads the adapter. The save state is then taken from the adapter's list,
                // so a list with nothing selected disables saving.
                LaunchedEffect(editMyContentResult) {
                    (editMyContentResult as? EditMyContentResult.Success)?.let { result ->
                        adapter.setCategories(result.categories)
                        updateSaveButtonEnabled(adapter.getCategories())
                    }
                }

                NrkTheme {
                    Surface(modifier = Modifier.fillMaxSize(), color = NrkTheme.colors.bodyBackground) {
                        Column(modifier = Modifier.fillMaxSize()) {
                            NrkTopBarView(
                                title = stringResource(R.string.my_content),
                                onBackClick = { getNavController().popBackStack() },
                            )
                            // Only Success shows the list and the save button. Loading shows a
                            // spinner, and Failure shows a retry that goes to the view model.
                            when (editMyContentResult) {
                                is EditMyContentResult.Loading -> LoadingView()
                                is EditMyContentResult.Failure -> ErrorView(
                                    stringResourceId = R.string.error_something_went_wrong_category,
                                    onRetryClick = editMyContentViewModel::onRetryClick,
                                )
                                is EditMyContentResult.Success -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                                    // The factory returns the single RecyclerView made in
                                    // onCreateView, so the adapter and touch helper set up there
                                    // are the ones on screen.
                                    AndroidView(factory = { recyclerView }, modifier = Modifier.fillMaxSize())
                                    // Drawn after the list inside the Box, so it lies on top of
                                    // it. Saving sends the adapter's current order and selection,
                                    // not the last result from the view model.
                                    EditMyContentButton(
                                        enabled = saveButtonEnabled,
                                        firstTime = args.firstTime,
                                        onCategoryClick = {
                                            editMyContentViewModel.saveCategoryOrderAndSelected(adapter.getCategories())
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Long-press drag is off, so this call is the only way a drag starts.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * My content needs at least one category, so saving is offered only while one is selected.
     */
    override fun updateSaveButtonEnabled(categories: List<EditMyContentCategoryScreenModel>) {
        // any is false on an empty list, so an empty list also disables saving.
        editMyContentViewModel.updateSaveButtonEnabled(categories.any { it.isSelected })
    }

    /**
     * Drags start only from the move handle (onStartDrag), not on long press; rows are not swiped.
     */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * False so that a long press on a row does not start a drag.
         */
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            // Called each time the dragged row passes another, so dragging row 0 below row 1 calls
            // onItemMove(0, 1). Returning true tells ItemTouchHelper the move took place.
            adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        /**
         * The swipe directions passed to SimpleCallback are 0, so this is never called.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        /**
         * Rebinds the rows once a drag ends, so the positions each row holds for its up and down
         * buttons match the new order.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Posted to the main thread's queue, so the full rebind runs after clearView and
            // ItemTouchHelper's own cleanup of the row have returned.
            recyclerView.post { adapter.notifyDataSetChanged() }
        }
    }
}
