/*
 * Gives typed access to the views of the fragment_search layout: bind looks up fifteen descendants
 * of the root by id, among them a SearchView, a RecyclerView, a SwipeRefreshLayout and several
 * RelativeLayout panels, and stores them in final fields. One of them, loading_indicator, is not
 * kept as a raw view but wrapped in a LoadingPageBinding, so callers reach it through that nested
 * object. inflate creates the tree from the layout resource and delegates to bind, so every
 * instance passes the same checks.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RelativeLayout fragmentSearchLoading;

  @NonNull
  public final RecyclerView fragmentSearchRecyclerView;

  @NonNull
  public final SearchView fragmentSearchSearchView;

  /**
   * Holds a nested binding rather than a view: bind finds the loading_indicator view, passes it to
   * LoadingPageBinding.bind and stores what that call returns.
   */
  @NonNull
  public final LoadingPageBinding loadingIndicator;

  @NonNull
  public final EvendTextView lowConnection;

  @NonNull
  public final ImageView noConnectionBackBtn;

  @NonNull
  public final RelativeLayout noConnectionView;

  @NonNull
  public final RelativeLayout noResult;

  @NonNull
  public final EvendTextView noResultTxt;

  /**
   * Typed as RelativeLayout rather than a button class, so click handling is set on the layout
   * itself.
   */
  @NonNull
  public final RelativeLayout relationBtn;

  @NonNull
  public final EvendTextView relationCounter;

  @NonNull
  public final EvendTextView reloadBtn;

  @NonNull
  public final RelativeLayout sendSmsLoading;

  @NonNull
  public final SwipeRefreshLayout swiperRefresh;

  /**
   * Sixteen parameters in the order bind passes them; six are RelativeLayout including the root
   * and four are EvendTextView, so a reordered argument list would still compile and bind the
   * wrong views to the fields.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull RelativeLayout fragmentSearchLoading,
      @NonNull RecyclerView fragmentSearchRecyclerView,
      @NonNull SearchView fragmentSearchSearchView,
      @NonNull LoadingPageBinding loadingIndicator, @NonNull EvendTextView lowConnection,
      @NonNull ImageView noConnectionBackBtn, @NonNull RelativeLayout noConnectionView,
      @NonNull RelativeLayout noResult, @NonNull EvendTextView noResultTxt,
      @NonNull RelativeLayout relationBtn, @NonNull EvendTextView relationCounter,
      @NonNull EvendTextView reloadBtn, @NonNull RelativeLayout sendSmsLoading,
      @NonNull SwipeRefreshLayout swiperRefresh) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.fragmentSearchLoading = fragmentSearchLoading;
    this.fragmentSearchRecyclerView = fragmentSearchRecyclerView;
    this.fragmentSearchSearchView = fragmentSearchSearchView;
    this.loadingIndicator = loadingIndicator;
    this.lowConnection = lowConnection;
    this.noConnectionBackBtn = noConnectionBackBtn;
    this.noConnectionView = noConnectionView;
    this.noResult = noResult;
    this.noResultTxt = noResultTxt;
    this.relationBtn = relationBtn;
    this.relationCounter = relationCounter;
    this.reloadBtn = reloadBtn;
    this.sendSmsLoading = sendSmsLoading;
    this.swiperRefresh = swiperRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // On a miss, control leaves this block with id set to the failing lookup and reaches the
    // throw; on success the return inside the block ends the method.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fragment_search_loading;
      RelativeLayout fragmentSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchLoading == null) {
        break missingId;
      }

      id = R.id.fragment_search_recyclerView;
      RecyclerView fragmentSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.fragment_search_searchView;
      SearchView fragmentSearchSearchView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchSearchView == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      // Kept as a plain View here; the type it needs is left to LoadingPageBinding.bind, which
      // receives it next.
      View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      // Runs before the remaining ten lookups, so anything this call throws surfaces ahead of a
      // missing-view error for a later id such as swiperRefresh.
      LoadingPageBinding binding_loadingIndicator = LoadingPageBinding.bind(loadingIndicator);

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

      id = R.id.relation_btn;
      RelativeLayout relationBtn = ViewBindings.findChildViewById(rootView, id);
      if (relationBtn == null) {
        break missingId;
      }

      id = R.id.relation_counter;
      EvendTextView relationCounter = ViewBindings.findChildViewById(rootView, id);
      if (relationCounter == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      EvendTextView reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      id = R.id.sendSms_loading;
      RelativeLayout sendSmsLoading = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsLoading == null) {
        break missingId;
      }

      id = R.id.swiperRefresh;
      SwipeRefreshLayout swiperRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperRefresh == null) {
        break missingId;
      }

      // Passes binding_loadingIndicator, not the raw loadingIndicator view, to match the
      // LoadingPageBinding parameter type.
      return new FragmentSearchBinding((RelativeLayout) rootView, closeBtn, fragmentSearchLoading,
          fragmentSearchRecyclerView, fragmentSearchSearchView, binding_loadingIndicator,
          lowConnection, noConnectionBackBtn, noConnectionView, noResult, noResultTxt, relationBtn,
          relationCounter, reloadBtn, sendSmsLoading, swiperRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks, for example, reload_btn therefore fails here at bind time, not later
    // when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
