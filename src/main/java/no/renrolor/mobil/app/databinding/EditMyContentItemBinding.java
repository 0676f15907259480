/*
 * Ties the views of one edit my content row to typed fields. Either inflate builds the row from
 * the layout and passes it to bind. bind looks up the five required children by id, one after
 * another, and builds the binding only when all of them are found. The first id that is not found
 * ends the lookup and is named in a NullPointerException. The root must be an
 * EditMyContentItemView, because bind casts it to that type.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.view.settings.editmycontent.EditMyContentItemView;

/**
 * Binding for layout edit_my_content_item: one row of the edit my content list. The root is the
 * EditMyContentItemView itself, which binds itself in onFinishInflate.
 */
public final class EditMyContentItemBinding implements ViewBinding {
  @NonNull
  private final EditMyContentItemView rootView;

  @NonNull
  public final LinearLayout editMyContentItem;

  @NonNull
  public final ImageButton imageButtonAccessibilityDown;

  @NonNull
  public final ImageButton imageButtonAccessibilityUp;

  @NonNull
  public final ImageButton imageButtonMove;

  @NonNull
  public final TextView textViewLayerName;

  /**
   * Private, so a binding only comes from bind, after every child has been found.
   */
  private EditMyContentItemBinding(@NonNull EditMyContentItemView rootView,
      @NonNull LinearLayout editMyContentItem, @NonNull ImageButton imageButtonAccessibilityDown,
      @NonNull ImageButton imageButtonAccessibilityUp, @NonNull ImageButton imageButtonMove,
      @NonNull TextView textViewLayerName) {
    this.rootView = rootView;
    this.editMyContentItem = editMyContentItem;
    this.imageButtonAccessibilityDown = imageButtonAccessibilityDown;
    this.imageButtonAccessibilityUp = imageButtonAccessibilityUp;
    this.imageButtonMove = imageButtonMove;
    this.textViewLayerName = textViewLayerName;
  }

  @Override
  @NonNull
  public EditMyContentItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMyContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMyContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated without attaching. With attachToRoot true, LayoutInflater would
    // return the parent rather than the row, and bind needs the row itself.
    View root = inflater.inflate(R.layout.edit_my_content_item, parent, false);
    // Passing attachToParent as true needs a non-null parent, because parent.addView is called
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMyContentItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // The lookups run in this fixed order, so when several children are missing, the id reported
    // is the first missing one in this order.
    missingId: {
      id = R.id.editMyContentItem;
      LinearLayout editMyContentItem = ViewBindings.findChildViewById(rootView, id);
      if (editMyContentItem == null) {
        break missingId;
      }

      id = R.id.imageButtonAccessibilityDown;
      ImageButton imageButtonAccessibilityDown = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAccessibilityDown == null) {
        break missingId;
      }

      id = R.id.imageButtonAccessibilityUp;
      ImageButton imageButtonAccessibilityUp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAccessibilityUp == null) {
        break missingId;
      }

      id = R.id.imageButtonMove;
      ImageButton imageButtonMove = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMove == null) {
        break missingId;
      }

      id = R.id.textViewLayerName;
      TextView textViewLayerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayerName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root of any other view class, even
      // when all five children exist.
      return new EditMyContentItemBinding((EditMyContentItemView) rootView, editMyContentItem,
          imageButtonAccessibilityDown, imageButtonAccessibilityUp, imageButtonMove,
          textViewLayerName);
    }
    // Reached only through a break, when id still holds the id that was not found. getResourceName
    // turns that id into its full package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
