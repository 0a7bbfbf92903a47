/*
 * Binds the fragment_register_birthday layout to typed references for its five required child
 * views and its root. The inflate overloads build the view tree and pass it to bind, and callers
 * holding an existing root can call bind directly. bind checks each child in turn and builds the
 * instance only when none is missing; otherwise it throws with the missing view's resource name.
 * All references are final and set once in the constructor.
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

@SuppressWarnings("all")
public final class FragmentRegisterBirthdayBinding implements ViewBinding {
  /**
   * Outermost layout view, returned by getRoot and cast to RelativeLayout in bind, so the layout
   * must have a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendEditText fragmentRegisterBirthdayEdt;

  @NonNull
  public final EvendTextView fragmentRegisterBirthdayNextBtn;

  @NonNull
  public final EvendTextView fragmentRegisterBirthdayTitle;

  @NonNull
  public final ImageView fragmentRegisterBirthdayUpbtn;

  @NonNull
  public final RelativeLayout loadingView;

  private FragmentRegisterBirthdayBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendEditText fragmentRegisterBirthdayEdt,
      @NonNull EvendTextView fragmentRegisterBirthdayNextBtn,
      @NonNull EvendTextView fragmentRegisterBirthdayTitle,
      @NonNull ImageView fragmentRegisterBirthdayUpbtn, @NonNull RelativeLayout loadingView) {
    this.rootView = rootView;
    this.fragmentRegisterBirthdayEdt = fragmentRegisterBirthdayEdt;
    this.fragmentRegisterBirthdayNextBtn = fragmentRegisterBirthdayNextBtn;
    this.fragmentRegisterBirthdayTitle = fragmentRegisterBirthdayTitle;
    this.fragmentRegisterBirthdayUpbtn = fragmentRegisterBirthdayUpbtn;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: no parent layout parameters are applied, and the root stays
   * detached.
   */
  @NonNull
  public static FragmentRegisterBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so that the inflater only uses parent for layout
    // parameters. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_register_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBirthdayBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names the view that was not
    // found.
    int id;
    // Each null result breaks out of this block, which skips the constructor and falls through to
    // the exception.
    missingId: {
      id = R.id.fragment_register_birthday_edt;
      EvendEditText fragmentRegisterBirthdayEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterBirthdayEdt == null) {
        break missingId;
      }

      id = R.id.fragment_register_birthday_next_btn;
      EvendTextView fragmentRegisterBirthdayNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterBirthdayNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_birthday_title;
      EvendTextView fragmentRegisterBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.fragment_register_birthday_upbtn;
      ImageView fragmentRegisterBirthdayUpbtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterBirthdayUpbtn == null) {
        break missingId;
      }

      // loading_view is looked up only beneath this root, so the same ID in other layouts does not
      // clash with it.
      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new FragmentRegisterBirthdayBinding((RelativeLayout) rootView,
          fragmentRegisterBirthdayEdt, fragmentRegisterBirthdayNextBtn,
          fragmentRegisterBirthdayTitle, fragmentRegisterBirthdayUpbtn, loadingView);
    }
    // Lookup order decides what is reported. If the edit text and the title are both missing, the
    // edit text is checked first, so only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
