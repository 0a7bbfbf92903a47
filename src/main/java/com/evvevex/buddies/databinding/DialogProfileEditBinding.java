/*
 * Gives typed access to the four text views of the profile edit dialog layout, so callers never
 * look them up by id. Both inflate overloads build the view tree and pass it to bind. bind checks
 * that every required child exists and is the right type before the private constructor runs, so a
 * binding object never holds a null field.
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

public final class DialogProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView dialogProfileChangeName;

  @NonNull
  public final EvendTextView dialogProfileChangePic;

  @NonNull
  public final EvendTextView dialogProfileChangeUsername;

  @NonNull
  public final EvendTextView dialogProfileClose;

  private DialogProfileEditBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView dialogProfileChangeName, @NonNull EvendTextView dialogProfileChangePic,
      @NonNull EvendTextView dialogProfileChangeUsername,
      @NonNull EvendTextView dialogProfileClose) {
    this.rootView = rootView;
    this.dialogProfileChangeName = dialogProfileChangeName;
    this.dialogProfileChangePic = dialogProfileChangePic;
    this.dialogProfileChangeUsername = dialogProfileChangeUsername;
    this.dialogProfileClose = dialogProfileClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout parameters from it
    // while attaching happens separately below. Parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order and id always keeps the last id tried, so only the first absent
    // view is reported. For example, a layout lacking both changePic and close fails naming
    // changePic.
    missingId: {
      id = R.id.dialog_profile_change_name;
      EvendTextView dialogProfileChangeName = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileChangeName == null) {
        break missingId;
      }

      id = R.id.dialog_profile_changePic;
      EvendTextView dialogProfileChangePic = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileChangePic == null) {
        break missingId;
      }

      id = R.id.dialog_profile_change_username;
      EvendTextView dialogProfileChangeUsername = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileChangeUsername == null) {
        break missingId;
      }

      id = R.id.dialog_profile_close;
      EvendTextView dialogProfileClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogProfileClose == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even after
      // every child was found.
      return new DialogProfileEditBinding((LinearLayout) rootView, dialogProfileChangeName,
          dialogProfileChangePic, dialogProfileChangeUsername, dialogProfileClose);
    }
    // getResourceName yields the full package:type/entry form, so the message identifies the exact
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
