/*
 * Binds the fragment_profile_other layout to typed references, so callers reach its ten child
 * views without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which end in bind, or pass an already inflated root straight to bind. bind resolves
 * every required child before it calls the private constructor, so a finished instance never holds
 * a null view. A missing child makes bind throw an exception that names its resource ID. Instances
 * hold nothing but these final references.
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
import com.evvevex.buddies.customView.EvendTextView;

@SuppressWarnings("all")
public final class FragmentProfileOtherBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot. bind casts it to
   * RelativeLayout, so the layout's outermost element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final View btnGrayView;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final EvendTextView btnText;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final EvendTextView profileName;

  @NonNull
  public final ImageView profilePic;

  @NonNull
  public final ImageView settingBtn;

  @NonNull
  public final EvendTextView username;

  private FragmentProfileOtherBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addBtn, @NonNull ImageView backBtn, @NonNull View btnGrayView,
      @NonNull ImageView btnIcon, @NonNull EvendTextView btnText,
      @NonNull RelativeLayout loadingView, @NonNull EvendTextView profileName,
      @NonNull ImageView profilePic, @NonNull ImageView settingBtn,
      @NonNull EvendTextView username) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.backBtn = backBtn;
    this.btnGrayView = btnGrayView;
    this.btnIcon = btnIcon;
    this.btnText = btnText;
    this.loadingView = loadingView;
    this.profileName = profileName;
    this.profilePic = profilePic;
    this.settingBtn = settingBtn;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a parent and stays
   * detached for the caller to add.
   */
  @NonNull
  public static FragmentProfileOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters suited to it, but
    // attachment is always deferred to the step below. attachToParent set to true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileOtherBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so whichever lookup breaks out leaves the ID of that
    // missing view here for the error message.
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks past the constructor
    // call to the code after the block.
    missingId: {
      id = R.id.add_btn;
      // findChildViewById searches the views beneath rootView; null means the layout has no view
      // with this ID.
      RelativeLayout addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_gray_view;
      View btnGrayView = ViewBindings.findChildViewById(rootView, id);
      if (btnGrayView == null) {
        break missingId;
      }

      id = R.id.btn_icon;
      ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.btn_text;
      EvendTextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.profile_name;
      EvendTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      ImageView profilePic = ViewBindings.findChildViewById(rootView, id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.username;
      EvendTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new FragmentProfileOtherBinding((RelativeLayout) rootView, addBtn, backBtn,
          btnGrayView, btnIcon, btnText, loadingView, profileName, profilePic, settingBtn,
          username);
    }
    // Only the first missing view in lookup order is reported. If back_btn and username are both
    // absent, id still holds R.id.back_btn, so the message names back_btn in the resources'
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
