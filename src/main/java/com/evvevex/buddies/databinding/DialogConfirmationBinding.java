/*
 * Inflates or binds the dialog_confirmation layout, holding a LinearLayout root and six
 * descendants: a RelativeLayout, four EvendTextView items and a plain View. bind resolves the six
 * ids one after another, and the first absent one ends the search with a NullPointerException
 * naming it. Both inflate overloads funnel into bind, and the private constructor is reached only
 * once every lookup has succeeded, so all public fields are non-null and final.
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

public final class DialogConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so it is a different view from rootView even though it is also a
   * layout.
   */
  @NonNull
  public final RelativeLayout confirmationView;

  @NonNull
  public final EvendTextView dialogConfirmationCancel;

  @NonNull
  public final EvendTextView dialogConfirmationConfirm;

  @NonNull
  public final EvendTextView dialogConfirmationDesc;

  /**
   * Plain View type, so whatever view class sits under this id is accepted.
   */
  @NonNull
  public final View dialogConfirmationLine;

  @NonNull
  public final EvendTextView dialogConfirmationTitle;

  /**
   * Argument order must match the call in bind: four parameters share EvendTextView, so a swap
   * among them would still compile.
   */
  private DialogConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout confirmationView, @NonNull EvendTextView dialogConfirmationCancel,
      @NonNull EvendTextView dialogConfirmationConfirm,
      @NonNull EvendTextView dialogConfirmationDesc, @NonNull View dialogConfirmationLine,
      @NonNull EvendTextView dialogConfirmationTitle) {
    this.rootView = rootView;
    this.confirmationView = confirmationView;
    this.dialogConfirmationCancel = dialogConfirmationCancel;
    this.dialogConfirmationConfirm = dialogConfirmationConfirm;
    this.dialogConfirmationDesc = dialogConfirmationDesc;
    this.dialogConfirmationLine = dialogConfirmationLine;
    this.dialogConfirmationTitle = dialogConfirmationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added only when asked, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declared order: confirmation_view, cancel, confirm, desc, line, title. If
    // cancel and title are both missing, the break happens at cancel, so the message names
    // dialog_confirmation_cancel and title is not searched.
    missingId: {
      id = R.id.confirmation_view;
      // A view under this id that is not a RelativeLayout makes the implicit generic cast throw
      // ClassCastException.
      RelativeLayout confirmationView = ViewBindings.findChildViewById(rootView, id);
      if (confirmationView == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_cancel;
      EvendTextView dialogConfirmationCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_confirm;
      EvendTextView dialogConfirmationConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_desc;
      EvendTextView dialogConfirmationDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationDesc == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_line;
      View dialogConfirmationLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationLine == null) {
        break missingId;
      }

      id = R.id.dialog_confirmation_title;
      EvendTextView dialogConfirmationTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirmationTitle == null) {
        break missingId;
      }

      return new DialogConfirmationBinding((LinearLayout) rootView, confirmationView,
          dialogConfirmationCancel, dialogConfirmationConfirm, dialogConfirmationDesc,
          dialogConfirmationLine, dialogConfirmationTitle);
    }
    // Runs only after a break, with id set by the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
