/*
 * Wraps the fragment_profile layout: a swipe-to-refresh list, several RelativeLayout overlays for
 * loading, account deletion and lost connection, a reload button, and two included loading pages.
 * inflate builds the tree and passes it to bind, which looks up eleven views by id in a fixed
 * order and stops at the first missing one with a NullPointerException naming it. The two included
 * pages are not kept as raw views; each is wrapped in its own LoadingPageBinding, so callers reach
 * their children through nested bindings. Every field is set once in the private constructor and
 * never changes.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buddyRecapLoadingView;

  /**
   * A binding for an included layout, not a view; its own root and children come from
   * LoadingPageBinding.
   */
  @NonNull
  public final LoadingPageBinding deleteAccountLoadingIndicator;

  @NonNull
  public final RelativeLayout deleteAccountLoadingView;

  @NonNull
  public final RecyclerView fragmentProfileRecyclerView;

  @NonNull
  public final SwipeRefreshLayout fragmentProfileSwipeContainer;

  /**
   * A second, separate LoadingPageBinding instance. It shares its class with
   * deleteAccountLoadingIndicator but wraps a different view, found under loading_indicator.
   */
  @NonNull
  public final LoadingPageBinding loadingIndicator;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView lowConnection;

  @NonNull
  public final ImageView noConnectionBackBtn;

  @NonNull
  public final RelativeLayout noConnectionView;

  @NonNull
  public final EvendTextView reloadBtn;

  /**
   * The parameter order must match the call in bind. Several arguments share the type
   * RelativeLayout or LoadingPageBinding, so a swap would still compile and bind the wrong views.
   */
  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buddyRecapLoadingView,
      @NonNull LoadingPageBinding deleteAccountLoadingIndicator,
      @NonNull RelativeLayout deleteAccountLoadingView,
      @NonNull RecyclerView fragmentProfileRecyclerView,
      @NonNull SwipeRefreshLayout fragmentProfileSwipeContainer,
      @NonNull LoadingPageBinding loadingIndicator, @NonNull RelativeLayout loadingView,
      @NonNull EvendTextView lowConnection, @NonNull ImageView noConnectionBackBtn,
      @NonNull RelativeLayout noConnectionView, @NonNull EvendTextView reloadBtn) {
    this.rootView = rootView;
    this.buddyRecapLoadingView = buddyRecapLoadingView;
    this.deleteAccountLoadingIndicator = deleteAccountLoadingIndicator;
    this.deleteAccountLoadingView = deleteAccountLoadingView;
    this.fragmentProfileRecyclerView = fragmentProfileRecyclerView;
    this.fragmentProfileSwipeContainer = fragmentProfileSwipeContainer;
    this.loadingIndicator = loadingIndicator;
    this.loadingView = loadingView;
    this.lowConnection = lowConnection;
    this.noConnectionBackBtn = noConnectionBackBtn;
    this.noConnectionView = noConnectionView;
    this.reloadBtn = reloadBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so nothing is attached and the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buddy_recap_loading_view;
      RelativeLayout buddyRecapLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buddyRecapLoadingView == null) {
        break missingId;
      }

      id = R.id.delete_account_loading_indicator;
      // Typed as View because only the included layout's root is needed here; it is wrapped below
      // rather than stored directly.
      View deleteAccountLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLoadingIndicator == null) {
        break missingId;
      }
      // Reached only after the null check, so LoadingPageBinding.bind is never handed null. It
      // receives the included root, not this fragment's root.
      LoadingPageBinding binding_deleteAccountLoadingIndicator = LoadingPageBinding.bind(deleteAccountLoadingIndicator);

      id = R.id.delete_account_loading_view;
      RelativeLayout deleteAccountLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLoadingView == null) {
        break missingId;
      }

      // The list and its swipe container are looked up separately from the same root, so neither
      // lookup depends on the other view being its direct parent.
      id = R.id.fragment_profile_recyclerView;
      RecyclerView fragmentProfileRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_profile_swipe_container;
      SwipeRefreshLayout fragmentProfileSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSwipeContainer == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      // Wrapped the same way as the delete-account indicator; the two bindings stay independent of
      // each other.
      LoadingPageBinding binding_loadingIndicator = LoadingPageBinding.bind(loadingIndicator);

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.low_connection;
      EvendTextView lowConnection = ViewBindings.findChildViewById(rootView, id);
      if (lowConnection == null) {
        break missingId;
      }

      id = R.id.no_connection_back_btn;
      ImageView noConnectionBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionBackBtn == null) {
        break missingId;
      }

      id = R.id.no_connection_view;
      RelativeLayout noConnectionView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionView == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      EvendTextView reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      return new FragmentProfileBinding((RelativeLayout) rootView, buddyRecapLoadingView,
          binding_deleteAccountLoadingIndicator, deleteAccountLoadingView,
          fragmentProfileRecyclerView, fragmentProfileSwipeContainer, binding_loadingIndicator,
          loadingView, lowConnection, noConnectionBackBtn, noConnectionView, reloadBtn);
    }
    // id holds the last id tried. For example, a layout lacking only reload_btn passes ten checks
    // and then reports reload_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
