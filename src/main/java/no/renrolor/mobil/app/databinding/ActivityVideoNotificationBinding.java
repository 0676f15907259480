/*
 * Binds the activity_video_notification layout, whose root is a single ComposeView with no child
 * views to look up. inflate creates the view and passes its root to bind, which only wraps it.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import no.renrolor.mobil.app.R;

public final class ActivityVideoNotificationBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private ActivityVideoNotificationBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so bind gets the ComposeView itself; a null parent
    // with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_video_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoNotificationBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since no lookup would otherwise fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ComposeView throws ClassCastException.
    return new ActivityVideoNotificationBinding((ComposeView) rootView);
  }
}
