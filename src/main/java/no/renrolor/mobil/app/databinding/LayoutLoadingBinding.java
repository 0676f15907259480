/*
 * Binds the loading layout's three children, but unlike the other bindings it has no root of its
 * own: inflate inflates the layout into the given parent and then binds that parent, so getRoot
 * returns the caller's container.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class LayoutLoadingBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received, which after inflate is the
   * parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final TextView textViewLoadingInfo;

  private LayoutLoadingBinding(@NonNull View rootView, @NonNull FrameLayout layoutContent,
      @NonNull ProgressBar progressLoader, @NonNull TextView textViewLoadingInfo) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.progressLoader = progressLoader;
    this.textViewLoadingInfo = textViewLoadingInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation does not stop a Java caller from passing null at
    // run time; without a parent there is nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind searches
    // parent rather than a separate root.
    inflater.inflate(R.layout.layout_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.layoutContent;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressLoader;
      ProgressBar progressLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.textViewLoadingInfo;
      TextView textViewLoadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingInfo == null) {
        break missingId;
      }

      // No cast is made, so bind accepts any view that contains the three ids.
      return new LayoutLoadingBinding(rootView, layoutContent, progressLoader, textViewLoadingInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
