/*
 * Inflates or binds the activity_main layout and keeps typed references to its RelativeLayout root
 * and five descendants: an ImageView, a RelativeLayout, a FrameLayout and two plain Views. bind
 * looks the five up in a fixed order and stops at the first one absent, so an instance exists only
 * when all five were found. The inflate overloads differ only in whether a parent is given and
 * whether the root is added to it.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView activityMainActivationPartPop;

  @NonNull
  public final RelativeLayout activityMainActivationPartView;

  @NonNull
  public final FrameLayout activityMainFrameLayout;

  /**
   * Typed as plain View, so any view class under that id satisfies the lookup.
   */
  @NonNull
  public final View activityMainSplashScreen;

  @NonNull
  public final View screenSize;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView activityMainActivationPartPop,
      @NonNull RelativeLayout activityMainActivationPartView,
      @NonNull FrameLayout activityMainFrameLayout, @NonNull View activityMainSplashScreen,
      @NonNull View screenSize) {
    this.rootView = rootView;
    this.activityMainActivationPartPop = activityMainActivationPartPop;
    this.activityMainActivationPartView = activityMainActivationPartView;
    this.activityMainFrameLayout = activityMainFrameLayout;
    this.activityMainSplashScreen = activityMainSplashScreen;
    this.screenSize = screenSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the parent only shapes layout params. The explicit addView
    // below does the attaching, and it throws NullPointerException if attachToParent is true with
    // a null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that failed. For
    // example, if activity_main_frameLayout is absent, the first two lookups succeed, the third
    // breaks with id equal to R.id.activity_main_frameLayout, and splash and screen_size are not
    // searched.
    missingId: {
      id = R.id.activity_main_activation_part_pop;
      ImageView activityMainActivationPartPop = ViewBindings.findChildViewById(rootView, id);
      if (activityMainActivationPartPop == null) {
        break missingId;
      }

      id = R.id.activity_main_activation_part_view;
      RelativeLayout activityMainActivationPartView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainActivationPartView == null) {
        break missingId;
      }

      id = R.id.activity_main_frameLayout;
      FrameLayout activityMainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainFrameLayout == null) {
        break missingId;
      }

      id = R.id.activity_main_splashScreen;
      View activityMainSplashScreen = ViewBindings.findChildViewById(rootView, id);
      if (activityMainSplashScreen == null) {
        break missingId;
      }

      id = R.id.screen_size;
      View screenSize = ViewBindings.findChildViewById(rootView, id);
      if (screenSize == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, activityMainActivationPartPop,
          activityMainActivationPartView, activityMainFrameLayout, activityMainSplashScreen,
          screenSize);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
