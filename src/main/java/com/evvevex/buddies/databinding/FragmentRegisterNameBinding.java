/*
 * Binds the fragment_register_name layout, giving typed access to its two edit fields, its button,
 * its title container and its up button. inflate builds the tree, optionally adds it to a parent,
 * and hands it to bind. bind resolves the children in a fixed order and constructs the instance
 * only once all five exist. The first one it cannot find raises a NullPointerException carrying
 * that view's resource name.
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
public final class FragmentRegisterNameBinding implements ViewBinding {
  /**
   * Layout root, available through getRoot. bind casts it to RelativeLayout, which fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendEditText fragmentRegisterNameFirstnameEdt;

  @NonNull
  public final EvendEditText fragmentRegisterNameLastnameEdt;

  @NonNull
  public final EvendTextView fragmentRegisterNameNextBtn;

  /**
   * Title area bound as a LinearLayout; the layout must declare this ID on a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout fragmentRegisterNameTitleView;

  @NonNull
  public final ImageView fragmentRegisterNameUpbtn;

  private FragmentRegisterNameBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendEditText fragmentRegisterNameFirstnameEdt,
      @NonNull EvendEditText fragmentRegisterNameLastnameEdt,
      @NonNull EvendTextView fragmentRegisterNameNextBtn,
      @NonNull LinearLayout fragmentRegisterNameTitleView,
      @NonNull ImageView fragmentRegisterNameUpbtn) {
    this.rootView = rootView;
    this.fragmentRegisterNameFirstnameEdt = fragmentRegisterNameFirstnameEdt;
    this.fragmentRegisterNameLastnameEdt = fragmentRegisterNameLastnameEdt;
    this.fragmentRegisterNameNextBtn = fragmentRegisterNameNextBtn;
    this.fragmentRegisterNameTitleView = fragmentRegisterNameTitleView;
    this.fragmentRegisterNameUpbtn = fragmentRegisterNameUpbtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static FragmentRegisterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only to derive layout parameters. Adding happens below, and only
    // when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_register_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterNameBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so that after a failed lookup it identifies the view that was
    // missing.
    int id;
    missingId: {
      // The first and last name fields have separate IDs, and each is checked on its own; either
      // one missing stops binding.
      id = R.id.fragment_register_name_firstname_edt;
      EvendEditText fragmentRegisterNameFirstnameEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameFirstnameEdt == null) {
        break missingId;
      }

      id = R.id.fragment_register_name_lastname_edt;
      EvendEditText fragmentRegisterNameLastnameEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameLastnameEdt == null) {
        break missingId;
      }

      id = R.id.fragment_register_name_next_btn;
      EvendTextView fragmentRegisterNameNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_name_title_view;
      LinearLayout fragmentRegisterNameTitleView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameTitleView == null) {
        break missingId;
      }

      id = R.id.fragment_register_name_upbtn;
      ImageView fragmentRegisterNameUpbtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterNameUpbtn == null) {
        break missingId;
      }

      // Reached only if all five lookups returned views.
      return new FragmentRegisterNameBinding((RelativeLayout) rootView,
          fragmentRegisterNameFirstnameEdt, fragmentRegisterNameLastnameEdt,
          fragmentRegisterNameNextBtn, fragmentRegisterNameTitleView, fragmentRegisterNameUpbtn);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // shows a readable ID rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
