/*
 * Binds the buddy recap layout, which has many views. These include day, hour and minute text
 * pairs, ready and in-progress buttons, reveal controls with a counter, an upload-in-progress
 * view, a no-connection view, a RecyclerView and several loading overlays. inflate builds the tree
 * and bind looks up each required view in a fixed order, failing on the first that is absent. One
 * child is an included layout: it is found as a plain View and wrapped in its own nested binding,
 * so its inner views are reached through that field rather than directly. Every instance comes
 * from bind, and all fields are set once in the private constructor.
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

public final class FragmentBuddyRecapBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; the public fields below are its descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The id behind this field, back_btn, is also used by the ban page binding; R.id constants are
   * shared across layouts, so the same name looks up a different view in each tree.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final View btnBackground;

  @NonNull
  public final RelativeLayout buddyRecapLoadingView;

  @NonNull
  public final RelativeLayout contentHide;

  @NonNull
  public final View contentHideBackground;

  @NonNull
  public final ImageView contentHideCloseBtn;

  @NonNull
  public final EvendTextView dayTitle;

  @NonNull
  public final EvendTextView dayTxt;

  @NonNull
  public final EvendTextView hourTitle;

  @NonNull
  public final EvendTextView hourTxt;

  @NonNull
  public final RelativeLayout inProgressBtn;

  @NonNull
  public final EvendTextView inProgressTxt;

  /**
   * Holds a nested binding rather than a view, so callers go through it to reach the widgets of
   * the included loading layout.
   */
  @NonNull
  public final LoadingPageBinding loadingIndicator;

  /**
   * The id behind this field, loading_view, is also bound by the authentication home binding, but
   * here it resolves within this layout's own tree.
   */
  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView lowConnection;

  @NonNull
  public final EvendTextView minuteTitle;

  @NonNull
  public final EvendTextView minuteTxt;

  @NonNull
  public final ImageView noConnectionBackBtn;

  @NonNull
  public final ImageView noConnectionBud;

  @NonNull
  public final EvendTextView noConnectionBudCount;

  @NonNull
  public final EvendTextView noConnectionTakeBud;

  @NonNull
  public final EvendTextView noConnectionUserName;

  @NonNull
  public final ImageView noConnectionUserPicture;

  @NonNull
  public final RelativeLayout noConnectionView;

  @NonNull
  public final RelativeLayout readyBtn;

  @NonNull
  public final EvendTextView readyTxt;

  /**
   * The list is bound only as a view here; its adapter and layout manager must be set by whoever
   * uses the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView revealBtn;

  @NonNull
  public final EvendTextView revealCounter;

  @NonNull
  public final RelativeLayout revealLoading;

  @NonNull
  public final RelativeLayout uploadInProgressView;

  @NonNull
  public final EvendTextView uploadingViewCounter;

  @NonNull
  public final RelativeLayout useRevealBtn;

  /**
   * All arguments are positional, and many share a type (EvendTextView, ImageView,
   * RelativeLayout), so a reordering here or in the call at the end of bind would compile and
   * silently cross-wire views.
   */
  private FragmentBuddyRecapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull View btnBackground, @NonNull RelativeLayout buddyRecapLoadingView,
      @NonNull RelativeLayout contentHide, @NonNull View contentHideBackground,
      @NonNull ImageView contentHideCloseBtn, @NonNull EvendTextView dayTitle,
      @NonNull EvendTextView dayTxt, @NonNull EvendTextView hourTitle, @NonNull EvendTextView hourTxt,
      @NonNull RelativeLayout inProgressBtn, @NonNull EvendTextView inProgressTxt,
      @NonNull LoadingPageBinding loadingIndicator, @NonNull RelativeLayout loadingView,
      @NonNull EvendTextView lowConnection, @NonNull EvendTextView minuteTitle,
      @NonNull EvendTextView minuteTxt, @NonNull ImageView noConnectionBackBtn,
      @NonNull ImageView noConnectionBud, @NonNull EvendTextView noConnectionBudCount,
      @NonNull EvendTextView noConnectionTakeBud, @NonNull EvendTextView noConnectionUserName,
      @NonNull ImageView noConnectionUserPicture, @NonNull RelativeLayout noConnectionView,
      @NonNull RelativeLayout readyBtn, @NonNull EvendTextView readyTxt,
      @NonNull RecyclerView recyclerView, @NonNull ImageView revealBtn,
      @NonNull EvendTextView revealCounter, @NonNull RelativeLayout revealLoading,
      @NonNull RelativeLayout uploadInProgressView, @NonNull EvendTextView uploadingViewCounter,
      @NonNull RelativeLayout useRevealBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnBackground = btnBackground;
    this.buddyRecapLoadingView = buddyRecapLoadingView;
    this.contentHide = contentHide;
    this.contentHideBackground = contentHideBackground;
    this.contentHideCloseBtn = contentHideCloseBtn;
    this.dayTitle = dayTitle;
    this.dayTxt = dayTxt;
    this.hourTitle = hourTitle;
    this.hourTxt = hourTxt;
    this.inProgressBtn = inProgressBtn;
    this.inProgressTxt = inProgressTxt;
    this.loadingIndicator = loadingIndicator;
    this.loadingView = loadingView;
    this.lowConnection = lowConnection;
    this.minuteTitle = minuteTitle;
    this.minuteTxt = minuteTxt;
    this.noConnectionBackBtn = noConnectionBackBtn;
    this.noConnectionBud = noConnectionBud;
    this.noConnectionBudCount = noConnectionBudCount;
    this.noConnectionTakeBud = noConnectionTakeBud;
    this.noConnectionUserName = noConnectionUserName;
    this.noConnectionUserPicture = noConnectionUserPicture;
    this.noConnectionView = noConnectionView;
    this.readyBtn = readyBtn;
    this.readyTxt = readyTxt;
    this.recyclerView = recyclerView;
    this.revealBtn = revealBtn;
    this.revealCounter = revealCounter;
    this.revealLoading = revealLoading;
    this.uploadInProgressView = uploadInProgressView;
    this.uploadingViewCounter = uploadingViewCounter;
    this.useRevealBtn = useRevealBtn;
  }

  /**
   * Returns RelativeLayout instead of View, which the ViewBinding interface allows through a
   * covariant override.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyRecapBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created with no parent and is not attached; the caller is responsible for
    // placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuddyRecapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's layout params; attach is always false here,
    // and adding happens in the step below.
    View root = inflater.inflate(R.layout.fragment_buddy_recap, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it contains every id below; any single
   * absent id aborts the whole binding.
   */
  @NonNull
  public static FragmentBuddyRecapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor call and lands on the error path,
    // with id left at the id that failed.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_background;
      View btnBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.buddy_recap_loading_view;
      RelativeLayout buddyRecapLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buddyRecapLoadingView == null) {
        break missingId;
      }

      id = R.id.content_hide;
      RelativeLayout contentHide = ViewBindings.findChildViewById(rootView, id);
      if (contentHide == null) {
        break missingId;
      }

      id = R.id.content_hide_background;
      View contentHideBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentHideBackground == null) {
        break missingId;
      }

      id = R.id.content_hide_close_btn;
      ImageView contentHideCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (contentHideCloseBtn == null) {
        break missingId;
      }

      id = R.id.day_title;
      EvendTextView dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.day_txt;
      EvendTextView dayTxt = ViewBindings.findChildViewById(rootView, id);
      if (dayTxt == null) {
        break missingId;
      }

      id = R.id.hour_title;
      EvendTextView hourTitle = ViewBindings.findChildViewById(rootView, id);
      if (hourTitle == null) {
        break missingId;
      }

      id = R.id.hour_txt;
      EvendTextView hourTxt = ViewBindings.findChildViewById(rootView, id);
      if (hourTxt == null) {
        break missingId;
      }

      id = R.id.in_progress_btn;
      RelativeLayout inProgressBtn = ViewBindings.findChildViewById(rootView, id);
      if (inProgressBtn == null) {
        break missingId;
      }

      id = R.id.in_progress_txt;
      EvendTextView inProgressTxt = ViewBindings.findChildViewById(rootView, id);
      if (inProgressTxt == null) {
        break missingId;
      }

      // The included layout is looked up as a generic View because its root type is not needed
      // here, only its presence.
      id = R.id.loading_indicator;
      View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      // Wraps the included subtree in its own binding only after its presence is confirmed, so the
      // nested bind never receives null.
      LoadingPageBinding binding_loadingIndicator = LoadingPageBinding.bind(loadingIndicator);

      // Checks resume after the nested bind, so an absent loading_view is reported only when every
      // earlier lookup, including the included layout, has succeeded.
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

      id = R.id.minute_title;
      EvendTextView minuteTitle = ViewBindings.findChildViewById(rootView, id);
      if (minuteTitle == null) {
        break missingId;
      }

      id = R.id.minute_txt;
      EvendTextView minuteTxt = ViewBindings.findChildViewById(rootView, id);
      if (minuteTxt == null) {
        break missingId;
      }

      id = R.id.no_connection_back_btn;
      ImageView noConnectionBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionBackBtn == null) {
        break missingId;
      }

      id = R.id.no_connection_bud;
      ImageView noConnectionBud = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionBud == null) {
        break missingId;
      }

      id = R.id.no_connection_bud_count;
      EvendTextView noConnectionBudCount = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionBudCount == null) {
        break missingId;
      }

      id = R.id.no_connection_take_bud;
      EvendTextView noConnectionTakeBud = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionTakeBud == null) {
        break missingId;
      }

      id = R.id.no_connection_user_name;
      EvendTextView noConnectionUserName = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionUserName == null) {
        break missingId;
      }

      id = R.id.no_connection_user_picture;
      ImageView noConnectionUserPicture = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionUserPicture == null) {
        break missingId;
      }

      id = R.id.no_connection_view;
      RelativeLayout noConnectionView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionView == null) {
        break missingId;
      }

      id = R.id.ready_btn;
      RelativeLayout readyBtn = ViewBindings.findChildViewById(rootView, id);
      if (readyBtn == null) {
        break missingId;
      }

      id = R.id.ready_txt;
      EvendTextView readyTxt = ViewBindings.findChildViewById(rootView, id);
      if (readyTxt == null) {
        break missingId;
      }

      // This id is camel-cased, unlike most ids here, and the lookup must match the layout's id
      // exactly.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reveal_btn;
      ImageView revealBtn = ViewBindings.findChildViewById(rootView, id);
      if (revealBtn == null) {
        break missingId;
      }

      id = R.id.reveal_counter;
      EvendTextView revealCounter = ViewBindings.findChildViewById(rootView, id);
      if (revealCounter == null) {
        break missingId;
      }

      id = R.id.reveal_loading;
      RelativeLayout revealLoading = ViewBindings.findChildViewById(rootView, id);
      if (revealLoading == null) {
        break missingId;
      }

      id = R.id.upload_in_progress_view;
      RelativeLayout uploadInProgressView = ViewBindings.findChildViewById(rootView, id);
      if (uploadInProgressView == null) {
        break missingId;
      }

      id = R.id.uploading_view_counter;
      EvendTextView uploadingViewCounter = ViewBindings.findChildViewById(rootView, id);
      if (uploadingViewCounter == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means every required view was found, in the order
      // checked above.
      id = R.id.use_reveal_btn;
      RelativeLayout useRevealBtn = ViewBindings.findChildViewById(rootView, id);
      if (useRevealBtn == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw included view, so the loadingIndicator field is a
      // LoadingPageBinding; the cast requires the layout root to be a RelativeLayout.
      return new FragmentBuddyRecapBinding((RelativeLayout) rootView, backBtn, btnBackground,
          buddyRecapLoadingView, contentHide, contentHideBackground, contentHideCloseBtn, dayTitle,
          dayTxt, hourTitle, hourTxt, inProgressBtn, inProgressTxt, binding_loadingIndicator,
          loadingView, lowConnection, minuteTitle, minuteTxt, noConnectionBackBtn, noConnectionBud,
          noConnectionBudCount, noConnectionTakeBud, noConnectionUserName, noConnectionUserPicture,
          noConnectionView, readyBtn, readyTxt, recyclerView, revealBtn, revealCounter,
          revealLoading, uploadInProgressView, uploadingViewCounter, useRevealBtn);
    }
    // Reached only after a break, so id always refers to the first absent view, and
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never get a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
