/*
 * Binds the new-chat layout, a RelativeLayout root with six required children: a back button, a
 * loading view, a no-result panel and its text, a recycler view and a search view. inflate creates
 * the tree from R.layout.fragment_new_chat and hands it to bind. bind resolves the children in
 * that order and constructs the binding only when all are present, otherwise throwing on the first
 * one missing.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentNewChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout noResult;

  @NonNull
  public final EvendTextView noResultTxt;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the appcompat SearchView, so the layout must declare that class. The framework
   * android.widget.SearchView would fail the cast in bind.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * The constructor is private, so only bind creates instances, after it has checked every view
   * for null.
   */
  private FragmentNewChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout loadingView, @NonNull RelativeLayout noResult,
      @NonNull EvendTextView noResultTxt, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.loadingView = loadingView;
    this.noResult = noResult;
    this.noResultTxt = noResultTxt;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and addView attaches it only when asked. attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_new_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewChatBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block with id naming that view. Otherwise control
    // reaches the return.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The lookup is scoped to this rootView, so the same loading_view id used in other layouts
      // does not collide with it.
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_result;
      RelativeLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.no_result_txt;
      EvendTextView noResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a RelativeLayout passes all six
      // lookups and then throws ClassCastException.
      return new FragmentNewChatBinding((RelativeLayout) rootView, backBtn, loadingView, noResult,
          noResultTxt, recyclerView, searchView);
    }
    // Resolves the failed id to its full resource name, such as
    // "com.evvevex.buddies:id/searchView", for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
