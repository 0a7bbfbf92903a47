/*
 * Wraps the profile "more" dialog layout and exposes its close, delete and logout text views as
 * final typed fields. Inflation always goes through bind, which resolves the three children by id.
 * The result is either a fully populated binding or an exception naming the missing view.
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

public final class DialogProfileMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView dialogProfileClose;

  @NonNull
  public final EvendTextView dialogProfileDelete;

  @NonNull
  public final EvendTextView dialogProfileLogout;

  private DialogProfileMoreBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView dialogProfileClose, @NonNull EvendTextView dialogProfileDelete,
      @NonNull EvendTextView dialogProfileLogout) {
    this.rootView = rootView;
    this.dialogProfileClose = dialogProfileClose;
    this.dialogProfileDelete = dialogProfileDelete;
    this.dialogProfileLogout = dialogProfileLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is decided by the flag and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_profile_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each failed lookup jumps straight past the constructor call, with id holding the view that
    // was not found. Views checked later are never looked up in that case.
    missingId: {
      id = R.id.dialog_profile_close;
      EvendTextView dialogProfileClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileClose == null) {
        break missingId;
      }

      id = R.id.dialog_profile_delete;
      EvendTextView dialogProfileDelete = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileDelete == null) {
        break missingId;
      }

      id = R.id.dialog_profile_logout;
      EvendTextView dialogProfileLogout = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileLogout == null) {
        break missingId;
      }

      // Reaching this line means all three lookups returned non-null. The cast then requires the
      // root to be a LinearLayout.
      return new DialogProfileMoreBinding((LinearLayout) rootView, dialogProfileClose,
          dialogProfileDelete, dialogProfileLogout);
    }
    // Turns the numeric id into its resource name so the NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
