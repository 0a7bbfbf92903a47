/*
 * Binds the notification permission screen layout, exposing an icon, a settings button and a
 * pop-up container. Its ids are the same as the first three in the contact screen binding, but it
 * has no text view. bind checks only the root type and these three ids, so any RelativeLayout tree
 * that contains them is accepted.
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

public final class FragmentAllowNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icPictoNotif;

  @NonNull
  public final EvendTextView openSettingsBtn;

  @NonNull
  public final RelativeLayout popUp;

  private FragmentAllowNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icPictoNotif, @NonNull EvendTextView openSettingsBtn,
      @NonNull RelativeLayout popUp) {
    this.rootView = rootView;
    this.icPictoNotif = icPictoNotif;
    this.openSettingsBtn = openSettingsBtn;
    this.popUp = popUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllowNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call, and attaching is decided by the flag next. parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(R.layout.fragment_allow_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllowNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go icon, settings button, then pop-up. The first one that returns null ends the
    // block, and id keeps that id for the message.
    missingId: {
      id = R.id.ic_picto_notif;
      ImageView icPictoNotif = ViewBindings.findChildViewById(rootView, id);
      if (icPictoNotif == null) {
        break missingId;
      }

      id = R.id.open_settings_btn;
      EvendTextView openSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsBtn == null) {
        break missingId;
      }

      id = R.id.pop_up;
      RelativeLayout popUp = ViewBindings.findChildViewById(rootView, id);
      if (popUp == null) {
        break missingId;
      }

      // All three views were found. The root must be a RelativeLayout or this cast throws
      // ClassCastException.
      return new FragmentAllowNotificationBinding((RelativeLayout) rootView, icPictoNotif,
          openSettingsBtn, popUp);
    }
    // Builds a readable error from the failed id's resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
