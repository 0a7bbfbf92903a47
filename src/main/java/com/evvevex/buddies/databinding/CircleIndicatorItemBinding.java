/*
 * Inflates or binds the circle_indicator_item layout, holding its RelativeLayout root and one
 * child View. inflate calls bind after optional attachment, and bind throws rather than return a
 * binding whose child is absent.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;

public final class CircleIndicatorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts any view type under that id.
   */
  @NonNull
  public final View circleIndicatorSelected;

  private CircleIndicatorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View circleIndicatorSelected) {
    this.rootView = rootView;
    this.circleIndicatorSelected = circleIndicatorSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_indicator_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleIndicatorItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.circle_indicator_selected;
      // Only descendants are searched, so a root that itself carries this id does not match.
      View circleIndicatorSelected = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicatorSelected == null) {
        break missingId;
      }

      return new CircleIndicatorItemBinding((RelativeLayout) rootView, circleIndicatorSelected);
    }
    // When this runs, id still holds the indicator id, since that is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
