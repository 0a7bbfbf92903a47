/*
 * Binds the fragment_register_phone layout, resolving its back button, phone entry field and its
 * container, loading overlay, next button, prefix label, and a prefix selector panel with three
 * option buttons. Both inflate overloads finish in bind, which checks each of the ten children in
 * a set order before calling the private constructor. A missing child ends binding with an
 * exception naming its resource. The selector panel and its buttons are required like every other
 * view, so the layout must always contain them, even if they are shown only part of the time.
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
public final class FragmentRegisterPhoneBinding implements ViewBinding {
  /**
   * Root of the layout, handed out by getRoot. It must be a RelativeLayout, because bind casts it
   * to one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentRegisterPhoneBackBtn;

  @NonNull
  public final EvendEditText fragmentRegisterPhoneEdt;

  @NonNull
  public final LinearLayout fragmentRegisterPhoneEdtContainer;

  /**
   * Loading overlay bound as a RelativeLayout under its own ID, fragment_register_phone_loading,
   * not the loading_view ID used by some other bindings.
   */
  @NonNull
  public final RelativeLayout fragmentRegisterPhoneLoading;

  @NonNull
  public final EvendTextView fragmentRegisterPhoneNextBtn;

  @NonNull
  public final EvendTextView fragmentRegisterPhonePrefix;

  @NonNull
  public final EvendTextView fragmentRegisterPhonePrefixSelectorBelgiqueBtn;

  @NonNull
  public final EvendTextView fragmentRegisterPhonePrefixSelectorFranceBtn;

  @NonNull
  public final EvendTextView fragmentRegisterPhonePrefixSelectorOtherBtn;

  /**
   * Container for the three prefix option buttons, bound separately so callers can act on the
   * whole panel at once.
   */
  @NonNull
  public final RelativeLayout fragmentRegisterPhonePrefixSelectorView;

  private FragmentRegisterPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentRegisterPhoneBackBtn,
      @NonNull EvendEditText fragmentRegisterPhoneEdt,
      @NonNull LinearLayout fragmentRegisterPhoneEdtContainer,
      @NonNull RelativeLayout fragmentRegisterPhoneLoading,
      @NonNull EvendTextView fragmentRegisterPhoneNextBtn,
      @NonNull EvendTextView fragmentRegisterPhonePrefix,
      @NonNull EvendTextView fragmentRegisterPhonePrefixSelectorBelgiqueBtn,
      @NonNull EvendTextView fragmentRegisterPhonePrefixSelectorFranceBtn,
      @NonNull EvendTextView fragmentRegisterPhonePrefixSelectorOtherBtn,
      @NonNull RelativeLayout fragmentRegisterPhonePrefixSelectorView) {
    this.rootView = rootView;
    this.fragmentRegisterPhoneBackBtn = fragmentRegisterPhoneBackBtn;
    this.fragmentRegisterPhoneEdt = fragmentRegisterPhoneEdt;
    this.fragmentRegisterPhoneEdtContainer = fragmentRegisterPhoneEdtContainer;
    this.fragmentRegisterPhoneLoading = fragmentRegisterPhoneLoading;
    this.fragmentRegisterPhoneNextBtn = fragmentRegisterPhoneNextBtn;
    this.fragmentRegisterPhonePrefix = fragmentRegisterPhonePrefix;
    this.fragmentRegisterPhonePrefixSelectorBelgiqueBtn = fragmentRegisterPhonePrefixSelectorBelgiqueBtn;
    this.fragmentRegisterPhonePrefixSelectorFranceBtn = fragmentRegisterPhonePrefixSelectorFranceBtn;
    this.fragmentRegisterPhonePrefixSelectorOtherBtn = fragmentRegisterPhonePrefixSelectorOtherBtn;
    this.fragmentRegisterPhonePrefixSelectorView = fragmentRegisterPhonePrefixSelectorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller gets a detached root without parent layout parameters.
   */
  @NonNull
  public static FragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. parent serves only for layout parameters, and the manual addView
    // below runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterPhoneBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it holds the ID that could not be found.
    int id;
    // A failed lookup breaks from this block straight to the exception, and no partially filled
    // instance is ever built.
    missingId: {
      // This ID is written in mixed case (backBtn), unlike the underscore style of the other IDs
      // here. The lookup must use it exactly as declared.
      id = R.id.fragment_register_phone_backBtn;
      ImageView fragmentRegisterPhoneBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhoneBackBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_edt;
      EvendEditText fragmentRegisterPhoneEdt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhoneEdt == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_edt_container;
      LinearLayout fragmentRegisterPhoneEdtContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhoneEdtContainer == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_loading;
      RelativeLayout fragmentRegisterPhoneLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhoneLoading == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_next_btn;
      EvendTextView fragmentRegisterPhoneNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhoneNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_prefix;
      EvendTextView fragmentRegisterPhonePrefix = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhonePrefix == null) {
        break missingId;
      }

      // The three selector buttons are looked up one by one. findChildViewById finds views
      // whatever their visibility, so a hidden selector still satisfies these checks.
      id = R.id.fragment_register_phone_prefix_selector_belgique_btn;
      EvendTextView fragmentRegisterPhonePrefixSelectorBelgiqueBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhonePrefixSelectorBelgiqueBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_prefix_selector_france_btn;
      EvendTextView fragmentRegisterPhonePrefixSelectorFranceBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhonePrefixSelectorFranceBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_prefix_selector_other_btn;
      EvendTextView fragmentRegisterPhonePrefixSelectorOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhonePrefixSelectorOtherBtn == null) {
        break missingId;
      }

      id = R.id.fragment_register_phone_prefix_selector_view;
      RelativeLayout fragmentRegisterPhonePrefixSelectorView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRegisterPhonePrefixSelectorView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires a RelativeLayout root.
      return new FragmentRegisterPhoneBinding((RelativeLayout) rootView,
          fragmentRegisterPhoneBackBtn, fragmentRegisterPhoneEdt, fragmentRegisterPhoneEdtContainer,
          fragmentRegisterPhoneLoading, fragmentRegisterPhoneNextBtn, fragmentRegisterPhonePrefix,
          fragmentRegisterPhonePrefixSelectorBelgiqueBtn,
          fragmentRegisterPhonePrefixSelectorFranceBtn,
          fragmentRegisterPhonePrefixSelectorOtherBtn, fragmentRegisterPhonePrefixSelectorView);
    }
    // The report follows lookup order. If both the back button and the selector view are missing,
    // the back button is checked first, so only it is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
