/*
 * Holds direct references to every view of the fragment_camera layout whose id is looked up here,
 * so calling code reaches them as typed fields instead of searching the view tree itself. The two
 * inflate methods turn the layout resource into a view tree and pass its root to bind, which looks
 * up each id in a fixed order beneath that root. If every lookup succeeds, bind hands all the
 * views to the private constructor, which stores them in final fields. The first id that finds
 * nothing aborts the whole binding with an exception naming that id. The fields are set once and
 * never reassigned, so a binding stays tied to the one tree it was built from.
 */
package com.evvevex.buddies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evvevex.buddies.R;
import com.evvevex.buddies.customView.DrawingView;
import com.evvevex.buddies.customView.EvendEditText;
import com.evvevex.buddies.customView.EvendTextView;

/**
 * Implements the androidx ViewBinding contract, whose only required method is getRoot. The class
 * is final and its constructor private, so the static inflate and bind methods are the only ways
 * to get an instance.
 */
public final class FragmentCameraBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private and exposed through getRoot. bind casts the view it
   * receives to RelativeLayout before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from R.id.after_capture_img. bind returns a binding only after every one of its lookups
   * has found a view, so this field and every other public view field below are non-null on any
   * instance that exists.
   */
  @NonNull
  public final ImageView afterCaptureImg;

  /**
   * Typed as RelativeLayout because bind assigns the lookup result to a RelativeLayout local. A
   * view of another class under this id makes bind fail with a ClassCastException, not with the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout buddyRecapLoadingView;

  /**
   * The lookup for this field uses R.id.desciption_editTxt exactly as spelled. Renaming that id in
   * the layout means changing the reference in bind as well, or the R.id constant no longer
   * resolves.
   */
  @NonNull
  public final EvendEditText desciptionEditTxt;

  @NonNull
  public final ImageView fragmentCameraActEye;

  @NonNull
  public final RelativeLayout fragmentCameraActView;

  /**
   * The declared type here, the local it comes from in bind, and the view class in the layout must
   * agree. Switching this element to another container class in the layout means updating both the
   * field and the local.
   */
  @NonNull
  public final LinearLayout fragmentCameraCapturedImageBtn;

  @NonNull
  public final RelativeLayout fragmentCameraCapturedImageContainer;

  @NonNull
  public final LinearLayout fragmentCameraCapturedImageDate;

  @NonNull
  public final EvendTextView fragmentCameraCapturedImageDateDay;

  @NonNull
  public final EvendTextView fragmentCameraCapturedImageDateHour;

  @NonNull
  public final LinearLayout fragmentCameraCapturedImageUploadProgress;

  @NonNull
  public final RelativeLayout fragmentCameraCapturedVideoLoading;

  /**
   * Fields are public final. Callers can read and change the views themselves, but cannot point a
   * field at a different view after construction.
   */
  @NonNull
  public final ImageView fragmentCameraChangeStateBtn;

  @NonNull
  public final ImageView fragmentCameraChatBtn;

  @NonNull
  public final RelativeLayout fragmentCameraContainer;

  @NonNull
  public final EvendTextView fragmentCameraDayValue;

  @NonNull
  public final RelativeLayout fragmentCameraDayView;

  /**
   * DrawingView is matched by class, so a subclass of it in the layout also passes. A less
   * specific class such as a plain View under this id would not.
   */
  @NonNull
  public final DrawingView fragmentCameraDrawingView;

  @NonNull
  public final ImageView fragmentCameraFlashBtn;

  /**
   * Declared as plain View, so any view class placed under R.id.fragment_camera_front_flash
   * satisfies bind. Callers get only the View API from this field unless they cast it.
   */
  @NonNull
  public final View fragmentCameraFrontFlash;

  @NonNull
  public final RelativeLayout fragmentCameraGetRevealView;

  @NonNull
  public final EvendTextView fragmentCameraHourValue;

  @NonNull
  public final RelativeLayout fragmentCameraHourView;

  @NonNull
  public final EvendTextView fragmentCameraLater;

  @NonNull
  public final EvendTextView fragmentCameraMinuteValue;

  @NonNull
  public final RelativeLayout fragmentCameraMinuteView;

  @NonNull
  public final EvendTextView fragmentCameraPermissionDeniedBtn;

  @NonNull
  public final RelativeLayout fragmentCameraPermissionDeniedView;

  /**
   * The CameraX PreviewView instance inflated from the layout. bind creates no views of its own;
   * it only collects the ones already in the tree.
   */
  @NonNull
  public final PreviewView fragmentCameraPreviewView;

  @NonNull
  public final ImageView fragmentCameraProfilePic;

  @NonNull
  public final RelativeLayout fragmentCameraProfilePicView;

  @NonNull
  public final ImageView fragmentCameraPubliCancel;

  @NonNull
  public final ImageView fragmentCameraPubliSuccesDone;

  @NonNull
  public final RelativeLayout fragmentCameraPubliSuccesView;

  @NonNull
  public final ImageView fragmentCameraPubliValidate;

  /**
   * Like the other LottieAnimationView field below, this is only checked for presence and type by
   * bind. Any animation setup is left to callers.
   */
  @NonNull
  public final LottieAnimationView fragmentCameraRecordingVideoReticule;

  @NonNull
  public final LottieAnimationView fragmentCameraRevealAnimation;

  @NonNull
  public final EvendTextView fragmentCameraRevealBud;

  @NonNull
  public final ImageView fragmentCameraRevealCoin;

  @NonNull
  public final EvendTextView fragmentCameraRevealGetMsg;

  @NonNull
  public final EvendTextView fragmentCameraRevealGetTitle;

  @NonNull
  public final ImageView fragmentCameraSearchBtn;

  @NonNull
  public final ImageView fragmentCameraTakePictureBtn;

  @NonNull
  public final ImageView fragmentCameraTimerCamera;

  /**
   * Fields ending in White are looked up under their own ids, separately from the matching fields
   * without the suffix. A view carries a single id, so each such pair refers to two distinct
   * views, and changing one does not touch the other.
   */
  @NonNull
  public final ImageView fragmentCameraTimerCameraWhite;

  @NonNull
  public final RelativeLayout fragmentCameraTimerCounterView;

  @NonNull
  public final RelativeLayout fragmentCameraTimerCounterViewWhite;

  /**
   * Another field typed only as View, so bind places no class constraint on it beyond being a
   * View.
   */
  @NonNull
  public final View fragmentCameraTimerLine;

  @NonNull
  public final View fragmentCameraTimerLineWhite;

  @NonNull
  public final EvendTextView fragmentCameraTimerPictureCounter;

  @NonNull
  public final EvendTextView fragmentCameraTimerPictureCounterWhite;

  @NonNull
  public final RelativeLayout fragmentCameraTimerPictureView;

  @NonNull
  public final RelativeLayout fragmentCameraTimerPictureViewWhite;

  @NonNull
  public final ImageView fragmentCameraTimerUser;

  @NonNull
  public final EvendTextView fragmentCameraTimerUserCounter;

  @NonNull
  public final EvendTextView fragmentCameraTimerUserCounterWhite;

  @NonNull
  public final RelativeLayout fragmentCameraTimerUserView;

  @NonNull
  public final RelativeLayout fragmentCameraTimerUserViewWhite;

  @NonNull
  public final ImageView fragmentCameraTimerUserWhite;

  @NonNull
  public final RelativeLayout fragmentCameraTimerView;

  /**
   * Looked up last in bind. If this is the only missing id, every other view has already been
   * found when bind gives up.
   */
  @NonNull
  public final View newMessage;

  /**
   * Private and reached only from bind, which passes its locals in the same sequence as these
   * parameters. Many neighbouring parameters share a type, such as the runs of RelativeLayout and
   * EvendTextView, so two swapped arguments would still compile while wiring fields to the wrong
   * views. Keep the parameter order, the argument order at the return in bind, and the assignments
   * below aligned.
   */
  private FragmentCameraBinding(@NonNull RelativeLayout rootView, @NonNull ImageView afterCaptureImg,
      @NonNull RelativeLayout buddyRecapLoadingView, @NonNull EvendEditText desciptionEditTxt,
      @NonNull ImageView fragmentCameraActEye, @NonNull RelativeLayout fragmentCameraActView,
      @NonNull LinearLayout fragmentCameraCapturedImageBtn,
      @NonNull RelativeLayout fragmentCameraCapturedImageContainer,
      @NonNull LinearLayout fragmentCameraCapturedImageDate,
      @NonNull EvendTextView fragmentCameraCapturedImageDateDay,
      @NonNull EvendTextView fragmentCameraCapturedImageDateHour,
      @NonNull LinearLayout fragmentCameraCapturedImageUploadProgress,
      @NonNull RelativeLayout fragmentCameraCapturedVideoLoading,
      @NonNull ImageView fragmentCameraChangeStateBtn, @NonNull ImageView fragmentCameraChatBtn,
      @NonNull RelativeLayout fragmentCameraContainer, @NonNull EvendTextView fragmentCameraDayValue,
      @NonNull RelativeLayout fragmentCameraDayView,
      @NonNull DrawingView fragmentCameraDrawingView, @NonNull ImageView fragmentCameraFlashBtn,
      @NonNull View fragmentCameraFrontFlash,
      @NonNull RelativeLayout fragmentCameraGetRevealView,
      @NonNull EvendTextView fragmentCameraHourValue, @NonNull RelativeLayout fragmentCameraHourView,
      @NonNull EvendTextView fragmentCameraLater, @NonNull EvendTextView fragmentCameraMinuteValue,
      @NonNull RelativeLayout fragmentCameraMinuteView,
      @NonNull EvendTextView fragmentCameraPermissionDeniedBtn,
      @NonNull RelativeLayout fragmentCameraPermissionDeniedView,
      @NonNull PreviewView fragmentCameraPreviewView,
      @NonNull ImageView fragmentCameraProfilePic,
      @NonNull RelativeLayout fragmentCameraProfilePicView,
      @NonNull ImageView fragmentCameraPubliCancel,
      @NonNull ImageView fragmentCameraPubliSuccesDone,
      @NonNull RelativeLayout fragmentCameraPubliSuccesView,
      @NonNull ImageView fragmentCameraPubliValidate,
      @NonNull LottieAnimationView fragmentCameraRecordingVideoReticule,
      @NonNull LottieAnimationView fragmentCameraRevealAnimation,
      @NonNull EvendTextView fragmentCameraRevealBud,
      @NonNull ImageView fragmentCameraRevealCoin,
      @NonNull EvendTextView fragmentCameraRevealGetMsg,
      @NonNull EvendTextView fragmentCameraRevealGetTitle,
      @NonNull ImageView fragmentCameraSearchBtn,
      @NonNull ImageView fragmentCameraTakePictureBtn,
      @NonNull ImageView fragmentCameraTimerCamera,
      @NonNull ImageView fragmentCameraTimerCameraWhite,
      @NonNull RelativeLayout fragmentCameraTimerCounterView,
      @NonNull RelativeLayout fragmentCameraTimerCounterViewWhite,
      @NonNull View fragmentCameraTimerLine, @NonNull View fragmentCameraTimerLineWhite,
      @NonNull EvendTextView fragmentCameraTimerPictureCounter,
      @NonNull EvendTextView fragmentCameraTimerPictureCounterWhite,
      @NonNull RelativeLayout fragmentCameraTimerPictureView,
      @NonNull RelativeLayout fragmentCameraTimerPictureViewWhite,
      @NonNull ImageView fragmentCameraTimerUser, @NonNull EvendTextView fragmentCameraTimerUserCounter,
      @NonNull EvendTextView fragmentCameraTimerUserCounterWhite,
      @NonNull RelativeLayout fragmentCameraTimerUserView,
      @NonNull RelativeLayout fragmentCameraTimerUserViewWhite,
      @NonNull ImageView fragmentCameraTimerUserWhite,
      @NonNull RelativeLayout fragmentCameraTimerView, @NonNull View newMessage) {
    // Plain stores with no checks of their own. The non-null guarantee comes entirely from bind
    // having rejected any null lookup before calling here.
    this.rootView = rootView;
    this.afterCaptureImg = afterCaptureImg;
    this.buddyRecapLoadingView = buddyRecapLoadingView;
    this.desciptionEditTxt = desciptionEditTxt;
    this.fragmentCameraActEye = fragmentCameraActEye;
    this.fragmentCameraActView = fragmentCameraActView;
    this.fragmentCameraCapturedImageBtn = fragmentCameraCapturedImageBtn;
    this.fragmentCameraCapturedImageContainer = fragmentCameraCapturedImageContainer;
    this.fragmentCameraCapturedImageDate = fragmentCameraCapturedImageDate;
    this.fragmentCameraCapturedImageDateDay = fragmentCameraCapturedImageDateDay;
    this.fragmentCameraCapturedImageDateHour = fragmentCameraCapturedImageDateHour;
    this.fragmentCameraCapturedImageUploadProgress = fragmentCameraCapturedImageUploadProgress;
    this.fragmentCameraCapturedVideoLoading = fragmentCameraCapturedVideoLoading;
    this.fragmentCameraChangeStateBtn = fragmentCameraChangeStateBtn;
    this.fragmentCameraChatBtn = fragmentCameraChatBtn;
    this.fragmentCameraContainer = fragmentCameraContainer;
    this.fragmentCameraDayValue = fragmentCameraDayValue;
    this.fragmentCameraDayView = fragmentCameraDayView;
    this.fragmentCameraDrawingView = fragmentCameraDrawingView;
    this.fragmentCameraFlashBtn = fragmentCameraFlashBtn;
    this.fragmentCameraFrontFlash = fragmentCameraFrontFlash;
    this.fragmentCameraGetRevealView = fragmentCameraGetRevealView;
    this.fragmentCameraHourValue = fragmentCameraHourValue;
    this.fragmentCameraHourView = fragmentCameraHourView;
    this.fragmentCameraLater = fragmentCameraLater;
    this.fragmentCameraMinuteValue = fragmentCameraMinuteValue;
    this.fragmentCameraMinuteView = fragmentCameraMinuteView;
    this.fragmentCameraPermissionDeniedBtn = fragmentCameraPermissionDeniedBtn;
    this.fragmentCameraPermissionDeniedView = fragmentCameraPermissionDeniedView;
    this.fragmentCameraPreviewView = fragmentCameraPreviewView;
    this.fragmentCameraProfilePic = fragmentCameraProfilePic;
    this.fragmentCameraProfilePicView = fragmentCameraProfilePicView;
    this.fragmentCameraPubliCancel = fragmentCameraPubliCancel;
    this.fragmentCameraPubliSuccesDone = fragmentCameraPubliSuccesDone;
    this.fragmentCameraPubliSuccesView = fragmentCameraPubliSuccesView;
    this.fragmentCameraPubliValidate = fragmentCameraPubliValidate;
    this.fragmentCameraRecordingVideoReticule = fragmentCameraRecordingVideoReticule;
    this.fragmentCameraRevealAnimation = fragmentCameraRevealAnimation;
    this.fragmentCameraRevealBud = fragmentCameraRevealBud;
    this.fragmentCameraRevealCoin = fragmentCameraRevealCoin;
    this.fragmentCameraRevealGetMsg = fragmentCameraRevealGetMsg;
    this.fragmentCameraRevealGetTitle = fragmentCameraRevealGetTitle;
    this.fragmentCameraSearchBtn = fragmentCameraSearchBtn;
    this.fragmentCameraTakePictureBtn = fragmentCameraTakePictureBtn;
    this.fragmentCameraTimerCamera = fragmentCameraTimerCamera;
    this.fragmentCameraTimerCameraWhite = fragmentCameraTimerCameraWhite;
    this.fragmentCameraTimerCounterView = fragmentCameraTimerCounterView;
    this.fragmentCameraTimerCounterViewWhite = fragmentCameraTimerCounterViewWhite;
    this.fragmentCameraTimerLine = fragmentCameraTimerLine;
    this.fragmentCameraTimerLineWhite = fragmentCameraTimerLineWhite;
    this.fragmentCameraTimerPictureCounter = fragmentCameraTimerPictureCounter;
    this.fragmentCameraTimerPictureCounterWhite = fragmentCameraTimerPictureCounterWhite;
    this.fragmentCameraTimerPictureView = fragmentCameraTimerPictureView;
    this.fragmentCameraTimerPictureViewWhite = fragmentCameraTimerPictureViewWhite;
    this.fragmentCameraTimerUser = fragmentCameraTimerUser;
    this.fragmentCameraTimerUserCounter = fragmentCameraTimerUserCounter;
    this.fragmentCameraTimerUserCounterWhite = fragmentCameraTimerUserCounterWhite;
    this.fragmentCameraTimerUserView = fragmentCameraTimerUserView;
    this.fragmentCameraTimerUserViewWhite = fragmentCameraTimerUserViewWhite;
    this.fragmentCameraTimerUserWhite = fragmentCameraTimerUserWhite;
    this.fragmentCameraTimerView = fragmentCameraTimerView;
    this.newMessage = newMessage;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers needing
   * RelativeLayout methods need no cast. It returns the same object bind received, on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build LayoutParams from. As a result,
   * layout_ attributes on the layout's root element are not applied to the returned root.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload with attachToParent false, so parent.addView is never reached and the
    // null parent is acceptable there.
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, since parent.addView is then called on
   * it directly. Any exception from bind reaches the caller, and in the attaching case the root
   * has already been added to parent by that point.
   */
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false. The inflater uses it only to create
    // LayoutParams for the root element, and returns the inflated root itself rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      // Attaching happens here by hand, after inflation, and addView keeps the LayoutParams
      // produced above. Example: inflate(inflater, container, true) adds the new RelativeLayout as
      // the last child of container, then binds it.
      parent.addView(root);
    }
    // bind searches downward from root, so it gives the same result whether or not root was just
    // added to parent.
    return bind(root);
  }

  /**
   * Builds a binding for a view tree that already exists, such as one inflated elsewhere from the
   * same layout. Each id is looked up with ViewBindings.findChildViewById, which searches the
   * children of rootView and their descendants. The first lookup that returns null jumps to the
   * error path, so either every field is found or no binding is returned.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still holds the id of the
    // failed lookup, which the code after the block turns into the error message.
    int id;
    // The block is a single exit for failures: each break skips straight past the return to the
    // code below. Example: if after_capture_img and buddy_recap_loading_view are found but
    // desciption_editTxt is not, the break leaves id equal to R.id.desciption_editTxt, and none of
    // the later ids are checked.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. Only the
      // first missing one in this sequence appears in the message.
      id = R.id.after_capture_img;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment. A view
      // of another class under this id throws ClassCastException here rather than reaching the
      // missing-view path, and the same holds for every typed lookup below.
      ImageView afterCaptureImg = ViewBindings.findChildViewById(rootView, id);
      if (afterCaptureImg == null) {
        break missingId;
      }

      id = R.id.buddy_recap_loading_view;
      RelativeLayout buddyRecapLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buddyRecapLoadingView == null) {
        break missingId;
      }

      id = R.id.desciption_editTxt;
      EvendEditText desciptionEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (desciptionEditTxt == null) {
        break missingId;
      }

      id = R.id.fragment_camera_act_eye;
      ImageView fragmentCameraActEye = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraActEye == null) {
        break missingId;
      }

      id = R.id.fragment_camera_act_view;
      RelativeLayout fragmentCameraActView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraActView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_btn;
      LinearLayout fragmentCameraCapturedImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_container;
      RelativeLayout fragmentCameraCapturedImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageContainer == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_date;
      LinearLayout fragmentCameraCapturedImageDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageDate == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_date_day;
      EvendTextView fragmentCameraCapturedImageDateDay = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageDateDay == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_date_hour;
      EvendTextView fragmentCameraCapturedImageDateHour = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageDateHour == null) {
        break missingId;
      }

      id = R.id.fragment_camera_captured_image_upload_progress;
      LinearLayout fragmentCameraCapturedImageUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedImageUploadProgress == null) {
        break missingId;
      }

      // Ids here mix underscores and camel case, as in captured_videoLoading. Each R.id constant
      // must match the layout id character for character.
      id = R.id.fragment_camera_captured_videoLoading;
      RelativeLayout fragmentCameraCapturedVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraCapturedVideoLoading == null) {
        break missingId;
      }

      id = R.id.fragment_camera_changeState_btn;
      ImageView fragmentCameraChangeStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraChangeStateBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_chat_btn;
      ImageView fragmentCameraChatBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraChatBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_container;
      RelativeLayout fragmentCameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraContainer == null) {
        break missingId;
      }

      id = R.id.fragment_camera_day_value;
      EvendTextView fragmentCameraDayValue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraDayValue == null) {
        break missingId;
      }

      id = R.id.fragment_camera_day_view;
      RelativeLayout fragmentCameraDayView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraDayView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_drawing_view;
      DrawingView fragmentCameraDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraDrawingView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_flash_btn;
      ImageView fragmentCameraFlashBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraFlashBtn == null) {
        break missingId;
      }

      // Assigned to a plain View, so this lookup can fail only by returning null, never by a class
      // mismatch. The same is true of the timer line lookups and new_message further down.
      id = R.id.fragment_camera_front_flash;
      View fragmentCameraFrontFlash = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraFrontFlash == null) {
        break missingId;
      }

      id = R.id.fragment_camera_get_reveal_view;
      RelativeLayout fragmentCameraGetRevealView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraGetRevealView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_hour_value;
      EvendTextView fragmentCameraHourValue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraHourValue == null) {
        break missingId;
      }

      id = R.id.fragment_camera_hour_view;
      RelativeLayout fragmentCameraHourView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraHourView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_later;
      EvendTextView fragmentCameraLater = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraLater == null) {
        break missingId;
      }

      id = R.id.fragment_camera_minute_value;
      EvendTextView fragmentCameraMinuteValue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraMinuteValue == null) {
        break missingId;
      }

      id = R.id.fragment_camera_minute_view;
      RelativeLayout fragmentCameraMinuteView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraMinuteView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_permission_denied_btn;
      EvendTextView fragmentCameraPermissionDeniedBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPermissionDeniedBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_permission_denied_view;
      RelativeLayout fragmentCameraPermissionDeniedView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPermissionDeniedView == null) {
        break missingId;
      }

      // If the layout declares this id on some view class other than PreviewView, bind fails here
      // with ClassCastException, before any of the later ids are checked.
      id = R.id.fragment_camera_previewView;
      PreviewView fragmentCameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPreviewView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_profile_pic;
      ImageView fragmentCameraProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraProfilePic == null) {
        break missingId;
      }

      id = R.id.fragment_camera_profile_pic_view;
      RelativeLayout fragmentCameraProfilePicView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraProfilePicView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_publi_cancel;
      ImageView fragmentCameraPubliCancel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPubliCancel == null) {
        break missingId;
      }

      id = R.id.fragment_camera_publi_succes_done;
      ImageView fragmentCameraPubliSuccesDone = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPubliSuccesDone == null) {
        break missingId;
      }

      id = R.id.fragment_camera_publi_succes_view;
      RelativeLayout fragmentCameraPubliSuccesView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPubliSuccesView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_publi_validate;
      ImageView fragmentCameraPubliValidate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraPubliValidate == null) {
        break missingId;
      }

      // The two Lottie views are looked up back to back, and each must be a LottieAnimationView or
      // a subclass of it.
      id = R.id.fragment_camera_recording_video_reticule;
      LottieAnimationView fragmentCameraRecordingVideoReticule = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRecordingVideoReticule == null) {
        break missingId;
      }

      id = R.id.fragment_camera_reveal_animation;
      LottieAnimationView fragmentCameraRevealAnimation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRevealAnimation == null) {
        break missingId;
      }

      id = R.id.fragment_camera_reveal_bud;
      EvendTextView fragmentCameraRevealBud = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRevealBud == null) {
        break missingId;
      }

      id = R.id.fragment_camera_reveal_coin;
      ImageView fragmentCameraRevealCoin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRevealCoin == null) {
        break missingId;
      }

      id = R.id.fragment_camera_reveal_get_msg;
      EvendTextView fragmentCameraRevealGetMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRevealGetMsg == null) {
        break missingId;
      }

      id = R.id.fragment_camera_reveal_get_title;
      EvendTextView fragmentCameraRevealGetTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraRevealGetTitle == null) {
        break missingId;
      }

      id = R.id.fragment_camera_search_btn;
      ImageView fragmentCameraSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraSearchBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_takePicture_btn;
      ImageView fragmentCameraTakePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTakePictureBtn == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_camera;
      ImageView fragmentCameraTimerCamera = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerCamera == null) {
        break missingId;
      }

      // Each White variant is looked up right after its counterpart without the suffix. A layout
      // missing both views of a pair is therefore reported under the id without the suffix.
      id = R.id.fragment_camera_timer_camera_white;
      ImageView fragmentCameraTimerCameraWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerCameraWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_counter_view;
      RelativeLayout fragmentCameraTimerCounterView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerCounterView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_counter_view_white;
      RelativeLayout fragmentCameraTimerCounterViewWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerCounterViewWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_line;
      View fragmentCameraTimerLine = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerLine == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_line_white;
      View fragmentCameraTimerLineWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerLineWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_picture_counter;
      EvendTextView fragmentCameraTimerPictureCounter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerPictureCounter == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_picture_counter_white;
      EvendTextView fragmentCameraTimerPictureCounterWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerPictureCounterWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_picture_view;
      RelativeLayout fragmentCameraTimerPictureView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerPictureView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_picture_view_white;
      RelativeLayout fragmentCameraTimerPictureViewWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerPictureViewWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user;
      ImageView fragmentCameraTimerUser = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUser == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user_counter;
      EvendTextView fragmentCameraTimerUserCounter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUserCounter == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user_counter_white;
      EvendTextView fragmentCameraTimerUserCounterWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUserCounterWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user_view;
      RelativeLayout fragmentCameraTimerUserView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUserView == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user_view_white;
      RelativeLayout fragmentCameraTimerUserViewWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUserViewWhite == null) {
        break missingId;
      }

      id = R.id.fragment_camera_timer_user_white;
      ImageView fragmentCameraTimerUserWhite = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerUserWhite == null) {
        break missingId;
      }

      // This container is checked after all the timer views above it in this sequence. If the
      // layout lacks the whole timer group, the error names fragment_camera_timer_camera rather
      // than fragment_camera_timer_view.
      id = R.id.fragment_camera_timer_view;
      RelativeLayout fragmentCameraTimerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraTimerView == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every id above resolved to a view of the
      // expected type.
      id = R.id.new_message;
      View newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the root passed to bind is some
      // other view class, even when every child lookup succeeded. The argument list must stay in
      // the constructor's parameter order.
      return new FragmentCameraBinding((RelativeLayout) rootView, afterCaptureImg,
          buddyRecapLoadingView, desciptionEditTxt, fragmentCameraActEye, fragmentCameraActView,
          fragmentCameraCapturedImageBtn, fragmentCameraCapturedImageContainer,
          fragmentCameraCapturedImageDate, fragmentCameraCapturedImageDateDay,
          fragmentCameraCapturedImageDateHour, fragmentCameraCapturedImageUploadProgress,
          fragmentCameraCapturedVideoLoading, fragmentCameraChangeStateBtn,
          fragmentCameraChatBtn, fragmentCameraContainer, fragmentCameraDayValue,
          fragmentCameraDayView, fragmentCameraDrawingView, fragmentCameraFlashBtn,
          fragmentCameraFrontFlash, fragmentCameraGetRevealView, fragmentCameraHourValue,
          fragmentCameraHourView, fragmentCameraLater, fragmentCameraMinuteValue,
          fragmentCameraMinuteView, fragmentCameraPermissionDeniedBtn,
          fragmentCameraPermissionDeniedView, fragmentCameraPreviewView,
          fragmentCameraProfilePic, fragmentCameraProfilePicView, fragmentCameraPubliCancel,
          fragmentCameraPubliSuccesDone, fragmentCameraPubliSuccesView,
          fragmentCameraPubliValidate, fragmentCameraRecordingVideoReticule,
          fragmentCameraRevealAnimation, fragmentCameraRevealBud, fragmentCameraRevealCoin,
          fragmentCameraRevealGetMsg, fragmentCameraRevealGetTitle, fragmentCameraSearchBtn,
          fragmentCameraTakePictureBtn, fragmentCameraTimerCamera,
          fragmentCameraTimerCameraWhite, fragmentCameraTimerCounterView,
          fragmentCameraTimerCounterViewWhite, fragmentCameraTimerLine,
          fragmentCameraTimerLineWhite, fragmentCameraTimerPictureCounter,
          fragmentCameraTimerPictureCounterWhite, fragmentCameraTimerPictureView,
          fragmentCameraTimerPictureViewWhite, fragmentCameraTimerUser,
          fragmentCameraTimerUserCounter, fragmentCameraTimerUserCounterWhite,
          fragmentCameraTimerUserView, fragmentCameraTimerUserViewWhite, fragmentCameraTimerUserWhite,
          fragmentCameraTimerView, newMessage);
    }
    // getResourceName gives the package-qualified name. If only the last lookup failed, the
    // message ends with something like "com.evvevex.buddies:id/new_message".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate never receive a partly
    // filled binding. The message carries only the first missing id, since the lookups stop there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
