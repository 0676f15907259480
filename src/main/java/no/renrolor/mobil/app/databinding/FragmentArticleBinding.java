/*
 * Binds the fragment_article layout: a LinearLayout root holding a loading layout, a web view and
 * a Compose top bar, each required and found by id. inflate builds the tree and passes its root to
 * bind. bind checks the three children in that order and throws a NullPointerException naming the
 * first one missing.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.renrolor.mobil.app.R;
import no.renrolor.mobil.app.view.article.browser.NrkWebView;
import no.renrolor.mobil.app.view.layout.LoadingLayout;

public final class FragmentArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NrkWebView nrkWebView;

  @NonNull
  public final ComposeView topBar;

  private FragmentArticleBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayout loadingLayout, @NonNull NrkWebView nrkWebView,
      @NonNull ComposeView topBar) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.nrkWebView = nrkWebView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the LinearLayout root; attaching to parent follows by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, reported if that view is missing.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id on the view that was
    // missing. With both the web view and the top bar absent, only the web view's id is reported.
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.nrkWebView;
      NrkWebView nrkWebView = ViewBindings.findChildViewById(rootView, id);
      if (nrkWebView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ComposeView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's root has another type.
      return new FragmentArticleBinding((LinearLayout) rootView, loadingLayout, nrkWebView, topBar);
    }
    // The id is turned back into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
