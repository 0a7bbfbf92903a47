/*
 * Binds the friend-request layout, a RelativeLayout root with six required children: four images,
 * a loading view and a text view. inflate builds the tree from R.layout.fragment_friend_request
 * and passes it to bind. bind constructs the binding only when every child is found, and otherwise
 * throws with the name of the first missing one.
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

public final class FragmentFriendRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accept;

  @NonNull
  public final ImageView decline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final ImageView settingBtn;

  @NonNull
  public final EvendTextView textView;

  /**
   * The constructor is private, so the only way to get an instance is bind, which checks each
   * argument for null first.
   */
  private FragmentFriendRequestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accept,
      @NonNull ImageView decline, @NonNull ImageView imageView,
      @NonNull RelativeLayout loadingView, @NonNull ImageView settingBtn,
      @NonNull EvendTextView textView) {
    this.rootView = rootView;
    this.accept = accept;
    this.decline = decline;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.settingBtn = settingBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with a null parent and no attachment, so the root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added with addView only when requested. attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_friend_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in field order. For a layout that lacks both accept and decline, the error
      // names accept.
      id = R.id.accept;
      ImageView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      ImageView decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.text_view;
      // The view must be an EvendTextView, because the generic lookup is cast at this assignment.
      // A plain TextView would throw ClassCastException.
      EvendTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentFriendRequestBinding((RelativeLayout) rootView, accept, decline, imageView,
          loadingView, settingBtn, textView);
    }
    // The resource name of the failed id becomes the message of a NullPointerException, so a
    // layout that does not match fails on the first bind and never yields a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
