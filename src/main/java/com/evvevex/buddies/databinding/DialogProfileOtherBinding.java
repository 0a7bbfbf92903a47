/*
 * Binds the profile options dialog layout, whose LinearLayout root holds a LinearLayout container,
 * two RelativeLayout rows and two text views. inflate builds the tree and bind resolves all five
 * children by id in a fixed order. Construction happens only after every lookup succeeds, so
 * callers can use any field without null checks.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class DialogProfileOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dialogProfileOtherBlock;

  @NonNull
  public final EvendTextView dialogProfileOtherBlockTitle;

  @NonNull
  public final LinearLayout dialogProfileOtherContainer;

  @NonNull
  public final RelativeLayout dialogProfileOtherReport;

  @NonNull
  public final EvendTextView dialogProfileOtherTitle;

  private DialogProfileOtherBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dialogProfileOtherBlock,
      @NonNull EvendTextView dialogProfileOtherBlockTitle,
      @NonNull LinearLayout dialogProfileOtherContainer,
      @NonNull RelativeLayout dialogProfileOtherReport,
      @NonNull EvendTextView dialogProfileOtherTitle) {
    this.rootView = rootView;
    this.dialogProfileOtherBlock = dialogProfileOtherBlock;
    this.dialogProfileOtherBlockTitle = dialogProfileOtherBlockTitle;
    this.dialogProfileOtherContainer = dialogProfileOtherContainer;
    this.dialogProfileOtherReport = dialogProfileOtherReport;
    this.dialogProfileOtherTitle = dialogProfileOtherTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; when attachToParent is true the root is added to parent
    // afterwards, which must then be non-null.
    View root = inflater.inflate(R.layout.dialog_profile_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileOtherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The declared type of each local sets the type the found view must have. For example, if the
    // view with the block id is not a RelativeLayout, the assignment fails with ClassCastException
    // rather than breaking out of the block.
    missingId: {
      id = R.id.dialog_profile_other_block;
      RelativeLayout dialogProfileOtherBlock = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileOtherBlock == null) {
        break missingId;
      }

      id = R.id.dialog_profile_other_block_title;
      EvendTextView dialogProfileOtherBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileOtherBlockTitle == null) {
        break missingId;
      }

      id = R.id.dialog_profile_other_container;
      // This container is a descendant found by id and is a different object from the LinearLayout
      // returned by getRoot.
      LinearLayout dialogProfileOtherContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileOtherContainer == null) {
        break missingId;
      }

      id = R.id.dialog_profile_other_report;
      RelativeLayout dialogProfileOtherReport = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileOtherReport == null) {
        break missingId;
      }

      id = R.id.dialog_profile_other_title;
      EvendTextView dialogProfileOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileOtherTitle == null) {
        break missingId;
      }

      // Only reached once all five views are non-null. The root must also be a LinearLayout for
      // this cast to pass.
      return new DialogProfileOtherBinding((LinearLayout) rootView, dialogProfileOtherBlock,
          dialogProfileOtherBlockTitle, dialogProfileOtherContainer, dialogProfileOtherReport,
          dialogProfileOtherTitle);
    }
    // id still holds the first lookup that returned null, so the message names one view even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
