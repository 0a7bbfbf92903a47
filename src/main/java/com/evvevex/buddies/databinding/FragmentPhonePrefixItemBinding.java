/*
 * Wraps the fragment_phone_prefix_item layout, one row with a flag, a name and a prefix text view,
 * as typed fields. inflate builds the row from the layout and passes its root to bind. bind looks
 * up the three text views and throws a NullPointerException naming the first id it cannot find.
 * container and the root are the same RelativeLayout, so both fields refer to one view.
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
import com.evvevex.buddies.customView.EvendTextView;

public final class FragmentPhonePrefixItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final EvendTextView flag;

  @NonNull
  public final EvendTextView name;

  @NonNull
  public final EvendTextView prefix;

  private FragmentPhonePrefixItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull EvendTextView flag, @NonNull EvendTextView name,
      @NonNull EvendTextView prefix) {
    this.rootView = rootView;
    this.container = container;
    this.flag = flag;
    this.name = name;
    this.prefix = prefix;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhonePrefixItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes have no
    // parent to be read against and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhonePrefixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_prefix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhonePrefixItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup here: the root itself serves as container. If the layout root is not a
      // RelativeLayout, this cast throws ClassCastException before any id is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.flag;
      EvendTextView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.name;
      EvendTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.prefix;
      EvendTextView prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      return new FragmentPhonePrefixItemBinding((RelativeLayout) rootView, container, flag, name,
          prefix);
    }
    // getResourceName turns the failing numeric id back into its full resource name, ending for
    // example in id/prefix when the prefix view is absent, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
