/*
 * Binds the open-url bottom sheet layout, a ConstraintLayout root with two text views, to final
 * fields: inflate builds the view tree, and bind finds both text views or fails with the missing
 * one's resource name.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class FragmentOpenUrlBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewGoToBrowser;

  @NonNull
  public final TextView textViewGoToPlay;

  private FragmentOpenUrlBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewGoToBrowser, @NonNull TextView textViewGoToPlay) {
    this.rootView = rootView;
    this.textViewGoToBrowser = textViewGoToBrowser;
    this.textViewGoToPlay = textViewGoToPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenUrlBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenUrlBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent only supplies layout params; the root is added afterwards when
    // asked, and attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_open_url_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenUrlBottomSheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.textViewGoToBrowser;
      // Lookups run in order and stop at the first miss, so if both views are absent only
      // textViewGoToBrowser is named.
      TextView textViewGoToBrowser = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoToBrowser == null) {
        break missingId;
      }

      id = R.id.textViewGoToPlay;
      TextView textViewGoToPlay = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoToPlay == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is handed a root of
      // another type.
      return new FragmentOpenUrlBottomSheetBinding((ConstraintLayout) rootView, textViewGoToBrowser,
          textViewGoToPlay);
    }
    // getResourceName turns the int id into a package:type/entry string, so the message carries a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
