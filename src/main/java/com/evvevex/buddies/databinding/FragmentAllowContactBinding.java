/*
 * Binds the contact permission screen layout and exposes its icon, settings button, pop-up
 * container and text view as typed final fields. inflate creates the views and hands them to bind.
 * bind checks the four ids in order and constructs the binding only when all four are found.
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

public final class FragmentAllowContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icPictoNotif;

  @NonNull
  public final EvendTextView openSettingsBtn;

  @NonNull
  public final RelativeLayout popUp;

  @NonNull
  public final EvendTextView text;

  private FragmentAllowContactBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icPictoNotif, @NonNull EvendTextView openSettingsBtn,
      @NonNull RelativeLayout popUp, @NonNull EvendTextView text) {
    this.rootView = rootView;
    this.icPictoNotif = icPictoNotif;
    this.openSettingsBtn = openSettingsBtn;
    this.popUp = popUp;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllowContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout parameters only. When attachToParent is true the root is added to it,
    // so it must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_allow_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllowContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each miss jumps past construction with id naming the missing view, and later ids are not
    // checked. If pop_up and text are both absent, only pop_up is named.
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

      id = R.id.text;
      // The text view is the fourth and last required child, checked after the pop-up container.
      EvendTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // All four children exist at this point. The root must be a RelativeLayout, matching the
      // type getRoot returns.
      return new FragmentAllowContactBinding((RelativeLayout) rootView, icPictoNotif, openSettingsBtn,
          popUp, text);
    }
    // Looks up the resource name of the failed id to build the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
