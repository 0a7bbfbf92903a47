/*
 * Binds the fragment_register_username layout, giving typed access to its edit container, up
 * button, loading overlay, next button, title, username field and a message view for a username
 * that is already taken. The inflate overloads produce the view tree and pass it to bind, and bind
 * may also be called on an existing root. bind finds all seven children in a fixed order and only
 * then builds the instance. A missing child causes an exception naming its resource.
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

@SuppressWarnings("all")
public final class FragmentRegisterUsernameBinding implements ViewBinding {
  /**
   * Top view of the layout, returned from getRoot. bind casts it to RelativeLayout, so no other
   * root type is accepted.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout edtView;

  /**
   * Named after the fragment_register_name_upbtn ID this layout uses, which the name layout's
   * binding also uses. Lookups are limited to each binding's own root, so the two do not
   * interfere.
   */
  @NonNull
  public final ImageView fragmentRegisterNameUpbtn;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView nextBtn;

  @NonNull
  public final EvendTextView title;

  /**
   * A required view like the rest, so it must exist in the layout even when the message is not
   * showing.
   */
  @NonNull
  public final EvendTextView usernameAlreadyTakenMsg;

  @NonNull
  public final EvendEditText usernameEdt;

  private FragmentRegisterUsernameBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout edtView, @NonNull ImageView fragmentRegisterNameUpbtn,
      @NonNull RelativeLayout loadingView, @NonNull EvendTextView nextBtn,
      @NonNull EvendTextView title, @NonNull EvendTextView usernameAlreadyTakenMsg,
      @NonNull EvendEditText usernameEdt) {
    this.rootView = rootView;
    this.edtView = edtView;
    this.fragmentRegisterNameUpbtn = fragmentRegisterNameUpbtn;
    this.loadingView = loadingView;
    this.nextBtn = nextBtn;
    this.title = title;
    this.usernameAlreadyTakenMsg = usernameAlreadyTakenMsg;
    this.usernameEdt = usernameEdt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root unattached and without parent layout parameters.
   */
  @NonNull
  public static FragmentRegisterUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below does so on request. That path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterUsernameBinding bind(@NonNull View rootView) {
    // Assigned ahead of each lookup, so a break leaves the ID of the missing view here.
    int id;
    // Any null lookup leaves this block early, skipping construction and falling through to the
    // exception.
    missingId: {
      id = R.id.edt_view;
      LinearLayout edtView = ViewBindings.findChildViewById(rootView, id);
      if (edtView == null) {
        break missingId;
      }

      id = R.id.fragment_register_name_upbtn;
      ImageView fragmentRegisterNameUpbtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameUpbtn == null) {
        break missingId;
      }

      // The same loading_view ID is used in other layouts, but this search covers only views
      // beneath this rootView.
      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      EvendTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.title;
      EvendTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username_already_taken_msg;
      EvendTextView usernameAlreadyTakenMsg = ViewBindings.findChildViewById(rootView, id);
      if (usernameAlreadyTakenMsg == null) {
        break missingId;
      }

      id = R.id.username_edt;
      EvendEditText usernameEdt = ViewBindings.findChildViewById(rootView, id);
      if (usernameEdt == null) {
        break missingId;
      }

      return new FragmentRegisterUsernameBinding((RelativeLayout) rootView, edtView,
          fragmentRegisterNameUpbtn, loadingView, nextBtn, title, usernameAlreadyTakenMsg,
          usernameEdt);
    }
    // Reports only the first gap in lookup order. With edt_view and username_edt both missing, id
    // is still R.id.edt_view when the block exits, so only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
