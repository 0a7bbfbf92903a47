/*
 * Inflates or binds the dialog_information layout and holds its LinearLayout root and three
 * EvendTextView children. bind resolves them in the order close, desc, title and throws a
 * NullPointerException naming the first missing one. Both inflate overloads hand their freshly
 * inflated root to bind. Instances come only from bind, so the three public fields are non-null.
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

public final class DialogInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView dialogInformationClose;

  @NonNull
  public final EvendTextView dialogInformationDesc;

  @NonNull
  public final EvendTextView dialogInformationTitle;

  /**
   * All three view parameters share one type, so the order in the call from bind decides which
   * field gets which view.
   */
  private DialogInformationBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView dialogInformationClose,
      @NonNull EvendTextView dialogInformationDesc,
      @NonNull EvendTextView dialogInformationTitle) {
    this.rootView = rootView;
    this.dialogInformationClose = dialogInformationClose;
    this.dialogInformationDesc = dialogInformationDesc;
    this.dialogInformationTitle = dialogInformationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached, so attachToParent true then requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.dialog_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInformationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only the children and deeper views of rootView are searched, never rootView itself.
      id = R.id.dialog_information_close;
      EvendTextView dialogInformationClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogInformationClose == null) {
        break missingId;
      }

      id = R.id.dialog_information_desc;
      EvendTextView dialogInformationDesc = ViewBindings.findChildViewById(rootView, id);
      if (dialogInformationDesc == null) {
        break missingId;
      }

      id = R.id.dialog_information_title;
      EvendTextView dialogInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogInformationTitle == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for a root of any other type.
      return new DialogInformationBinding((LinearLayout) rootView, dialogInformationClose,
          dialogInformationDesc, dialogInformationTitle);
    }
    // For example, if only dialog_information_desc is missing, close is found, the break happens
    // at desc, and the message names desc while title is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
