/*
 * Binds the error layout, whose LinearLayout root holds a btnTryAgain button;
 * FragmentFrontpageBinding reuses bind on its layoutError child, so this class serves both a
 * separately inflated error layout and one embedded in the frontpage.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  /**
   * Holds the same object as rootView, so layoutError and getRoot() give one LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutError;

  private LayoutErrorBinding(@NonNull LinearLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout layoutError) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      // btnTryAgain is the only child looked up, so it is the only id that can appear in the
      // exception from this method.
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      // No lookup is needed for layoutError because it is the root itself; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      LinearLayout layoutError = (LinearLayout) rootView;

      return new LayoutErrorBinding((LinearLayout) rootView, btnTryAgain, layoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
