/*
 * Binds the ban page layout, which has a back button and a text view for the ban message. It
 * follows the same flow as the other bindings: inflate builds the tree, and bind either returns
 * typed references or throws, naming the first view that is absent.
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

public final class FragmentBanPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EvendTextView banMessage;

  /**
   * The constructor is private, so only bind creates instances, and only after both lookups have
   * succeeded.
   */
  private FragmentBanPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull EvendTextView banMessage) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.banMessage = banMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBanPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBanPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ban_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBanPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The checks run in order: with back_btn present and banMessage absent, id holds
    // R.id.banMessage when the break fires, and the exception names that view.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.banMessage;
      EvendTextView banMessage = ViewBindings.findChildViewById(rootView, id);
      if (banMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentBanPageBinding((RelativeLayout) rootView, backBtn, banMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
