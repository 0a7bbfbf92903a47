/*
 * Gives callers typed access to the views of the chat home layout, so they need not look each one
 * up themselves. A caller either uses one of the inflate methods, which create the layout and pass
 * its root to bind, or calls bind directly on a root it already has. bind looks up each required
 * child by id in a fixed order and then builds the instance through the private constructor. If
 * any child is missing, it throws a NullPointerException that names the first one, so a returned
 * object always has every field filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentChatHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LoadingPageBinding loadingIndicator;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView lowConnection;

  @NonNull
  public final ImageView newBtn;

  @NonNull
  public final ImageView noConnectionBackBtn;

  @NonNull
  public final RelativeLayout noConnectionView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EvendTextView reloadBtn;

  /**
   * Private, so bind is the only way to build an instance and every field has passed its null
   * check before it is stored.
   */
  private FragmentChatHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LoadingPageBinding loadingIndicator, @NonNull RelativeLayout loadingView,
      @NonNull EvendTextView lowConnection, @NonNull ImageView newBtn,
      @NonNull ImageView noConnectionBackBtn, @NonNull RelativeLayout noConnectionView,
      @NonNull RecyclerView recyclerView, @NonNull EvendTextView reloadBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.loadingIndicator = loadingIndicator;
    this.loadingView = loadingView;
    this.lowConnection = lowConnection;
    this.newBtn = newBtn;
    this.noConnectionBackBtn = noConnectionBackBtn;
    this.noConnectionView = noConnectionView;
    this.recyclerView = recyclerView;
    this.reloadBtn = reloadBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so a given parent only supplies layout params and
    // attaching is done by hand below. If attachToParent is true and parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found. For
    // example, with back_btn present and loading_indicator absent, id ends as
    // R.id.loading_indicator.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      // Binding the included layout can itself throw if that layout lacks one of its own required
      // views.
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

      id = R.id.new_btn;
      ImageView newBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBtn == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      EvendTextView reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when every child was
      // found.
      return new FragmentChatHomeBinding((RelativeLayout) rootView, backBtn, binding_loadingIndicator,
          loadingView, lowConnection, newBtn, noConnectionBackBtn, noConnectionView, recyclerView,
          reloadBtn);
    }
    // getResourceName gives the full name, e.g. "com.evvevex.buddies:id/back_btn", so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
