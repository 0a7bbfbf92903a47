/*
 * Inflates or binds the activity_authentication layout, exposing its root RelativeLayout and a
 * FrameLayout child found by id. Both inflate overloads hand the inflated view to bind, which
 * builds the instance through the private constructor. The root is used twice, as the private root
 * and as activityLoginContainer, so both refer to one object.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;

public final class ActivityAuthenticationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout activityLoginContainer;

  @NonNull
  public final FrameLayout activityLoginFrameLayout;

  private ActivityAuthenticationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityLoginContainer,
      @NonNull FrameLayout activityLoginFrameLayout) {
    this.rootView = rootView;
    this.activityLoginContainer = activityLoginContainer;
    this.activityLoginFrameLayout = activityLoginFrameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthenticationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from rootView itself, since findChildViewById looks only below the view it is given.
      // A root that is not a RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout activityLoginContainer = (RelativeLayout) rootView;

      id = R.id.activity_login_frameLayout;
      FrameLayout activityLoginFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginFrameLayout == null) {
        break missingId;
      }

      return new ActivityAuthenticationBinding((RelativeLayout) rootView, activityLoginContainer,
          activityLoginFrameLayout);
    }
    // When control reaches this line, id holds the frame layout's identifier, since that is the
    // only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
