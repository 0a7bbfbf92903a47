/*
 * Inflates or binds the autocomplete_user layout, giving typed access to a LinearLayout root, an
 * EvendTextView and an ImageView. Both inflate overloads inflate without attaching, optionally add
 * the root to the parent, and then call bind. bind finds the two children by id and constructs the
 * instance only if both exist.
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

public final class AutocompleteUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EvendTextView autoCompleteUserFullname;

  @NonNull
  public final ImageView autoCompleteUserPicture;

  /**
   * Private, so bind is the only way in, and it guarantees none of the fields is null.
   */
  private AutocompleteUserBinding(@NonNull LinearLayout rootView,
      @NonNull EvendTextView autoCompleteUserFullname, @NonNull ImageView autoCompleteUserPicture) {
    this.rootView = rootView;
    this.autoCompleteUserFullname = autoCompleteUserFullname;
    this.autoCompleteUserPicture = autoCompleteUserPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.autocomplete_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The full-name view is searched first, so if both children are missing the exception names
      // this one.
      id = R.id.autoComplete_user_fullname;
      EvendTextView autoCompleteUserFullname = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteUserFullname == null) {
        break missingId;
      }

      id = R.id.autoComplete_user_picture;
      ImageView autoCompleteUserPicture = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteUserPicture == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound view is not a LinearLayout.
      return new AutocompleteUserBinding((LinearLayout) rootView, autoCompleteUserFullname,
          autoCompleteUserPicture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
