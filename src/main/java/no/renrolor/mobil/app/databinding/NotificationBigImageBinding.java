/*
 * Binds the notification_big_image layout, a FrameLayout root with three text views and two image
 * views, to public final fields. inflate builds the tree and hands its root to bind, which looks
 * up the five children in a fixed order, stops at the first one not found and throws with that
 * view's resource name. Only when all are present does the private constructor run, so a binding
 * never holds a null field.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;

public final class NotificationBigImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final TextView tvSubscribeCategory;

  private NotificationBigImageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView notificationBody, @NonNull ImageView notificationImage,
      @NonNull TextView notificationTitle, @NonNull ImageView playImage,
      @NonNull TextView tvSubscribeCategory) {
    this.rootView = rootView;
    this.notificationBody = notificationBody;
    this.notificationImage = notificationImage;
    this.notificationTitle = notificationTitle;
    this.playImage = playImage;
    this.tvSubscribeCategory = tvSubscribeCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is built without layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params without attaching; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.notification_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBigImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.notificationBody;
      // Order matters only for the error: with notificationImage and playImage both absent, the
      // break happens at notificationImage and that is the name reported.
      TextView notificationBody = ViewBindings.findChildViewById(rootView, id);
      if (notificationBody == null) {
        break missingId;
      }

      id = R.id.notificationImage;
      ImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.playImage;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.tvSubscribeCategory;
      TextView tvSubscribeCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeCategory == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the root of the bound view tree is
      // another type.
      return new NotificationBigImageBinding((FrameLayout) rootView, notificationBody,
          notificationImage, notificationTitle, playImage, tvSubscribeCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
