/*
 * Binds the confirmation phone layout, exposing its back button, code error views, edit field,
 * error message, loading view, next button, timer and title container as typed fields. inflate
 * creates the layout and passes its root to bind, and bind also serves roots created elsewhere.
 * bind looks up each required child by id in a fixed order. It returns an instance only when every
 * child was found, and otherwise throws a NullPointerException naming the first missing id. The
 * returned fields are final, so one instance stays tied to the views it found.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentConfirmationPhoneBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns it, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentConfirmationPhoneBackBtn;

  /**
   * A RelativeLayout found by fragment_confirmation_phone_code_err. It is distinct from the text
   * view found by the _txt id in the next field.
   */
  @NonNull
  public final RelativeLayout fragmentConfirmationPhoneCodeErr;

  @NonNull
  public final EvendTextView fragmentConfirmationPhoneCodeErrTxt;

  @NonNull
  public final EvendEditText fragmentConfirmationPhoneEdt;

  @NonNull
  public final EvendTextView fragmentConfirmationPhoneErrorMsg;

  /**
   * A RelativeLayout found by its own id, separate from the root and the other containers.
   */
  @NonNull
  public final RelativeLayout fragmentConfirmationPhoneLoading;

  /**
   * This id name, fragment_confirmation_phone_next_btn, is also used in the code-not-received
   * layout, so both bindings resolve the same R.id value within their own roots.
   */
  @NonNull
  public final EvendTextView fragmentConfirmationPhoneNextBtn;

  @NonNull
  public final EvendTextView fragmentConfirmationPhoneTimer;

  @NonNull
  public final LinearLayout fragmentConfirmationPhoneTitleContainer;

  /**
   * Private, so bind is the only way to build an instance and every field has passed its null
   * check first.
   */
  private FragmentConfirmationPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentConfirmationPhoneBackBtn,
      @NonNull RelativeLayout fragmentConfirmationPhoneCodeErr,
      @NonNull EvendTextView fragmentConfirmationPhoneCodeErrTxt,
      @NonNull EvendEditText fragmentConfirmationPhoneEdt,
      @NonNull EvendTextView fragmentConfirmationPhoneErrorMsg,
      @NonNull RelativeLayout fragmentConfirmationPhoneLoading,
      @NonNull EvendTextView fragmentConfirmationPhoneNextBtn,
      @NonNull EvendTextView fragmentConfirmationPhoneTimer,
      @NonNull LinearLayout fragmentConfirmationPhoneTitleContainer) {
    this.rootView = rootView;
    this.fragmentConfirmationPhoneBackBtn = fragmentConfirmationPhoneBackBtn;
    this.fragmentConfirmationPhoneCodeErr = fragmentConfirmationPhoneCodeErr;
    this.fragmentConfirmationPhoneCodeErrTxt = fragmentConfirmationPhoneCodeErrTxt;
    this.fragmentConfirmationPhoneEdt = fragmentConfirmationPhoneEdt;
    this.fragmentConfirmationPhoneErrorMsg = fragmentConfirmationPhoneErrorMsg;
    this.fragmentConfirmationPhoneLoading = fragmentConfirmationPhoneLoading;
    this.fragmentConfirmationPhoneNextBtn = fragmentConfirmationPhoneNextBtn;
    this.fragmentConfirmationPhoneTimer = fragmentConfirmationPhoneTimer;
    this.fragmentConfirmationPhoneTitleContainer = fragmentConfirmationPhoneTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only lends layout params, and attaching is
    // done by hand below. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_confirmation_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found. For
    // example, if both the timer and the title container are absent, the timer check breaks first
    // and the message names fragment_confirmation_phone_timer.
    missingId: {
      id = R.id.fragment_confirmation_phone_backBtn;
      ImageView fragmentConfirmationPhoneBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneBackBtn == null) {
        break missingId;
      }

      // The code error container and its text are checked separately, so either one alone can be
      // what is reported missing.
      id = R.id.fragment_confirmation_phone_code_err;
      RelativeLayout fragmentConfirmationPhoneCodeErr = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneCodeErr == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_phone_code_err_txt;
      EvendTextView fragmentConfirmationPhoneCodeErrTxt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneCodeErrTxt == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_phone_edt;
      EvendEditText fragmentConfirmationPhoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneEdt == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_phone_error_msg;
      EvendTextView fragmentConfirmationPhoneErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneErrorMsg == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_phone_loading;
      RelativeLayout fragmentConfirmationPhoneLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneLoading == null) {
        break missingId;
      }

      // The next button check comes after the loading view, so with both absent the loading view
      // is the one named.
      id = R.id.fragment_confirmation_phone_next_btn;
      EvendTextView fragmentConfirmationPhoneNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_phone_timer;
      EvendTextView fragmentConfirmationPhoneTimer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneTimer == null) {
        break missingId;
      }

      // This is the last check. If every earlier view is present, a missing title container leaves
      // id on R.id.fragment_confirmation_phone_title_container.
      id = R.id.fragment_confirmation_phone_title_container;
      LinearLayout fragmentConfirmationPhoneTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationPhoneTitleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all nine
      // children were found.
      return new FragmentConfirmationPhoneBinding((RelativeLayout) rootView,
          fragmentConfirmationPhoneBackBtn, fragmentConfirmationPhoneCodeErr,
          fragmentConfirmationPhoneCodeErrTxt, fragmentConfirmationPhoneEdt,
          fragmentConfirmationPhoneErrorMsg, fragmentConfirmationPhoneLoading,
          fragmentConfirmationPhoneNextBtn, fragmentConfirmationPhoneTimer,
          fragmentConfirmationPhoneTitleContainer);
    }
    // Builds the message from the full resource name of the first missing view, e.g.
    // "com.evvevex.buddies:id/fragment_confirmation_phone_timer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
