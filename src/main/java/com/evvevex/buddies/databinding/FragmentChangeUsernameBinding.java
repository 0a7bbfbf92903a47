/*
 * Wraps the change-username layout in a holder that exposes its RelativeLayout root, two
 * LinearLayouts, an ImageView, two RelativeLayouts, an EvendTextView and an EvendEditText. The
 * inflate overloads load the layout and hand its root to bind. bind resolves the seven children in
 * declaration order and throws naming the first missing id; otherwise it returns a holder whose
 * public fields are all non-null.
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

public final class FragmentChangeUsernameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout edtView;

  @NonNull
  public final LinearLayout fragmentRegisterNameTitleView;

  @NonNull
  public final ImageView fragmentRegisterNameUpbtn;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout nextBtn;

  @NonNull
  public final EvendTextView usernameAlreadyTakenMsg;

  @NonNull
  public final EvendEditText usernameEdt;

  private FragmentChangeUsernameBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout edtView, @NonNull LinearLayout fragmentRegisterNameTitleView,
      @NonNull ImageView fragmentRegisterNameUpbtn, @NonNull RelativeLayout loadingView,
      @NonNull RelativeLayout nextBtn, @NonNull EvendTextView usernameAlreadyTakenMsg,
      @NonNull EvendEditText usernameEdt) {
    this.rootView = rootView;
    this.edtView = edtView;
    this.fragmentRegisterNameTitleView = fragmentRegisterNameTitleView;
    this.fragmentRegisterNameUpbtn = fragmentRegisterNameUpbtn;
    this.loadingView = loadingView;
    this.nextBtn = nextBtn;
    this.usernameAlreadyTakenMsg = usernameAlreadyTakenMsg;
    this.usernameEdt = usernameEdt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and no attachment; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the inflated root for bind. When
    // attachToParent is true, the root is then added explicitly, and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_change_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeUsernameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run through the root's children and their descendants but skip the root itself.
      // They yield null when the root is not a ViewGroup, in which case this first check reports
      // edt_view.
      LinearLayout edtView = ViewBindings.findChildViewById(rootView, R.id.edt_view);
      if (edtView == null) {
        id = R.id.edt_view;
        break missingId;
      }
      LinearLayout fragmentRegisterNameTitleView = ViewBindings.findChildViewById(rootView, R.id.fragment_register_name_title_view);
      if (fragmentRegisterNameTitleView == null) {
        id = R.id.fragment_register_name_title_view;
        break missingId;
      }
      ImageView fragmentRegisterNameUpbtn = ViewBindings.findChildViewById(rootView, R.id.fragment_register_name_upbtn);
      if (fragmentRegisterNameUpbtn == null) {
        id = R.id.fragment_register_name_upbtn;
        break missingId;
      }
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, R.id.loading_view);
      if (loadingView == null) {
        id = R.id.loading_view;
        break missingId;
      }
      RelativeLayout nextBtn = ViewBindings.findChildViewById(rootView, R.id.next_btn);
      if (nextBtn == null) {
        id = R.id.next_btn;
        break missingId;
      }
      // Cast to EvendTextView on assignment, so a view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      EvendTextView usernameAlreadyTakenMsg = ViewBindings.findChildViewById(rootView, R.id.username_already_taken_msg);
      if (usernameAlreadyTakenMsg == null) {
        id = R.id.username_already_taken_msg;
        break missingId;
      }
      EvendEditText usernameEdt = ViewBindings.findChildViewById(rootView, R.id.username_edt);
      if (usernameEdt == null) {
        id = R.id.username_edt;
        break missingId;
      }
      // Built only after all seven checks pass; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new FragmentChangeUsernameBinding((RelativeLayout) rootView, edtView,
          fragmentRegisterNameTitleView, fragmentRegisterNameUpbtn, loadingView, nextBtn,
          usernameAlreadyTakenMsg, usernameEdt);
    }
    // Only reached by a break with id set; for a layout that lacks only username_edt, the message
    // ends in id/username_edt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
