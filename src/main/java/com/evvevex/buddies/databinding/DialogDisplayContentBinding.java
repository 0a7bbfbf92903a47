/*
 * Inflates or binds the dialog_display_content layout, keeping its LinearLayout root, two
 * EvendTextView children and a further LinearLayout. bind finds all three by id in order and
 * throws on the first one missing. Both inflate overloads reach bind after inflating without
 * attaching.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class DialogDisplayContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView firstBtn;

  @NonNull
  public final EvendTextView secondBtn;

  /**
   * A LinearLayout found by id below the root, distinct from rootView.
   */
  @NonNull
  public final LinearLayout secondBtnView;

  private DialogDisplayContentBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView firstBtn, @NonNull EvendTextView secondBtn,
      @NonNull LinearLayout secondBtnView) {
    this.rootView = rootView;
    this.firstBtn = firstBtn;
    this.secondBtn = secondBtn;
    this.secondBtnView = secondBtnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisplayContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisplayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_display_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisplayContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Searched first, so if several ids are missing the message names first_btn.
      id = R.id.first_btn;
      EvendTextView firstBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = R.id.second_btn;
      EvendTextView secondBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondBtn == null) {
        break missingId;
      }

      id = R.id.second_btn_view;
      // Typed as LinearLayout, so a view of another class under second_btn_view throws
      // ClassCastException.
      LinearLayout secondBtnView = ViewBindings.findChildViewById(rootView, id);
      if (secondBtnView == null) {
        break missingId;
      }

      return new DialogDisplayContentBinding((LinearLayout) rootView, firstBtn, secondBtn,
          secondBtnView);
    }
    // id is the identifier from the lookup that failed, resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
