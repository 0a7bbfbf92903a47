/*
 * Gives typed access to the views of fragment_search_item, a layout whose root is itself one of
 * the exposed views: bind finds six descendants by id, takes container to be the root, and stores
 * all seven alongside the root. inflate builds the tree from the layout resource and delegates to
 * bind, so an inflated item and one bound from an existing view get identical fields.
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

public final class FragmentSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EvendTextView actionBtn;

  @NonNull
  public final RelativeLayout clickOnUser;

  /**
   * Refers to the same object as rootView, so container and getRoot() are interchangeable.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EvendTextView fragmentSearchItemName;

  @NonNull
  public final ImageView fragmentSearchItemPicture;

  @NonNull
  public final EvendTextView originInfo;

  @NonNull
  public final RelativeLayout pictureContainer;

  private FragmentSearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull EvendTextView actionBtn, @NonNull RelativeLayout clickOnUser,
      @NonNull RelativeLayout container, @NonNull EvendTextView fragmentSearchItemName,
      @NonNull ImageView fragmentSearchItemPicture, @NonNull EvendTextView originInfo,
      @NonNull RelativeLayout pictureContainer) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.clickOnUser = clickOnUser;
    this.container = container;
    this.fragmentSearchItemName = fragmentSearchItemName;
    this.fragmentSearchItemPicture = fragmentSearchItemPicture;
    this.originInfo = originInfo;
    this.pictureContainer = pictureContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no container at hand; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_item, parent, false);
    // The root is added to parent immediately, and a view that already has a parent cannot be
    // added again, so pass false when something else will attach the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.action_btn;
      EvendTextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.click_on_user;
      RelativeLayout clickOnUser = ViewBindings.findChildViewById(rootView, id);
      if (clickOnUser == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, since findChildViewById searches only the root's
      // descendants and could not return the root itself. This cast runs before the remaining
      // lookups, so a root that is not a RelativeLayout throws ClassCastException even if a later
      // id is also missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.fragment_search_item_name;
      EvendTextView fragmentSearchItemName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchItemName == null) {
        break missingId;
      }

      id = R.id.fragment_search_item_picture;
      ImageView fragmentSearchItemPicture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchItemPicture == null) {
        break missingId;
      }

      id = R.id.origin_info;
      EvendTextView originInfo = ViewBindings.findChildViewById(rootView, id);
      if (originInfo == null) {
        break missingId;
      }

      id = R.id.picture_container;
      RelativeLayout pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, stored as rootView
      // and as container.
      return new FragmentSearchItemBinding((RelativeLayout) rootView, actionBtn, clickOnUser,
          container, fragmentSearchItemName, fragmentSearchItemPicture, originInfo,
          pictureContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
