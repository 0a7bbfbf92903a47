/*
 * Connects the warning page layout to WarningPageFragment: inflate builds the tree unattached and
 * hands its root to bind, which finds the OK button and the message view by id and keeps them with
 * the root in final fields. The fragment fills the message text and handles the OK click through
 * these fields.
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

/**
 * Binding for fragment_warning_page. Both text views are required, and the root must be a
 * RelativeLayout.
 */
public final class FragmentWarningPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendTextView okBtn;

  @NonNull
  public final EvendTextView warningMessage;

  private FragmentWarningPageBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendTextView okBtn, @NonNull EvendTextView warningMessage) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarningPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarningPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_warning_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarningPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, ok_btn then warning_message, and id is reassigned before each, so
      // the exception names the first view that is missing.
      id = R.id.ok_btn;
      EvendTextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.warning_message;
      EvendTextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // A root of another type fails here with a ClassCastException, not with the missing-view
      // exception.
      return new FragmentWarningPageBinding((RelativeLayout) rootView, okBtn, warningMessage);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
