/*
 * Binds the fragment_feature_tab layout: a FrameLayout root holding a ComposeView and a
 * FragmentContainerView, both required and found by id. inflate creates the tree and passes its
 * root to bind. bind checks the ComposeView first, so if both are missing only its id is reported.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class FragmentFeatureTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView fragmentFeatureTabContainer;

  private FragmentFeatureTabBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView,
      @NonNull FragmentContainerView fragmentFeatureTabContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fragmentFeatureTabContainer = fragmentFeatureTabContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the FrameLayout root; adding it to parent afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_feature_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureTabBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if that view is missing.
    int id;
    // A missing view breaks out of this block past the return, and id then names that view in the
    // exception below.
    missingId: {
      // The resource id is compose_view while the field is named composeView, so a search for one
      // spelling will not find the other.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fragmentFeatureTabContainer;
      FragmentContainerView fragmentFeatureTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFeatureTabContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentFeatureTabBinding((FrameLayout) rootView, composeView, fragmentFeatureTabContainer);
    }
    // Resolves the failing id to its resource name in package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
