/*
 * Wraps the recap item layout in a holder that exposes its RelativeLayout root, the same root
 * again as the container field, three ImageView children and two EvendTextView children. inflate
 * loads the layout and calls bind, which checks the five looked-up children in order and throws
 * naming the first absent one. Otherwise every field is set and non-null.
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

public final class FragmentBuddyRecapItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentBuddyRecapItemContainer;

  @NonNull
  public final ImageView fragmentBuddyRecapItemPicture;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final EvendTextView pictureCount;

  @NonNull
  public final EvendTextView userName;

  private FragmentBuddyRecapItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentBuddyRecapItemContainer,
      @NonNull ImageView fragmentBuddyRecapItemPicture, @NonNull ImageView imageView,
      @NonNull ImageView overlay, @NonNull EvendTextView pictureCount,
      @NonNull EvendTextView userName) {
    this.rootView = rootView;
    this.fragmentBuddyRecapItemContainer = fragmentBuddyRecapItemContainer;
    this.fragmentBuddyRecapItemPicture = fragmentBuddyRecapItemPicture;
    this.imageView = imageView;
    this.overlay = overlay;
    this.pictureCount = pictureCount;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuddyRecapItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuddyRecapItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item root itself; when attachToParent is true the root
    // is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_buddy_recap_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuddyRecapItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The container is the root cast to RelativeLayout rather than a looked-up child, so
      // fragmentBuddyRecapItemContainer and getRoot() return the same object. Because this cast
      // comes before the lookups, a root of another class fails with ClassCastException before any
      // missing-id check.
      RelativeLayout fragmentBuddyRecapItemContainer = (RelativeLayout) rootView;
      // Each lookup searches only below the root and casts its result to the declared type, so a
      // view of another class under the id throws ClassCastException rather than the missing-view
      // error.
      ImageView fragmentBuddyRecapItemPicture = ViewBindings.findChildViewById(rootView, R.id.fragment_buddy_recap_item_picture);
      if (fragmentBuddyRecapItemPicture == null) {
        id = R.id.fragment_buddy_recap_item_picture;
        break missingId;
      }
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }
      ImageView overlay = ViewBindings.findChildViewById(rootView, R.id.overlay);
      if (overlay == null) {
        id = R.id.overlay;
        break missingId;
      }
      EvendTextView pictureCount = ViewBindings.findChildViewById(rootView, R.id.picture_count);
      if (pictureCount == null) {
        id = R.id.picture_count;
        break missingId;
      }
      EvendTextView userName = ViewBindings.findChildViewById(rootView, R.id.userName);
      if (userName == null) {
        id = R.id.userName;
        break missingId;
      }
      return new FragmentBuddyRecapItemBinding((RelativeLayout) rootView,
          fragmentBuddyRecapItemContainer, fragmentBuddyRecapItemPicture, imageView, overlay,
          pictureCount, userName);
    }
    // id holds the first id whose lookup returned null; with imageView and userName both absent,
    // the message names imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
