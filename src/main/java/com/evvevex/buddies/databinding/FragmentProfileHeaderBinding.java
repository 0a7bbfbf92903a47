/*
 * Wraps the fragment_profile_header layout: back, settings and share image buttons, a profile
 * picture, a display name and a username. inflate builds the tree from the layout and calls bind.
 * bind resolves the six children by id one after another and throws a NullPointerException naming
 * the first id it cannot find. The root view is held privately and returned by getRoot, and
 * nothing changes after construction.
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

public final class FragmentProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fragmentProfileBackBtn;

  @NonNull
  public final EvendTextView fragmentProfileName;

  @NonNull
  public final ImageView fragmentProfilePicture;

  @NonNull
  public final ImageView fragmentProfileSettingBtn;

  @NonNull
  public final ImageView fragmentProfileShareBtn;

  @NonNull
  public final EvendTextView username;

  /**
   * Private. bind passes views in field order, and three ImageView parameters sit in a row, so
   * swapped arguments would still compile.
   */
  private FragmentProfileHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fragmentProfileBackBtn, @NonNull EvendTextView fragmentProfileName,
      @NonNull ImageView fragmentProfilePicture, @NonNull ImageView fragmentProfileSettingBtn,
      @NonNull ImageView fragmentProfileShareBtn, @NonNull EvendTextView username) {
    this.rootView = rootView;
    this.fragmentProfileBackBtn = fragmentProfileBackBtn;
    this.fragmentProfileName = fragmentProfileName;
    this.fragmentProfilePicture = fragmentProfilePicture;
    this.fragmentProfileSettingBtn = fragmentProfileSettingBtn;
    this.fragmentProfileShareBtn = fragmentProfileShareBtn;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut with no parent and no attaching; the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand below. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so after a break id names the view that failed,
      // not the last one found.
      id = R.id.fragment_profile_backBtn;
      ImageView fragmentProfileBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileBackBtn == null) {
        break missingId;
      }

      id = R.id.fragment_profile_name;
      EvendTextView fragmentProfileName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileName == null) {
        break missingId;
      }

      id = R.id.fragment_profile_picture;
      ImageView fragmentProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfilePicture == null) {
        break missingId;
      }

      id = R.id.fragment_profile_settingBtn;
      ImageView fragmentProfileSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileSettingBtn == null) {
        break missingId;
      }

      id = R.id.fragment_profile_share_btn;
      ImageView fragmentProfileShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfileShareBtn == null) {
        break missingId;
      }

      id = R.id.username;
      EvendTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast happens after all six lookups. A root that is not a RelativeLayout fails with
      // ClassCastException, not with the missing-view error.
      return new FragmentProfileHeaderBinding((RelativeLayout) rootView, fragmentProfileBackBtn,
          fragmentProfileName, fragmentProfilePicture, fragmentProfileSettingBtn,
          fragmentProfileShareBtn, username);
    }
    // Yields a resource name, such as one ending in id/username, so the message shows the layout's
    // name for the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
