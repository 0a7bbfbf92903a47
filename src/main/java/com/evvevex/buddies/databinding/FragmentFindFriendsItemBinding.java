/*
 * Binds the find-friends list item layout: a RelativeLayout root that doubles as the item
 * container, holding a button with an icon and text, a display name, and an image inside its own
 * container. inflate creates the view tree from R.layout.fragment_find_friends_item, and bind
 * resolves the six children found by id in a fixed order. bind throws on the first child that is
 * absent, and otherwise returns an instance exposing them as final fields.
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

public final class FragmentFindFriendsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentFindFriendsItemBtn;

  @NonNull
  public final ImageView fragmentFindFriendsItemBtnIcon;

  @NonNull
  public final EvendTextView fragmentFindFriendsItemBtnTxt;

  /**
   * This is the same object as rootView and as the result of getRoot. bind takes it from the root
   * cast and never looks it up by id.
   */
  @NonNull
  public final RelativeLayout fragmentFindFriendsItemContainer;

  @NonNull
  public final EvendTextView fragmentFindFriendsItemDisplayName;

  @NonNull
  public final ImageView fragmentFindFriendsItemImg;

  @NonNull
  public final RelativeLayout fragmentFindFriendsItemImgContainer;

  private FragmentFindFriendsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentFindFriendsItemBtn,
      @NonNull ImageView fragmentFindFriendsItemBtnIcon,
      @NonNull EvendTextView fragmentFindFriendsItemBtnTxt,
      @NonNull RelativeLayout fragmentFindFriendsItemContainer,
      @NonNull EvendTextView fragmentFindFriendsItemDisplayName,
      @NonNull ImageView fragmentFindFriendsItemImg,
      @NonNull RelativeLayout fragmentFindFriendsItemImgContainer) {
    this.rootView = rootView;
    this.fragmentFindFriendsItemBtn = fragmentFindFriendsItemBtn;
    this.fragmentFindFriendsItemBtnIcon = fragmentFindFriendsItemBtnIcon;
    this.fragmentFindFriendsItemBtnTxt = fragmentFindFriendsItemBtnTxt;
    this.fragmentFindFriendsItemContainer = fragmentFindFriendsItemContainer;
    this.fragmentFindFriendsItemDisplayName = fragmentFindFriendsItemDisplayName;
    this.fragmentFindFriendsItemImg = fragmentFindFriendsItemImg;
    this.fragmentFindFriendsItemImgContainer = fragmentFindFriendsItemImgContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindFriendsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindFriendsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by addView only when requested. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find_friends_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindFriendsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id set to that view's id, which skips the return.
    // The throw after the block then reports that view.
    missingId: {
      id = R.id.fragment_find_friends_item_btn;
      RelativeLayout fragmentFindFriendsItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemBtn == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_item_btn_icon;
      // The cast happens at assignment, so the view with this id must be an ImageView or a
      // subclass of it.
      ImageView fragmentFindFriendsItemBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemBtnIcon == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_item_btn_txt;
      EvendTextView fragmentFindFriendsItemBtnTxt = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemBtnTxt == null) {
        break missingId;
      }

      // This cast sits between the lookups. If the root is not a RelativeLayout, a layout that
      // lacks the button views still reports the missing id first, while a layout that has them
      // throws ClassCastException here.
      RelativeLayout fragmentFindFriendsItemContainer = (RelativeLayout) rootView;

      id = R.id.fragment_find_friends_item_displayName;
      EvendTextView fragmentFindFriendsItemDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemDisplayName == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_item_img;
      ImageView fragmentFindFriendsItemImg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemImg == null) {
        break missingId;
      }

      id = R.id.fragment_find_friends_item_img_container;
      RelativeLayout fragmentFindFriendsItemImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFindFriendsItemImgContainer == null) {
        break missingId;
      }

      return new FragmentFindFriendsItemBinding((RelativeLayout) rootView,
          fragmentFindFriendsItemBtn, fragmentFindFriendsItemBtnIcon, fragmentFindFriendsItemBtnTxt,
          fragmentFindFriendsItemContainer, fragmentFindFriendsItemDisplayName,
          fragmentFindFriendsItemImg, fragmentFindFriendsItemImgContainer);
    }
    // For example, if every view is present except fragment_find_friends_item_img, id holds that
    // view's id when the block is left. getResourceName turns it into the package-qualified name
    // added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
