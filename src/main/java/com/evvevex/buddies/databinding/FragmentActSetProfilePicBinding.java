/*
 * Binds the profile picture step layout, whose RelativeLayout root contains an image button, a
 * title, next and skip text views, and a loading RelativeLayout. inflate builds the tree and
 * passes it to bind. bind looks up all five children in order and constructs the binding only when
 * each one is found, so every public field is non-null from the start.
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

public final class FragmentActSetProfilePicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The picture control is typed as ImageView, so its image can be set directly without a cast.
   */
  @NonNull
  public final ImageView fragmentActProfilePicBtn;

  @NonNull
  public final EvendTextView fragmentActProfilePicDisplayNextBtn;

  /**
   * The loading view is itself a RelativeLayout, nested within the RelativeLayout root, and is a
   * distinct view from it.
   */
  @NonNull
  public final RelativeLayout fragmentActProfilePicLoading;

  @NonNull
  public final EvendTextView fragmentActProfilePicSkipBtn;

  @NonNull
  public final EvendTextView fragmentActProfilePicTitle;

  private FragmentActSetProfilePicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentActProfilePicBtn,
      @NonNull EvendTextView fragmentActProfilePicDisplayNextBtn,
      @NonNull RelativeLayout fragmentActProfilePicLoading,
      @NonNull EvendTextView fragmentActProfilePicSkipBtn,
      @NonNull EvendTextView fragmentActProfilePicTitle) {
    this.rootView = rootView;
    this.fragmentActProfilePicBtn = fragmentActProfilePicBtn;
    this.fragmentActProfilePicDisplayNextBtn = fragmentActProfilePicDisplayNextBtn;
    this.fragmentActProfilePicLoading = fragmentActProfilePicLoading;
    this.fragmentActProfilePicSkipBtn = fragmentActProfilePicSkipBtn;
    this.fragmentActProfilePicTitle = fragmentActProfilePicTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as a RelativeLayout, which matches the cast in bind, so callers need no
    // cast of their own.
    return rootView;
  }

  @NonNull
  public static FragmentActSetProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActSetProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach off lets layout parameters come from parent. The flag
    // below decides attaching, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_act_set_profile_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActSetProfilePicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A lookup that returns null leaves this block at once, and id still holds the id that failed.
    // For example, a layout missing only the skip button fails after the image, next and loading
    // views were already found.
    missingId: {
      id = R.id.fragment_act_profile_pic_btn;
      // If the view with this id is not an ImageView, the assignment throws ClassCastException
      // instead of leaving the block.
      ImageView fragmentActProfilePicBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActProfilePicBtn == null) {
        break missingId;
      }

      id = R.id.fragment_act_profile_pic_display_next_btn;
      EvendTextView fragmentActProfilePicDisplayNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActProfilePicDisplayNextBtn == null) {
        break missingId;
      }

      id = R.id.fragment_act_profile_pic_loading;
      RelativeLayout fragmentActProfilePicLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActProfilePicLoading == null) {
        break missingId;
      }

      id = R.id.fragment_act_profile_pic_skip_btn;
      EvendTextView fragmentActProfilePicSkipBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActProfilePicSkipBtn == null) {
        break missingId;
      }

      id = R.id.fragment_act_profile_pic_title;
      EvendTextView fragmentActProfilePicTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentActProfilePicTitle == null) {
        break missingId;
      }

      // Reached only with all five views present. The root must be a RelativeLayout for this cast
      // to pass.
      return new FragmentActSetProfilePicBinding((RelativeLayout) rootView, fragmentActProfilePicBtn,
          fragmentActProfilePicDisplayNextBtn, fragmentActProfilePicLoading,
          fragmentActProfilePicSkipBtn, fragmentActProfilePicTitle);
    }
    // getResourceName gives the package:type/entry form of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
