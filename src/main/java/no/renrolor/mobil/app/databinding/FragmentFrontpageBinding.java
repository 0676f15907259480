/*
 * Binds the frontpage layout's LinearLayout root and five required children to public final
 * fields. inflate builds the view tree and passes its root to bind, which looks up each child in
 * order and calls the private constructor only once all are found. The layoutError child is
 * wrapped through LayoutErrorBinding.bind, so that class's own lookup runs nested inside this one.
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
import no.renrolor.mobil.app.view.frontpage.webview.NrkSwipeToRefreshLayout;
import no.renrolor.mobil.app.view.layout.LoadingLayout;

public final class FragmentFrontpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutErrorBinding layoutError;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final NrkSwipeToRefreshLayout pullToRefresh;

  @NonNull
  public final ComposeView topBar;

  @NonNull
  public final NrkWebView webview;

  private FragmentFrontpageBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutErrorBinding layoutError, @NonNull LoadingLayout loadingLayout,
      @NonNull NrkSwipeToRefreshLayout pullToRefresh, @NonNull ComposeView topBar,
      @NonNull NrkWebView webview) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.loadingLayout = loadingLayout;
    this.pullToRefresh = pullToRefresh;
    this.topBar = topBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrontpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrontpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while the returned view stays the
    // inflated root, which is what bind needs; attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.fragment_frontpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrontpageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      View layoutError;
      id = R.id.layoutError;
      layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // Runs before the other lookups, so a layoutError child lacking btnTryAgain throws with
      // btnTryAgain's name before loadingLayout is checked.
      LayoutErrorBinding binding_layoutError = LayoutErrorBinding.bind(layoutError);

      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      NrkSwipeToRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.topBar;
      ComposeView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webview;
      NrkWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even after
      // every lookup succeeded.
      return new FragmentFrontpageBinding((LinearLayout) rootView, binding_layoutError,
          loadingLayout, pullToRefresh, topBar, webview);
    }
    // id holds the first view not found; a missing pullToRefresh, for example, leaves id at
    // R.id.pullToRefresh, and getResourceName gives its package:id/pullToRefresh form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
