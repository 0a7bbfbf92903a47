/*
 * Wraps the fragment_profile_item layout: one list entry showing a picture, two day and two month
 * text views, and a layout for when there is no buddy recap. inflate builds the tree from the
 * layout and calls bind, which looks up six children by id and throws a NullPointerException
 * naming the first one missing. The play button is not a child but the root itself, so
 * fragmentProfileItemPlayBtn and getRoot return the same RelativeLayout, and a listener set on one
 * is set on the other.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentProfileItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Day and month each use two text views, 1 and 2. bind checks them in the order day1, day2,
   * month1, month2.
   */
  @NonNull
  public final EvendTextView fragmentProfileItemDay1;

  @NonNull
  public final EvendTextView fragmentProfileItemDay2;

  @NonNull
  public final EvendTextView fragmentProfileItemMonth1;

  @NonNull
  public final EvendTextView fragmentProfileItemMonth2;

  @NonNull
  public final RelativeLayout fragmentProfileItemNoBuddyRecap;

  @NonNull
  public final ImageView fragmentProfileItemPicture;

  /**
   * The same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout fragmentProfileItemPlayBtn;

  /**
   * Private. Four EvendTextView parameters follow each other, so bind's argument order alone
   * decides which text view lands in which day or month field.
   */
  private FragmentProfileItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendTextView fragmentProfileItemDay1, @NonNull EvendTextView fragmentProfileItemDay2,
      @NonNull EvendTextView fragmentProfileItemMonth1,
      @NonNull EvendTextView fragmentProfileItemMonth2,
      @NonNull RelativeLayout fragmentProfileItemNoBuddyRecap,
      @NonNull ImageView fragmentProfileItemPicture,
      @NonNull RelativeLayout fragmentProfileItemPlayBtn) {
    this.rootView = rootView;
    this.fragmentProfileItemDay1 = fragmentProfileItemDay1;
    this.fragmentProfileItemDay2 = fragmentProfileItemDay2;
    this.fragmentProfileItemMonth1 = fragmentProfileItemMonth1;
    this.fragmentProfileItemMonth2 = fragmentProfileItemMonth2;
    this.fragmentProfileItemNoBuddyRecap = fragmentProfileItemNoBuddyRecap;
    this.fragmentProfileItemPicture = fragmentProfileItemPicture;
    this.fragmentProfileItemPlayBtn = fragmentProfileItemPlayBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params only. The add happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is rewritten before every lookup, so a break leaves it on the failing id, for example
      // fragment_profile_item_month1 when only that view is missing.
      id = R.id.fragment_profile_item_day1;
      EvendTextView fragmentProfileItemDay1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemDay1 == null) {
        break missingId;
      }

      id = R.id.fragment_profile_item_day2;
      EvendTextView fragmentProfileItemDay2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemDay2 == null) {
        break missingId;
      }

      id = R.id.fragment_profile_item_month1;
      EvendTextView fragmentProfileItemMonth1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemMonth1 == null) {
        break missingId;
      }

      id = R.id.fragment_profile_item_month2;
      EvendTextView fragmentProfileItemMonth2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemMonth2 == null) {
        break missingId;
      }

      id = R.id.fragment_profile_item_no_buddyRecap;
      RelativeLayout fragmentProfileItemNoBuddyRecap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemNoBuddyRecap == null) {
        break missingId;
      }

      id = R.id.fragment_profile_item_picture;
      ImageView fragmentProfileItemPicture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileItemPicture == null) {
        break missingId;
      }

      // No lookup or null check: the root is cast directly. A root that is not a RelativeLayout
      // throws ClassCastException here, after the six id checks have passed.
      RelativeLayout fragmentProfileItemPlayBtn = (RelativeLayout) rootView;

      return new FragmentProfileItemBinding((RelativeLayout) rootView, fragmentProfileItemDay1,
          fragmentProfileItemDay2, fragmentProfileItemMonth1, fragmentProfileItemMonth2,
          fragmentProfileItemNoBuddyRecap, fragmentProfileItemPicture, fragmentProfileItemPlayBtn);
    }
    // Maps the numeric id back to its resource name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
