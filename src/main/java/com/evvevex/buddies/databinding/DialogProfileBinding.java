/*
 * Inflates or binds the dialog_profile layout, holding its LinearLayout root and five
 * EvendTextView children. bind resolves the ids in the order cgu, close, edit, more, report_bug,
 * and the first one not found ends the search with a NullPointerException naming it. Both inflate
 * overloads inflate without attaching, add the root to the parent only when asked, and then call
 * bind. bind is the sole caller of the private constructor.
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

public final class DialogProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView dialogProfileCgu;

  @NonNull
  public final EvendTextView dialogProfileClose;

  @NonNull
  public final EvendTextView dialogProfileEdit;

  @NonNull
  public final EvendTextView dialogProfileMore;

  @NonNull
  public final EvendTextView dialogProfileReportBug;

  /**
   * With five parameters of the same type, a swapped argument in the call from bind would still
   * compile, so the order there must match this list.
   */
  private DialogProfileBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView dialogProfileCgu, @NonNull EvendTextView dialogProfileClose,
      @NonNull EvendTextView dialogProfileEdit, @NonNull EvendTextView dialogProfileMore,
      @NonNull EvendTextView dialogProfileReportBug) {
    this.rootView = rootView;
    this.dialogProfileCgu = dialogProfileCgu;
    this.dialogProfileClose = dialogProfileClose;
    this.dialogProfileEdit = dialogProfileEdit;
    this.dialogProfileMore = dialogProfileMore;
    this.dialogProfileReportBug = dialogProfileReportBug;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is detached and carries no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The addView below does the attaching
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so the break leaves id at the failing entry. If
    // dialog_profile_edit and dialog_profile_more are both absent, cgu and close are found, the
    // break happens at edit, and more and report_bug are not searched.
    missingId: {
      id = R.id.dialog_profile_cgu;
      // A view of another class under this id fails the implicit generic cast with
      // ClassCastException.
      EvendTextView dialogProfileCgu = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileCgu == null) {
        break missingId;
      }

      id = R.id.dialog_profile_close;
      EvendTextView dialogProfileClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileClose == null) {
        break missingId;
      }

      id = R.id.dialog_profile_edit;
      EvendTextView dialogProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileEdit == null) {
        break missingId;
      }

      id = R.id.dialog_profile_more;
      EvendTextView dialogProfileMore = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileMore == null) {
        break missingId;
      }

      id = R.id.dialog_profile_report_bug;
      EvendTextView dialogProfileReportBug = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileReportBug == null) {
        break missingId;
      }

      return new DialogProfileBinding((LinearLayout) rootView, dialogProfileCgu, dialogProfileClose,
          dialogProfileEdit, dialogProfileMore, dialogProfileReportBug);
    }
    // getResourceName gives the id's full resource name, so the message identifies the layout
    // entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
