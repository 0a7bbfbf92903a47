/*
 * Binds the login layout: a RelativeLayout root containing a back button, an edit text inside its
 * own container, an error message, a loading view, a next button, a prefix text with a selector
 * view and two selector buttons, and a title container. inflate creates the tree from
 * R.layout.fragment_login, and bind resolves the eleven children in declaration order. The binding
 * is built only if none of them is absent. The fields are final, so a new layout needs a new bind.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentLoginBackBtn;

  /**
   * EvendEditText and EvendTextView come from the project's customView package. bind casts to
   * them, so the layout must declare these classes rather than the plain Android widgets.
   */
  @NonNull
  public final EvendEditText fragmentLoginEdt;

  @NonNull
  public final LinearLayout fragmentLoginEdtContainer;

  @NonNull
  public final EvendTextView fragmentLoginErrorMsg;

  /**
   * The loading view is a RelativeLayout found by id. It is a separate object from the root, even
   * though both have the same type.
   */
  @NonNull
  public final RelativeLayout fragmentLoginLoading;

  @NonNull
  public final EvendTextView fragmentLoginNextBtn;

  @NonNull
  public final EvendTextView fragmentLoginPrefix;

  /**
   * The prefix text and the two selector buttons are separate views. bind checks the prefix text
   * first, then the Belgique button, then the France button, then the selector view.
   */
  @NonNull
  public final EvendTextView fragmentLoginPrefixSelectorBelgiqueBtn;

  @NonNull
  public final EvendTextView fragmentLoginPrefixSelectorFranceBtn;

  @NonNull
  public final RelativeLayout fragmentLoginPrefixSelectorView;

  @NonNull
  public final LinearLayout fragmentLoginTitleContainer;

  /**
   * The constructor is private, and its arguments follow field order. bind passes them in that
   * same order, so adding a view means changing the fields, this signature and the call in bind
   * together.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentLoginBackBtn, @NonNull EvendEditText fragmentLoginEdt,
      @NonNull LinearLayout fragmentLoginEdtContainer, @NonNull EvendTextView fragmentLoginErrorMsg,
      @NonNull RelativeLayout fragmentLoginLoading, @NonNull EvendTextView fragmentLoginNextBtn,
      @NonNull EvendTextView fragmentLoginPrefix,
      @NonNull EvendTextView fragmentLoginPrefixSelectorBelgiqueBtn,
      @NonNull EvendTextView fragmentLoginPrefixSelectorFranceBtn,
      @NonNull RelativeLayout fragmentLoginPrefixSelectorView,
      @NonNull LinearLayout fragmentLoginTitleContainer) {
    this.rootView = rootView;
    this.fragmentLoginBackBtn = fragmentLoginBackBtn;
    this.fragmentLoginEdt = fragmentLoginEdt;
    this.fragmentLoginEdtContainer = fragmentLoginEdtContainer;
    this.fragmentLoginErrorMsg = fragmentLoginErrorMsg;
    this.fragmentLoginLoading = fragmentLoginLoading;
    this.fragmentLoginNextBtn = fragmentLoginNextBtn;
    this.fragmentLoginPrefix = fragmentLoginPrefix;
    this.fragmentLoginPrefixSelectorBelgiqueBtn = fragmentLoginPrefixSelectorBelgiqueBtn;
    this.fragmentLoginPrefixSelectorFranceBtn = fragmentLoginPrefixSelectorFranceBtn;
    this.fragmentLoginPrefixSelectorView = fragmentLoginPrefixSelectorView;
    this.fragmentLoginTitleContainer = fragmentLoginTitleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and addView does it only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to the view being checked. The return is
    // reached only if all eleven were found.
    missingId: {
      id = R.id.fragment_login_backBtn;
      ImageView fragmentLoginBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginBackBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_edt;
      // The generic lookup is cast at this assignment, so a view with this id that is not an
      // EvendEditText throws ClassCastException rather than failing the null check.
      EvendEditText fragmentLoginEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginEdt == null) {
        break missingId;
      }

      id = R.id.fragment_login_edt_container;
      LinearLayout fragmentLoginEdtContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginEdtContainer == null) {
        break missingId;
      }

      id = R.id.fragment_login_error_msg;
      EvendTextView fragmentLoginErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginErrorMsg == null) {
        break missingId;
      }

      id = R.id.fragment_login_loading;
      RelativeLayout fragmentLoginLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginLoading == null) {
        break missingId;
      }

      id = R.id.fragment_login_next_btn;
      EvendTextView fragmentLoginNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_prefix;
      EvendTextView fragmentLoginPrefix = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPrefix == null) {
        break missingId;
      }

      id = R.id.fragment_login_prefix_selector_belgique_btn;
      EvendTextView fragmentLoginPrefixSelectorBelgiqueBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPrefixSelectorBelgiqueBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_prefix_selector_france_btn;
      EvendTextView fragmentLoginPrefixSelectorFranceBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPrefixSelectorFranceBtn == null) {
        break missingId;
      }

      id = R.id.fragment_login_prefix_selector_view;
      RelativeLayout fragmentLoginPrefixSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginPrefixSelectorView == null) {
        break missingId;
      }

      id = R.id.fragment_login_title_container;
      LinearLayout fragmentLoginTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginTitleContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child has been found. A root of
      // another type therefore fails at this point, not at a lookup.
      return new FragmentLoginBinding((RelativeLayout) rootView, fragmentLoginBackBtn,
          fragmentLoginEdt, fragmentLoginEdtContainer, fragmentLoginErrorMsg, fragmentLoginLoading,
          fragmentLoginNextBtn, fragmentLoginPrefix, fragmentLoginPrefixSelectorBelgiqueBtn,
          fragmentLoginPrefixSelectorFranceBtn, fragmentLoginPrefixSelectorView,
          fragmentLoginTitleContainer);
    }
    // Example: if fragment_login_prefix is absent, the message ends with
    // "com.evvevex.buddies:id/fragment_login_prefix".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never need to null-check the result of
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
