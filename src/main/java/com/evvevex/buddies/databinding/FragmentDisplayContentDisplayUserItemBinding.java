/*
 * Wraps the user-item layout, a LinearLayout root holding a name text view and a picture, so
 * callers get typed views without repeated lookups. Either inflate overload builds the view tree
 * and passes it to bind, which resolves both children before it builds the instance; bind also
 * works on a view inflated elsewhere.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentDisplayContentDisplayUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind fills both from one cast of the root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EvendTextView userName;

  @NonNull
  public final ImageView userPicture;

  private FragmentDisplayContentDisplayUserItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull EvendTextView userName,
      @NonNull ImageView userPicture) {
    this.rootView = rootView;
    this.container = container;
    this.userName = userName;
    this.userPicture = userPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayContentDisplayUserItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayContentDisplayUserItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout
    // parameters and addView attaches it afterwards. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_display_content_display_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayContentDisplayUserItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as the container, so a root that is not a LinearLayout throws
      // ClassCastException here, before any child is looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.user_name;
      EvendTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_picture;
      ImageView userPicture = ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      return new FragmentDisplayContentDisplayUserItemBinding((LinearLayout) rootView, container,
          userName, userPicture);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    // user_name is checked before user_picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
