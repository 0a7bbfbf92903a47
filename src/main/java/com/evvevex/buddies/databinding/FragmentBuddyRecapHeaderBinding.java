/*
 * Wraps the recap header layout in a holder with typed access to its RelativeLayout root, ten
 * EvendTextView children for the day, hour, minute and ready day and month values, and three
 * RelativeLayout children. The inflate overloads load the layout and pass its root to bind. bind
 * resolves all thirteen children in declaration order and builds the holder only when every one is
 * found. A missing child stops binding with an exception naming its id, so callers never receive a
 * partly bound header.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentBuddyRecapHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendTextView dayTitle;

  @NonNull
  public final EvendTextView dayTxt;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final EvendTextView hourTitle;

  @NonNull
  public final EvendTextView hourTxt;

  @NonNull
  public final EvendTextView minuteTitle;

  @NonNull
  public final EvendTextView minuteTxt;

  @NonNull
  public final EvendTextView readyDay1Txt;

  @NonNull
  public final EvendTextView readyDay2Txt;

  @NonNull
  public final RelativeLayout readyEmptyView;

  @NonNull
  public final EvendTextView readyMonth1Txt;

  @NonNull
  public final EvendTextView readyMonth2Txt;

  @NonNull
  public final RelativeLayout readyPlayView;

  private FragmentBuddyRecapHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendTextView dayTitle, @NonNull EvendTextView dayTxt,
      @NonNull RelativeLayout empty, @NonNull EvendTextView hourTitle,
      @NonNull EvendTextView hourTxt, @NonNull EvendTextView minuteTitle,
      @NonNull EvendTextView minuteTxt, @NonNull EvendTextView readyDay1Txt,
      @NonNull EvendTextView readyDay2Txt, @NonNull RelativeLayout readyEmptyView,
      @NonNull EvendTextView readyMonth1Txt, @NonNull EvendTextView readyMonth2Txt,
      @NonNull RelativeLayout readyPlayView) {
    this.rootView = rootView;
    this.dayTitle = dayTitle;
    this.dayTxt = dayTxt;
    this.empty = empty;
    this.hourTitle = hourTitle;
    this.hourTxt = hourTxt;
    this.minuteTitle = minuteTitle;
    this.minuteTxt = minuteTxt;
    this.readyDay1Txt = readyDay1Txt;
    this.readyDay2Txt = readyDay2Txt;
    this.readyEmptyView = readyEmptyView;
    this.readyMonth1Txt = readyMonth1Txt;
    this.readyMonth2Txt = readyMonth2Txt;
    this.readyPlayView = readyPlayView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyRecapHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no parent to interpret them
    // and the root stays detached; callers add getRoot() to a container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuddyRecapHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching happens through addView afterwards. That way bind
    // receives the inflated root rather than the parent, which could be a different ViewGroup type
    // and would widen the id search.
    View root = inflater.inflate(R.layout.fragment_buddy_recap_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuddyRecapHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when the root is not a ViewGroup. Its generic result is cast to the
      // declared type on assignment, so a view of another class under this id throws
      // ClassCastException before the null check runs.
      EvendTextView dayTitle = ViewBindings.findChildViewById(rootView, R.id.day_title);
      if (dayTitle == null) {
        id = R.id.day_title;
        break missingId;
      }
      EvendTextView dayTxt = ViewBindings.findChildViewById(rootView, R.id.day_txt);
      if (dayTxt == null) {
        id = R.id.day_txt;
        break missingId;
      }
      // The RelativeLayout children are checked in the same sequence as the text views. For
      // example, if empty and hour_txt are both absent, the error names empty because it is tested
      // first.
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, R.id.empty);
      if (empty == null) {
        id = R.id.empty;
        break missingId;
      }
      EvendTextView hourTitle = ViewBindings.findChildViewById(rootView, R.id.hour_title);
      if (hourTitle == null) {
        id = R.id.hour_title;
        break missingId;
      }
      EvendTextView hourTxt = ViewBindings.findChildViewById(rootView, R.id.hour_txt);
      if (hourTxt == null) {
        id = R.id.hour_txt;
        break missingId;
      }
      EvendTextView minuteTitle = ViewBindings.findChildViewById(rootView, R.id.minute_title);
      if (minuteTitle == null) {
        id = R.id.minute_title;
        break missingId;
      }
      EvendTextView minuteTxt = ViewBindings.findChildViewById(rootView, R.id.minute_txt);
      if (minuteTxt == null) {
        id = R.id.minute_txt;
        break missingId;
      }
      EvendTextView readyDay1Txt = ViewBindings.findChildViewById(rootView, R.id.ready_day1_txt);
      if (readyDay1Txt == null) {
        id = R.id.ready_day1_txt;
        break missingId;
      }
      EvendTextView readyDay2Txt = ViewBindings.findChildViewById(rootView, R.id.ready_day2_txt);
      if (readyDay2Txt == null) {
        id = R.id.ready_day2_txt;
        break missingId;
      }
      RelativeLayout readyEmptyView = ViewBindings.findChildViewById(rootView, R.id.ready_empty_view);
      if (readyEmptyView == null) {
        id = R.id.ready_empty_view;
        break missingId;
      }
      EvendTextView readyMonth1Txt = ViewBindings.findChildViewById(rootView, R.id.ready_month1_txt);
      if (readyMonth1Txt == null) {
        id = R.id.ready_month1_txt;
        break missingId;
      }
      EvendTextView readyMonth2Txt = ViewBindings.findChildViewById(rootView, R.id.ready_month2_txt);
      if (readyMonth2Txt == null) {
        id = R.id.ready_month2_txt;
        break missingId;
      }
      RelativeLayout readyPlayView = ViewBindings.findChildViewById(rootView, R.id.ready_play_view);
      if (readyPlayView == null) {
        id = R.id.ready_play_view;
        break missingId;
      }
      // Reached only after all thirteen checks pass; the root cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      return new FragmentBuddyRecapHeaderBinding((RelativeLayout) rootView, dayTitle, dayTxt,
          empty, hourTitle, hourTxt, minuteTitle, minuteTxt, readyDay1Txt, readyDay2Txt,
          readyEmptyView, readyMonth1Txt, readyMonth2Txt, readyPlayView);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName gives
    // the package:type/entry form, so a missing readyPlayView produces a message ending in
    // id/ready_play_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
