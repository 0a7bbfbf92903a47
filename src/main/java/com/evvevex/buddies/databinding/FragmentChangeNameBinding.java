/*
 * Wraps the change-name layout in a holder that exposes its RelativeLayout root, two EvendEditText
 * fields, a LinearLayout, an ImageView and two RelativeLayout children. inflate loads the layout
 * and passes the root to bind, which resolves the six children in declaration order. bind builds
 * the holder only when all six are present and otherwise throws naming the first missing id.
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

public final class FragmentChangeNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendEditText firstnameEdt;

  @NonNull
  public final LinearLayout fragmentRegisterNameTitleView;

  @NonNull
  public final ImageView fragmentRegisterNameUpbtn;

  @NonNull
  public final EvendEditText lastnameEdt;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout nextBtn;

  private FragmentChangeNameBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendEditText firstnameEdt, @NonNull LinearLayout fragmentRegisterNameTitleView,
      @NonNull ImageView fragmentRegisterNameUpbtn, @NonNull EvendEditText lastnameEdt,
      @NonNull RelativeLayout loadingView, @NonNull RelativeLayout nextBtn) {
    this.rootView = rootView;
    this.firstnameEdt = firstnameEdt;
    this.fragmentRegisterNameTitleView = fragmentRegisterNameTitleView;
    this.fragmentRegisterNameUpbtn = fragmentRegisterNameUpbtn;
    this.lastnameEdt = lastnameEdt;
    this.loadingView = loadingView;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and its layout_* attributes have no
    // parent to apply them; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so bind receives the inflated root rather than parent. Attaching, when
    // requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The result is cast to EvendEditText on assignment, so a view of another class with this id
      // throws ClassCastException instead of reaching the null check.
      EvendEditText firstnameEdt = ViewBindings.findChildViewById(rootView, R.id.firstname_edt);
      if (firstnameEdt == null) {
        id = R.id.firstname_edt;
        break missingId;
      }
      // These two ids are also looked up by the change-username binding. Each binding searches
      // only below its own root, so the shared names are resolved separately in each tree.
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
      EvendEditText lastnameEdt = ViewBindings.findChildViewById(rootView, R.id.lastname_edt);
      if (lastnameEdt == null) {
        id = R.id.lastname_edt;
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
      // Runs only when all six lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new FragmentChangeNameBinding((RelativeLayout) rootView, firstnameEdt,
          fragmentRegisterNameTitleView, fragmentRegisterNameUpbtn, lastnameEdt, loadingView,
          nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
