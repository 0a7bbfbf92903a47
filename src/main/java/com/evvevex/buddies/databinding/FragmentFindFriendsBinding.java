/*
 * Binds the find-friends screen layout, a RelativeLayout root with seven required child views of
 * several types, so callers use typed fields instead of lookups. Either inflate overload builds
 * the tree from R.layout.fragment_find_friends and hands it to bind. bind must find every child
 * before it constructs the binding, and it throws on the first one that is absent. The fields are
 * final, so one instance keeps the same views for its whole life.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentFindFriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both this view and noResult are RelativeLayouts and are found only by id. If their ids were
   * swapped in the layout, each field would silently get the other view, because the type check
   * cannot tell them apart.
   */
  @NonNull
  public final RelativeLayout fragmentFindFriendsLoading;

  @NonNull
  public final EvendTextView fragmentFindFriendsNextBtn;

  @NonNull
  public final RecyclerView fragmentFindFriendsRecyclerView;

  @NonNull
  public final SearchView fragmentFindFriendsSearchView;

  @NonNull
  public final EvendTextView fragmentFindFriendsTitle;

  @NonNull
  public final RelativeLayout noResult;

  @NonNull
  public final EvendTextView noResultTxt;

  private FragmentFindFriendsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentFindFriendsLoading,
      @NonNull EvendTextView fragmentFindFriendsNextBtn,
      @NonNull RecyclerView fragmentFindFriendsRecyclerView,
      @NonNull SearchView fragmentFindFriendsSearchView,
      @NonNull EvendTextView fragmentFindFriendsTitle, @NonNull RelativeLayout noResult,
      @NonNull EvendTextView noResultTxt) {
    this.rootView = rootView;
    this.fragmentFindFriendsLoading = fragmentFindFriendsLoading;
    this.fragmentFindFriendsNextBtn = fragmentFindFriendsNextBtn;
    this.fragmentFindFriendsRecyclerView = fragmentFindFriendsRecyclerView;
    this.fragmentFindFriendsSearchView = fragmentFindFriendsSearchView;
    this.fragmentFindFriendsTitle = fragmentFindFriendsTitle;
    this.noResult = noResult;
    this.noResultTxt = noResultTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and no attachment, so the root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done separately by addView. A
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_find_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindFriendsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw, with id still naming
    // the view that was missing. Reaching the return means all seven views were found.
    missingId: {
      id = R.id.fragment_find_friends_loading;
      // findChildViewById returns null when no view with this id exists under rootView. The
      // assignment also casts, so a view of another class throws ClassCastException instead of
      // reaching the null check.
      RelativeLayout fragmentFindFriendsLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsLoading == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_next_btn;
      EvendTextView fragmentFindFriendsNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_recyclerView;
      RecyclerView fragmentFindFriendsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_searchView;
      SearchView fragmentFindFriendsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsSearchView == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_title;
      EvendTextView fragmentFindFriendsTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsTitle == null) {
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

      // The root is cast only here, after all the lookups. A root that is not a RelativeLayout
      // passes every check and then fails at construction.
      return new FragmentFindFriendsBinding((RelativeLayout) rootView, fragmentFindFriendsLoading,
          fragmentFindFriendsNextBtn, fragmentFindFriendsRecyclerView, fragmentFindFriendsSearchView,
          fragmentFindFriendsTitle, noResult, noResultTxt);
    }
    // The missing view is reported by full resource name, for example
    // "com.evvevex.buddies:id/no_result", as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
