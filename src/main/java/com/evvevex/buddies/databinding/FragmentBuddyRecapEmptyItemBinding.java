/*
 * Wraps the inflated empty recap item layout in a holder that exposes its RelativeLayout root and
 * two required child RelativeLayouts. Both inflate overloads load the layout resource and pass its
 * root to bind, and bind can also be called directly on a tree inflated elsewhere. bind either
 * returns a fully populated holder or throws, so every public field is non-null.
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

public final class FragmentBuddyRecapEmptyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout inProgress;

  @NonNull
  public final RelativeLayout ready;

  private FragmentBuddyRecapEmptyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout inProgress, @NonNull RelativeLayout ready) {
    this.rootView = rootView;
    this.inProgress = inProgress;
    this.ready = ready;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyRecapEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuddyRecapEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params while still
    // returning the inflated root, not the parent, to bind. The addView below then attaches the
    // root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_buddy_recap_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuddyRecapEmptyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      RelativeLayout inProgress = ViewBindings.findChildViewById(rootView, R.id.in_progress);
      // Checks run in field order, so if both children are missing the exception names only
      // in_progress.
      if (inProgress == null) {
        id = R.id.in_progress;
        break missingId;
      }
      RelativeLayout ready = ViewBindings.findChildViewById(rootView, R.id.ready);
      if (ready == null) {
        id = R.id.ready;
        break missingId;
      }
      return new FragmentBuddyRecapEmptyItemBinding((RelativeLayout) rootView, inProgress, ready);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
