/*
 * Holds typed references to the views of the fragment_display_content layout, so callers reach
 * them as fields rather than through repeated id lookups. Both inflate overloads build the layout
 * from R.layout.fragment_display_content and pass the new root to bind. bind looks up each child
 * id under that root in a fixed order and hands the results to the private constructor. On the
 * first id it cannot find, bind throws a NullPointerException naming that id, so every instance
 * that exists has all its fields set. The root must be a RelativeLayout, because bind casts it to
 * one before building the object.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

/**
 * Implementing ViewBinding lets the object be passed wherever that interface is expected, with
 * getRoot giving the top of the tree. All view fields are public final and are assigned only by
 * the private constructor, which only bind calls, so a binding never changes after it is created.
 */
public final class FragmentDisplayContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; it is the view given to
   * bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to R.id.back_btn. Like every view field below, it is the camel-case form of its id and
   * is never null, because bind throws before construction if a lookup fails.
   */
  @NonNull
  public final ImageView backBtn;

  /**
   * Looked up from the root, as are the three blur_view_* fields after it, so the binding only
   * needs these views to sit somewhere under the root and does not depend on how they nest inside
   * one another.
   */
  @NonNull
  public final RelativeLayout blurView;

  @NonNull
  public final ImageView blurViewBackBtn;

  @NonNull
  public final ImageView blurViewImageView;

  @NonNull
  public final RelativeLayout blurViewTopView;

  /**
   * Declared as plain View, so only View methods are available without a cast; the same holds for
   * closeMessageView, leftBtn, likeRedBtn, rightBtn and useRevealBtnDisable.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final RelativeLayout buddyrecapReadyView;

  @NonNull
  public final View closeMessageView;

  /**
   * Typed as EvendTextView, so callers get that class's methods directly; if the layout put a view
   * of another class under this id, bind would fail with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final EvendTextView descriptionTextview;

  /**
   * Bound to R.id.editText, an id already written in camel case in the layout, while its container
   * below uses the mixed id editText_container.
   */
  @NonNull
  public final EvendEditText editText;

  @NonNull
  public final RelativeLayout editTextContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View leftBtn;

  @NonNull
  public final RelativeLayout likeBtn;

  @NonNull
  public final LinearLayout likeCountBtn;

  /**
   * Bound to R.id.like_count_textView; the camel-case field name is derived from that mixed-case
   * id.
   */
  @NonNull
  public final EvendTextView likeCountTextView;

  @NonNull
  public final View likeRedBtn;

  @NonNull
  public final RelativeLayout loadingContentSpinner;

  /**
   * Distinct from progressBar further down: this one is bound to R.id.loading_progress_bar and the
   * other to R.id.progress_bar, so each must exist separately in the layout.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RelativeLayout messageView;

  @NonNull
  public final RelativeLayout pictureLoading;

  @NonNull
  public final RelativeLayout pictureLoadingIndicator;

  @NonNull
  public final ImageView pictureSender;

  /**
   * A media3 PlayerView; the binding only holds the reference, so attaching a player to it and
   * releasing that player stay with the caller.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * reactionBtn1 to reactionBtn6 map to reaction_btn_1 through reaction_btn_6 in the same order,
   * so suffix n in code always matches suffix n in the layout.
   */
  @NonNull
  public final EvendTextView reactionBtn1;

  @NonNull
  public final EvendTextView reactionBtn2;

  @NonNull
  public final EvendTextView reactionBtn3;

  @NonNull
  public final EvendTextView reactionBtn4;

  @NonNull
  public final EvendTextView reactionBtn5;

  @NonNull
  public final EvendTextView reactionBtn6;

  /**
   * reactionContainer1 and reactionContainer2 are bound to reaction_container_1 and
   * reaction_container_2 and are looked up independently of the reaction buttons.
   */
  @NonNull
  public final LinearLayout reactionContainer1;

  @NonNull
  public final LinearLayout reactionContainer2;

  @NonNull
  public final RelativeLayout reactionView;

  @NonNull
  public final RelativeLayout revealBtn;

  @NonNull
  public final RelativeLayout revealBtnView;

  @NonNull
  public final ImageView revealCoin;

  @NonNull
  public final EvendTextView revealCounter;

  @NonNull
  public final RelativeLayout revealLoading;

  @NonNull
  public final LinearLayout revealPrice;

  @NonNull
  public final View rightBtn;

  @NonNull
  public final LinearLayout seenBtn;

  @NonNull
  public final EvendTextView seenCounter;

  @NonNull
  public final ImageView sendBtn;

  @NonNull
  public final EvendTextView sendDate;

  @NonNull
  public final RelativeLayout sendMessageLoading;

  @NonNull
  public final LinearLayout sendMessageView;

  @NonNull
  public final EvendTextView senderFirstname;

  @NonNull
  public final LinearLayout senderInformation;

  @NonNull
  public final ImageView settingBtn;

  @NonNull
  public final RelativeLayout shareContentBtn;

  @NonNull
  public final ImageView topOverlay;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final View useRevealBtnDisable;

  @NonNull
  public final RelativeLayout videoLoading;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The parameters
   * follow field order, and because many share a type, swapping two of the same type would still
   * compile while binding the wrong views.
   */
  private FragmentDisplayContentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout blurView, @NonNull ImageView blurViewBackBtn,
      @NonNull ImageView blurViewImageView, @NonNull RelativeLayout blurViewTopView,
      @NonNull View bottomView, @NonNull RelativeLayout buddyrecapReadyView,
      @NonNull View closeMessageView, @NonNull EvendTextView descriptionTextview,
      @NonNull EvendEditText editText, @NonNull RelativeLayout editTextContainer,
      @NonNull ImageView imageView, @NonNull View leftBtn, @NonNull RelativeLayout likeBtn,
      @NonNull LinearLayout likeCountBtn, @NonNull EvendTextView likeCountTextView,
      @NonNull View likeRedBtn, @NonNull RelativeLayout loadingContentSpinner,
      @NonNull ProgressBar loadingProgressBar, @NonNull RelativeLayout loadingView,
      @NonNull RelativeLayout messageView, @NonNull RelativeLayout pictureLoading,
      @NonNull RelativeLayout pictureLoadingIndicator, @NonNull ImageView pictureSender,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull EvendTextView reactionBtn1, @NonNull EvendTextView reactionBtn2,
      @NonNull EvendTextView reactionBtn3, @NonNull EvendTextView reactionBtn4,
      @NonNull EvendTextView reactionBtn5, @NonNull EvendTextView reactionBtn6,
      @NonNull LinearLayout reactionContainer1, @NonNull LinearLayout reactionContainer2,
      @NonNull RelativeLayout reactionView, @NonNull RelativeLayout revealBtn,
      @NonNull RelativeLayout revealBtnView, @NonNull ImageView revealCoin,
      @NonNull EvendTextView revealCounter, @NonNull RelativeLayout revealLoading,
      @NonNull LinearLayout revealPrice, @NonNull View rightBtn, @NonNull LinearLayout seenBtn,
      @NonNull EvendTextView seenCounter, @NonNull ImageView sendBtn,
      @NonNull EvendTextView sendDate, @NonNull RelativeLayout sendMessageLoading,
      @NonNull LinearLayout sendMessageView, @NonNull EvendTextView senderFirstname,
      @NonNull LinearLayout senderInformation, @NonNull ImageView settingBtn,
      @NonNull RelativeLayout shareContentBtn, @NonNull ImageView topOverlay,
      @NonNull RelativeLayout topView, @NonNull View useRevealBtnDisable,
      @NonNull RelativeLayout videoLoading) {
    // Plain field copies; no view is changed here, so building a binding leaves the inflated tree
    // exactly as it was.
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.blurView = blurView;
    this.blurViewBackBtn = blurViewBackBtn;
    this.blurViewImageView = blurViewImageView;
    this.blurViewTopView = blurViewTopView;
    this.bottomView = bottomView;
    this.buddyrecapReadyView = buddyrecapReadyView;
    this.closeMessageView = closeMessageView;
    this.descriptionTextview = descriptionTextview;
    this.editText = editText;
    this.editTextContainer = editTextContainer;
    this.imageView = imageView;
    this.leftBtn = leftBtn;
    this.likeBtn = likeBtn;
    this.likeCountBtn = likeCountBtn;
    this.likeCountTextView = likeCountTextView;
    this.likeRedBtn = likeRedBtn;
    this.loadingContentSpinner = loadingContentSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingView = loadingView;
    this.messageView = messageView;
    this.pictureLoading = pictureLoading;
    this.pictureLoadingIndicator = pictureLoadingIndicator;
    this.pictureSender = pictureSender;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.reactionBtn1 = reactionBtn1;
    this.reactionBtn2 = reactionBtn2;
    this.reactionBtn3 = reactionBtn3;
    this.reactionBtn4 = reactionBtn4;
    this.reactionBtn5 = reactionBtn5;
    this.reactionBtn6 = reactionBtn6;
    this.reactionContainer1 = reactionContainer1;
    this.reactionContainer2 = reactionContainer2;
    this.reactionView = reactionView;
    this.revealBtn = revealBtn;
    this.revealBtnView = revealBtnView;
    this.revealCoin = revealCoin;
    this.revealCounter = revealCounter;
    this.revealLoading = revealLoading;
    this.revealPrice = revealPrice;
    this.rightBtn = rightBtn;
    this.seenBtn = seenBtn;
    this.seenCounter = seenCounter;
    this.sendBtn = sendBtn;
    this.sendDate = sendDate;
    this.sendMessageLoading = sendMessageLoading;
    this.sendMessageView = sendMessageView;
    this.senderFirstname = senderFirstname;
    this.senderInformation = senderInformation;
    this.settingBtn = settingBtn;
    this.shareContentBtn = shareContentBtn;
    this.topOverlay = topOverlay;
    this.topView = topView;
    this.useRevealBtnDisable = useRevealBtnDisable;
    this.videoLoading = videoLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that was passed to bind; after inflate this is the newly
    // inflated layout root, never the parent given to inflate.
    return rootView;
  }

  @NonNull
  public static FragmentDisplayContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; with a null parent LayoutInflater does not
    // turn the root's layout_* attributes into layout params, so sizing comes from whatever
    // container later adds the view.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to call
   * addView.
   */
  @NonNull
  public static FragmentDisplayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than parent, which bind needs; parent is still passed so the root's layout params are
    // built for that parent type.
    View root = inflater.inflate(R.layout.fragment_display_content, parent, false);
    // Attaching by hand after inflation adds the same root view the binding will hold, keeping
    // getRoot and the attached view identical.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view surfaces here as the NullPointerException thrown by bind. Because addView
    // runs first, the root may already be attached to parent when that happens.
    return bind(root);
  }

  /**
   * Works on any existing tree, not only one built by inflate. rootView must be a RelativeLayout
   * holding every id looked up below, otherwise bind throws NullPointerException for a missing id
   * or ClassCastException for a wrong type.
   */
  @NonNull
  public static FragmentDisplayContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failure reports the first view that is missing.
    int id;
    // A labeled block: each failed lookup breaks out past the return, so control reaches the throw
    // after the block only with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order, close to alphabetical by field name. If both back_btn and
      // like_btn were missing, the message would name back_btn, since it is checked first.
      id = R.id.back_btn;
      // findChildViewById yields null when no view under rootView carries this id, which triggers
      // the break.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.blur_view;
      RelativeLayout blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.blur_view_back_btn;
      ImageView blurViewBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (blurViewBackBtn == null) {
        break missingId;
      }

      id = R.id.blur_view_image_view;
      ImageView blurViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurViewImageView == null) {
        break missingId;
      }

      id = R.id.blur_view_top_view;
      RelativeLayout blurViewTopView = ViewBindings.findChildViewById(rootView, id);
      if (blurViewTopView == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.buddyrecap_ready_view;
      RelativeLayout buddyrecapReadyView = ViewBindings.findChildViewById(rootView, id);
      if (buddyrecapReadyView == null) {
        break missingId;
      }

      id = R.id.close_message_view;
      View closeMessageView = ViewBindings.findChildViewById(rootView, id);
      if (closeMessageView == null) {
        break missingId;
      }

      id = R.id.description_textview;
      EvendTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      // editText is looked up before editText_container, so if both are missing the message names
      // the editText id.
      id = R.id.editText;
      EvendEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editText_container;
      RelativeLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.left_btn;
      View leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.like_btn;
      RelativeLayout likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.like_count_btn;
      LinearLayout likeCountBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeCountBtn == null) {
        break missingId;
      }

      id = R.id.like_count_textView;
      EvendTextView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.like_red_btn;
      View likeRedBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeRedBtn == null) {
        break missingId;
      }

      id = R.id.loading_content_spinner;
      RelativeLayout loadingContentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingContentSpinner == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.message_view;
      RelativeLayout messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.picture_loading;
      RelativeLayout pictureLoading = ViewBindings.findChildViewById(rootView, id);
      if (pictureLoading == null) {
        break missingId;
      }

      id = R.id.picture_loading_indicator;
      RelativeLayout pictureLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pictureLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.picture_sender;
      ImageView pictureSender = ViewBindings.findChildViewById(rootView, id);
      if (pictureSender == null) {
        break missingId;
      }

      // Assigning the lookup to PlayerView checks the type at runtime; a view of another class
      // under player_view throws ClassCastException on this line rather than the missing-view
      // error.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The six reaction buttons are checked in numeric order, so when several are absent the
      // lowest-numbered one is reported.
      id = R.id.reaction_btn_1;
      EvendTextView reactionBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn1 == null) {
        break missingId;
      }

      id = R.id.reaction_btn_2;
      EvendTextView reactionBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn2 == null) {
        break missingId;
      }

      id = R.id.reaction_btn_3;
      EvendTextView reactionBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn3 == null) {
        break missingId;
      }

      id = R.id.reaction_btn_4;
      EvendTextView reactionBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn4 == null) {
        break missingId;
      }

      id = R.id.reaction_btn_5;
      EvendTextView reactionBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn5 == null) {
        break missingId;
      }

      id = R.id.reaction_btn_6;
      EvendTextView reactionBtn6 = ViewBindings.findChildViewById(rootView, id);
      if (reactionBtn6 == null) {
        break missingId;
      }

      id = R.id.reaction_container_1;
      LinearLayout reactionContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (reactionContainer1 == null) {
        break missingId;
      }

      id = R.id.reaction_container_2;
      LinearLayout reactionContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (reactionContainer2 == null) {
        break missingId;
      }

      id = R.id.reaction_view;
      RelativeLayout reactionView = ViewBindings.findChildViewById(rootView, id);
      if (reactionView == null) {
        break missingId;
      }

      id = R.id.reveal_btn;
      RelativeLayout revealBtn = ViewBindings.findChildViewById(rootView, id);
      if (revealBtn == null) {
        break missingId;
      }

      id = R.id.reveal_btn_view;
      RelativeLayout revealBtnView = ViewBindings.findChildViewById(rootView, id);
      if (revealBtnView == null) {
        break missingId;
      }

      id = R.id.reveal_coin;
      ImageView revealCoin = ViewBindings.findChildViewById(rootView, id);
      if (revealCoin == null) {
        break missingId;
      }

      id = R.id.reveal_counter;
      EvendTextView revealCounter = ViewBindings.findChildViewById(rootView, id);
      if (revealCounter == null) {
        break missingId;
      }

      id = R.id.reveal_loading;
      RelativeLayout revealLoading = ViewBindings.findChildViewById(rootView, id);
      if (revealLoading == null) {
        break missingId;
      }

      id = R.id.reveal_price;
      LinearLayout revealPrice = ViewBindings.findChildViewById(rootView, id);
      if (revealPrice == null) {
        break missingId;
      }

      // Lookups assigned to plain View, such as right_btn, accept any view class under the id, so
      // they can fail only when the id is absent, never on type.
      id = R.id.right_btn;
      View rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.seen_btn;
      LinearLayout seenBtn = ViewBindings.findChildViewById(rootView, id);
      if (seenBtn == null) {
        break missingId;
      }

      id = R.id.seen_counter;
      EvendTextView seenCounter = ViewBindings.findChildViewById(rootView, id);
      if (seenCounter == null) {
        break missingId;
      }

      id = R.id.send_btn;
      ImageView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_date;
      EvendTextView sendDate = ViewBindings.findChildViewById(rootView, id);
      if (sendDate == null) {
        break missingId;
      }

      id = R.id.send_message_loading;
      RelativeLayout sendMessageLoading = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageLoading == null) {
        break missingId;
      }

      id = R.id.send_message_view;
      LinearLayout sendMessageView = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageView == null) {
        break missingId;
      }

      id = R.id.sender_firstname;
      EvendTextView senderFirstname = ViewBindings.findChildViewById(rootView, id);
      if (senderFirstname == null) {
        break missingId;
      }

      id = R.id.sender_information;
      LinearLayout senderInformation = ViewBindings.findChildViewById(rootView, id);
      if (senderInformation == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.share_content_btn;
      RelativeLayout shareContentBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareContentBtn == null) {
        break missingId;
      }

      id = R.id.top_overlay;
      ImageView topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.use_reveal_btn_disable;
      View useRevealBtnDisable = ViewBindings.findChildViewById(rootView, id);
      if (useRevealBtnDisable == null) {
        break missingId;
      }

      // Last lookup; reaching the return after it means all 56 child views were found.
      id = R.id.video_loading;
      RelativeLayout videoLoading = ViewBindings.findChildViewById(rootView, id);
      if (videoLoading == null) {
        break missingId;
      }

      // The cast of the root to RelativeLayout is its only type check. A root of another ViewGroup
      // class passes every lookup above and then fails here with ClassCastException.
      return new FragmentDisplayContentBinding((RelativeLayout) rootView, backBtn, blurView,
          blurViewBackBtn, blurViewImageView, blurViewTopView, bottomView, buddyrecapReadyView,
          closeMessageView, descriptionTextview, editText, editTextContainer, imageView, leftBtn,
          likeBtn, likeCountBtn, likeCountTextView, likeRedBtn, loadingContentSpinner,
          loadingProgressBar, loadingView, messageView, pictureLoading, pictureLoadingIndicator,
          pictureSender, playerView, progressBar, reactionBtn1, reactionBtn2, reactionBtn3,
          reactionBtn4, reactionBtn5, reactionBtn6, reactionContainer1, reactionContainer2,
          reactionView, revealBtn, revealBtnView, revealCoin, revealCounter, revealLoading,
          revealPrice, rightBtn, seenBtn, seenCounter, sendBtn, sendDate, sendMessageLoading,
          sendMessageView, senderFirstname, senderInformation, settingBtn, shareContentBtn,
          topOverlay, topView, useRevealBtnDisable, videoLoading);
    }
    // id is always one of this layout's R.id values here, so the lookup resolves to a full name.
    // For example, a missing back button gives "com.evvevex.buddies:id/back_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying the resource name, for example
    // "Missing required view with ID: com.evvevex.buddies:id/back_btn". Callers catching a
    // different exception type will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
