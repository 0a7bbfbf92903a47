/*
 * Holds typed references to the views of the fragment_code_not_receive layout: a back button, an
 * edit field, a next container and two text views. inflate creates the layout and sends its root
 * to bind, and bind also accepts a root created elsewhere. bind checks each required child by id
 * in a fixed order. It either returns an instance with every field set or throws a
 * NullPointerException naming the first id that was not found.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentCodeNotReceiveBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns it, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentCodeNotReceiveBackBtn;

  @NonNull
  public final EvendEditText fragmentCodeNotReceiveEdt;

  @NonNull
  public final RelativeLayout fragmentCodeNotReceiveNext;

  @NonNull
  public final EvendTextView fragmentCodeNotReceivePhoneNumber;

  /**
   * The name follows the id fragment_confirmation_phone_next_btn, which the confirmation phone
   * layout also uses. Both bindings therefore look up the same R.id value, each within its own
   * root.
   */
  @NonNull
  public final EvendTextView fragmentConfirmationPhoneNextBtn;

  /**
   * Private, so only bind creates instances, after every view has been found.
   */
  private FragmentCodeNotReceiveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentCodeNotReceiveBackBtn,
      @NonNull EvendEditText fragmentCodeNotReceiveEdt,
      @NonNull RelativeLayout fragmentCodeNotReceiveNext,
      @NonNull EvendTextView fragmentCodeNotReceivePhoneNumber,
      @NonNull EvendTextView fragmentConfirmationPhoneNextBtn) {
    this.rootView = rootView;
    this.fragmentCodeNotReceiveBackBtn = fragmentCodeNotReceiveBackBtn;
    this.fragmentCodeNotReceiveEdt = fragmentCodeNotReceiveEdt;
    this.fragmentCodeNotReceiveNext = fragmentCodeNotReceiveNext;
    this.fragmentCodeNotReceivePhoneNumber = fragmentCodeNotReceivePhoneNumber;
    this.fragmentConfirmationPhoneNextBtn = fragmentConfirmationPhoneNextBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeNotReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeNotReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attaching is done by hand below.
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_code_not_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeNotReceiveBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id on the view that was missing.
    // For example, if the edit field is present but the next container is absent, id ends as
    // R.id.fragment_code_not_receive_next.
    missingId: {
      id = R.id.fragment_code_not_receive_backBtn;
      ImageView fragmentCodeNotReceiveBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCodeNotReceiveBackBtn == null) {
        break missingId;
      }

      id = R.id.fragment_code_not_receive_edt;
      EvendEditText fragmentCodeNotReceiveEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCodeNotReceiveEdt == null) {
        break missingId;
      }

      id = R.id.fragment_code_not_receive_next;
      RelativeLayout fragmentCodeNotReceiveNext = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCodeNotReceiveNext == null) {
        break missingId;
      }

      id = R.id.fragment_code_not_receive_phoneNumber;
      EvendTextView fragmentCodeNotReceivePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCodeNotReceivePhoneNumber == null) {
        break missingId;
      }

      // Found by the id named after the confirmation phone screen, searched here only among this
      // layout's own views.
      id = R.id.fragment_confirmation_phone_next_btn;
      EvendTextView fragmentConfirmationPhoneNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneNextBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentCodeNotReceiveBinding((RelativeLayout) rootView,
          fragmentCodeNotReceiveBackBtn, fragmentCodeNotReceiveEdt, fragmentCodeNotReceiveNext,
          fragmentCodeNotReceivePhoneNumber, fragmentConfirmationPhoneNextBtn);
    }
    // The message names the full resource name, e.g.
    // "com.evvevex.buddies:id/fragment_code_not_receive_edt" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
