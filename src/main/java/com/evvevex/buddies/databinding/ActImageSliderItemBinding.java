/*
 * Inflates or binds the act_image_slider_item layout and holds typed references to its
 * RelativeLayout root and its single ImageView child. Both inflate overloads end in bind, which is
 * the only caller of the private constructor, so every instance has passed the child lookup.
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

public final class ActImageSliderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actImageSliderItemImg;

  private ActImageSliderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actImageSliderItemImg) {
    this.rootView = rootView;
    this.actImageSliderItemImg = actImageSliderItemImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActImageSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActImageSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view. Adding happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.act_image_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActImageSliderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.act_image_slider_item_img;
      // Searches only the root's descendants, not rootView itself. A view with this id but of
      // another type fails the implicit cast with ClassCastException.
      ImageView actImageSliderItemImg = ViewBindings.findChildViewById(rootView, id);
      if (actImageSliderItemImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout.
      return new ActImageSliderItemBinding((RelativeLayout) rootView, actImageSliderItemImg);
    }
    // Reached only through the break, so id still holds the identifier that was not found, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
