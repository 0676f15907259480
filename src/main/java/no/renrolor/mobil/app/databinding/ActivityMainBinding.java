/*
 * Binds the activity_main layout: a FrameLayout root holding four required child views found by
 * id. inflate creates the view tree and hands its root to bind. bind looks the children up in a
 * fixed order and either returns a binding holding all four or throws a NullPointerException
 * naming the first id not found.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout appRootView;

  @NonNull
  public final ComposeView bottomNavBar;

  @NonNull
  public final ComposeView introView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout appRootView, @NonNull ComposeView bottomNavBar,
      @NonNull ComposeView introView, @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.appRootView = appRootView;
    this.bottomNavBar = bottomNavBar;
    this.introView = introView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; when asked, the root is added to
    // parent afterwards, which fails for a null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if that view is missing.
    int id;
    // Each missing view breaks out of this labeled block, skipping the return and reaching the
    // error below with id still set to the view that failed. Because the lookups run in order,
    // only the first missing id is reported; if appRootView and introView are both absent, only
    // appRootView is named.
    missingId: {
      id = R.id.appRootView;
      ConstraintLayout appRootView = ViewBindings.findChildViewById(rootView, id);
      if (appRootView == null) {
        break missingId;
      }

      id = R.id.bottomNavBar;
      ComposeView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.introView;
      ComposeView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, appRootView, bottomNavBar, introView,
          navHostFragment);
    }
    // getResourceName returns the id's name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
