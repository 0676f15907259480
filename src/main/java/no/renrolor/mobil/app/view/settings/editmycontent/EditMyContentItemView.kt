/*
 * Renders one category row in the edit-my-content list and forwards its taps to a listener.
 * Inflation must finish first: onFinishInflate binds the child views and reads once whether touch
 * exploration is on. bindTo then stores the category and listener and sets the title, the
 * selection look and the move controls. With touch exploration on, up and down buttons replace the
 * drag handle and call onMoveUp or onMoveDown. Otherwise the public imageButtonMove handle is
 * shown instead.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageButton

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.EditMyContentItemBinding
import no.renrolor.mobil.app.view.screenmodels.EditMyContentCategoryScreenModel

class EditMyContentItemView : FrameLayout {
    private lateinit var binding: EditMyContentItemBinding
    /**
     * Assigned only in bindTo, so a row click before bindTo reads an uninitialized lateinit and
     * throws.
     */
    private lateinit var editMyContentItemInteractionListener: EditMyContentItemInteractionListener
    lateinit var imageButtonMove: ImageButton
    private var category: EditMyContentCategoryScreenModel? = null
    /**
     * Read once at inflation and reused by every later bind of this view.
     */
    private var isTouchExplorationEnabled: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation completes, so binding cannot happen in the
        // constructors.
        binding = EditMyContentItemBinding.bind(this)
        imageButtonMove = binding.imageButtonMove
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        isTouchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled
        binding.editMyContentItem.setOnClickListener { editMyContentItemInteractionListener.onClick() }
    }

    fun bindTo(
        category: EditMyContentCategoryScreenModel,
        position: Int,
        numberOfItems: Int,
        editMyContentItemInteractionListener: EditMyContentItemInteractionListener,
    ) {
        this.category = category
        this.editMyContentItemInteractionListener = editMyContentItemInteractionListener
        binding.textViewLayerName.text = category.title
        updateViews(category.isSelected)
        showCorrectMoveIcons(position, numberOfItems)
        adjustBackgroundView()
    }

    /**
     * Public so a caller can flip the selection look without a full rebind. It reads the title
     * from the text view, so it relies on bindTo having set it first. Example: title "Weather",
     * selected, gives "Weather. " followed by the remove-from-my-content hint.
     */
    fun updateViews(isSelected: Boolean) {
        if (isSelected) {
            binding.editMyContentItem.setBackgroundResource(R.drawable.background_edit_my_content_item)
        } else {
            binding.editMyContentItem.setBackgroundColor(resources.getColor(R.color.background))
        }

        val accessibilityHint = if (isSelected) {
            resources.getString(R.string.accessibility_remove_from_my_content)
        } else {
            resources.getString(R.string.accessibility_add_to_my_content)
        }

        contentDescription = "${binding.textViewLayerName.text}. $accessibilityHint"
    }

    /**
     * Example with numberOfItems 3: position 0 hides Up, position 2 hides Down, and position 1
     * shows both. A single item hides both. INVISIBLE keeps the button's space, so the rows stay
     * aligned.
     */
    private fun showCorrectMoveIcons(position: Int, numberOfItems: Int) {
        if (isTouchExplorationEnabled) {
            val lastItemInList = position == numberOfItems - 1
            val firstItemInList = position == 0

            binding.imageButtonAccessibilityDown.visibility = if (lastItemInList) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            binding.imageButtonAccessibilityUp.visibility = if (firstItemInList) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            binding.imageButtonAccessibilityDown.setOnClickListener { editMyContentItemInteractionListener.onMoveDown() }
            binding.imageButtonAccessibilityUp.setOnClickListener { editMyContentItemInteractionListener.onMoveUp() }

            // Screen-reader users move rows with the buttons, so the drag handle is removed from
            // layout.
            binding.imageButtonMove.visibility = View.GONE
        } else {
            binding.imageButtonAccessibilityDown.visibility = View.GONE
            binding.imageButtonAccessibilityUp.visibility = View.GONE
            binding.imageButtonMove.visibility = View.VISIBLE
        }
    }

    private fun adjustBackgroundView() {
        // LayoutParams here resolves to FrameLayout.LayoutParams, so the cast holds only while
        // editMyContentItem sits in a FrameLayout.
        val layoutParams = binding.editMyContentItem.layoutParams as LayoutParams
        val backgroundViewMarginHorizontal = resources.getDimension(R.dimen.margin_m).toInt()
        val backgroundViewMarginVertical = resources.getDimension(R.dimen.margin_s).toInt()
        val backgroundViewHeight = resources.getDimensionPixelSize(R.dimen.edit_my_content_item_background_height)

        // Only the height is applied, giving every bound row the same fixed background height.
        layoutParams.height = backgroundViewHeight
    }
}
