/*
 * Shows a reorderable list of categories the user can select, backed by a mutable copy the adapter
 * owns. setCategories replaces that copy and rebinds everything, and getCategories returns it, so
 * the caller reads the current order and selection from it. Pressing a row's move button asks the
 * listener to start a drag. The row's move-up and move-down actions go through onItemMove, which
 * swaps entries and animates the move. Tapping a row flips that category's isSelected in place,
 * tells the listener so it can update the save button, and either redraws the row or, with touch
 * exploration on, rebinds all rows and announces the change.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel
import no.renrolor.mobil.app.view.settings.editmycontent.recyclergesture.EditMyContentItemsListener
import no.renrolor.mobil.app.view.settings.editmycontent.recyclergesture.ItemTouchHelperAdapter

class EditMyContentAdapter(
    private val editMyContentItemsListener: EditMyContentItemsListener,
    private val context: Context,
    private val multiLogger: MultiLogger
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * This is the list that getCategories hands out, so swaps and selection changes made here are
     * what the caller sees.
     */
    private var categories: MutableList<EditMyContentCategoryScreenModel> = ArrayList()
    /**
     * Read once when the adapter is built, so turning touch exploration on or off later does not
     * change how clicks refresh the list.
     */
    private val isTouchExplorationEnabled =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            .isTouchExplorationEnabled

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout's root must be an EditMyContentItemView, or this cast throws.
        return EditMyContentItemViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.edit_my_content_item,
                viewGroup,
                false
            ) as EditMyContentItemView
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (viewHolder is EditMyContentItemViewHolder) {
            bindViewHolderItem(viewHolder, position)
        }
    }

    override fun getItemCount(): Int = categories.size

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Swap exchanges the two entries: moving 1 to 2 in [A, B, C] gives [A, C, B].
        Collections.swap(categories, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setCategories(categories: List<EditMyContentCategoryScreenModel>) {
        // Copied so that swaps never reorder the caller's list, but the category objects are
        // shared, so isSelected changes reach them.
        this.categories = categories.toMutableList()
        notifyDataSetChanged()
    }

    fun getCategories(): List<EditMyContentCategoryScreenModel> = categories

    private fun bindViewHolderItem(
        viewHolder: EditMyContentItemViewHolder,
        position: Int
    ) {
        val category = categories[position]
        // Set again on every bind because recycled holders may now show a different category.
        initTouchListener(viewHolder)
        viewHolder.editMyContentItemView.bindTo(
            category,
            viewHolder.bindingAdapterPosition,
            categories.size,
            object : EditMyContentItemInteractionListener {
                // category is the one captured at bind time, which is the model at this holder's
                // current row until it is rebound.
                override fun onClick() {
                    onItemClicked(viewHolder, category)
                }

                // The position is read when the action runs. Notifying both rows rebinds them, so
                // their shown positions and the size-based state stay current.
                override fun onMoveUp() {
                    val current = viewHolder.bindingAdapterPosition
                    if (current == RecyclerView.NO_POSITION) return
                    onItemMove(current, current - 1)
                    notifyItemChanged(current)
                    notifyItemChanged(current - 1)
                }

                override fun onMoveDown() {
                    val current = viewHolder.bindingAdapterPosition
                    if (current == RecyclerView.NO_POSITION) return
                    onItemMove(current, current + 1)
                    notifyItemChanged(current)
                    notifyItemChanged(current + 1)
                }
            }
        )
    }

    private fun onItemClicked(
        viewHolder: EditMyContentItemViewHolder,
        category: EditMyContentCategoryScreenModel
    ) {
        // The check below skips the toggle when the list is empty or the holder has no layout
        // position, which is -1.
        val position = viewHolder.layoutPosition
        if (categories.isEmpty() || position < 0) return

        // The model is changed before the listener call, so the list passed on already holds the
        // new selection.
        val isSelected = !category.isSelected
        val categoryTitle = category.title
        category.isSelected = isSelected
        editMyContentItemsListener.updateSaveButtonEnabled(getCategories())

        if (isTouchExplorationEnabled) {
            // Oppdaterer heile lista og les opp endringa
            notifyDataSetChanged()
            val suffix = context.getString(
                if (isSelected) R.string.accessibility_added_to_my_content else R.string.accessibility_removed_from_my_content
            )
            viewHolder.itemView.announceForAccessibility(
                "$categoryTitle $suffix"
            )
        } else {
            // Gjør en lokal oppdatering
            viewHolder.editMyContentItemView.updateViews(isSelected)
        }
    }

    private fun initTouchListener(viewHolder: EditMyContentItemViewHolder) {
        // Returning false leaves the touch unconsumed, so the button still gets its normal
        // handling; the drag starts on press, without a long press.
        viewHolder.editMyContentItemView.imageButtonMove.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                editMyContentItemsListener.onStartDrag(viewHolder)
            }
            false
        }
    }

    private inner class EditMyContentItemViewHolder(val editMyContentItemView: EditMyContentItemView) : RecyclerView.ViewHolder(editMyContentItemView)
}
