/*
 * Binds a dialog layout with a title, two stacked buttons and two divider views, all held as final
 * fields. inflate creates the tree and bind finds the five children by id. bind either returns a
 * complete binding or throws naming the first view it could not find.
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

public final class DialogVerticalBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView btn1;

  @NonNull
  public final EvendTextView btn2;

  /**
   * Held as a plain View, so the layout may use any view class for this divider.
   */
  @NonNull
  public final View dialogConfirmationLine;

  @NonNull
  public final View dialogConfirmationLine2;

  @NonNull
  public final EvendTextView title;

  private DialogVerticalBtnBinding(@NonNull LinearLayout rootView, @NonNull EvendTextView btn1,
      @NonNull EvendTextView btn2, @NonNull View dialogConfirmationLine,
      @NonNull View dialogConfirmationLine2, @NonNull EvendTextView title) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.dialogConfirmationLine = dialogConfirmationLine;
    this.dialogConfirmationLine2 = dialogConfirmationLine2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerticalBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, leaving the root without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerticalBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, and any attaching happens in the next step. parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_vertical_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerticalBtnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks follow field order: btn_1, btn_2, the two lines, then title. If btn_2 and title are
    // both absent, only btn_2 is reported.
    missingId: {
      id = R.id.btn_1;
      EvendTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      EvendTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_line;
      // Assigning to View imposes no narrower type, so any view found with this id satisfies the
      // check.
      View dialogConfirmationLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationLine == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_line2;
      View dialogConfirmationLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationLine2 == null) {
        break missingId;
      }

      id = R.id.title;
      EvendTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must still be a LinearLayout for this cast.
      return new DialogVerticalBtnBinding((LinearLayout) rootView, btn1, btn2,
          dialogConfirmationLine, dialogConfirmationLine2, title);
    }
    // Converts the failed id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
