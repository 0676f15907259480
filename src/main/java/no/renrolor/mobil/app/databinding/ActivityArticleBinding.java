/*
 * Binds the activity_article layout, whose root view is itself a FragmentContainerView. The root
 * and navHostFragmentArticle are therefore the same object, and bind looks up no child views.
 */
package no.renrolor.mobil.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import no.renrolor.mobil.app.R;

public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentArticle;

  private ActivityArticleBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView navHostFragmentArticle) {
    this.rootView = rootView;
    this.navHostFragmentArticle = navHostFragmentArticle;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, is passed to bind; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same root is cast here; a root of another type throws ClassCastException.
    FragmentContainerView navHostFragmentArticle = (FragmentContainerView) rootView;

    return new ActivityArticleBinding((FragmentContainerView) rootView, navHostFragmentArticle);
  }
}
