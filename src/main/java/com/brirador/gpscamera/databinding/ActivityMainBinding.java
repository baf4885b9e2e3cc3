/*
 * Wraps the view tree of R.layout.activity_main in one object whose final fields point straight at
 * its required child views, so callers avoid repeated id lookups. Both inflate overloads build the
 * tree and hand its root to bind. bind looks up each child by id in a fixed order and builds the
 * object only if every lookup succeeds. On the first failed lookup it throws a
 * NullPointerException that names the missing id. After construction the fields never change, so
 * each reference stays tied to the tree it was bound from.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;

/**
 * Immutable holder of typed references into one inflated activity_main tree; instances come only
 * from bind, directly or through inflate.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot; bind casts it to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnCompass;

  @NonNull
  public final ImageView btnFlash;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final ImageView btnRotateCamera;

  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final ImageView btnSunMoon;

  /**
   * This is the only field typed as Button; the other clickable-looking btn fields are ImageViews,
   * so Button-specific calls work only here.
   */
  @NonNull
  public final Button btnTurnOn;

  @NonNull
  public final ImageView icMoon;

  @NonNull
  public final ImageView icSun;

  @NonNull
  public final ImageView imgCompass;

  @NonNull
  public final ImageView imgFocus;

  @NonNull
  public final ImageView imgGallery;

  @NonNull
  public final ImageView imgHorizon;

  @NonNull
  public final ImageView imgLand;

  @NonNull
  public final ImageView imgPort;

  @NonNull
  public final ConstraintLayout layCompass;

  @NonNull
  public final ConstraintLayout layInfo;

  @NonNull
  public final FrameLayout layLand;

  @NonNull
  public final ConstraintLayout layLandInfo;

  @NonNull
  public final LinearLayout layPermissionInfo;

  @NonNull
  public final RelativeLayout layPort;

  @NonNull
  public final ConstraintLayout layTop;

  /**
   * The unsuffixed, 1 and 2 variants of each label and text field are separate views with their
   * own ids; nothing in this class keeps their contents in step, so callers must update each one
   * they use.
   */
  @NonNull
  public final TextView lblLat;

  @NonNull
  public final TextView lblLat1;

  @NonNull
  public final TextView lblLat2;

  @NonNull
  public final TextView lblLng;

  @NonNull
  public final TextView lblLng1;

  @NonNull
  public final TextView lblLng2;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtAddress1;

  @NonNull
  public final TextView txtAddress2;

  @NonNull
  public final TextView txtAlt;

  @NonNull
  public final TextView txtAlt1;

  @NonNull
  public final TextView txtAlt2;

  @NonNull
  public final TextView txtCourse;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDate1;

  @NonNull
  public final TextView txtDate2;

  @NonNull
  public final TextView txtLat;

  @NonNull
  public final TextView txtLat1;

  @NonNull
  public final TextView txtLat2;

  @NonNull
  public final TextView txtLng;

  @NonNull
  public final TextView txtLng1;

  @NonNull
  public final TextView txtLng2;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTime1;

  @NonNull
  public final TextView txtTime2;

  @NonNull
  public final TextView txtWeather;

  @NonNull
  public final TextView txtWeather1;

  @NonNull
  public final TextView txtWeather2;

  /**
   * Typed as plain View, so only View methods are available on these two without a cast.
   */
  @NonNull
  public final View viewAnim;

  @NonNull
  public final View viewCircleShadow;

  /**
   * Private so the only path to an instance is bind, which passes a found, correctly typed view
   * for every argument.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull ImageView btnCapture,
      @NonNull ImageView btnCompass, @NonNull ImageView btnFlash, @NonNull ImageView btnRefresh,
      @NonNull ImageView btnRotateCamera, @NonNull ImageView btnSettings,
      @NonNull ImageView btnSunMoon, @NonNull Button btnTurnOn, @NonNull ImageView icMoon,
      @NonNull ImageView icSun, @NonNull ImageView imgCompass, @NonNull ImageView imgFocus,
      @NonNull ImageView imgGallery, @NonNull ImageView imgHorizon, @NonNull ImageView imgLand,
      @NonNull ImageView imgPort, @NonNull ConstraintLayout layCompass,
      @NonNull ConstraintLayout layInfo, @NonNull FrameLayout layLand,
      @NonNull ConstraintLayout layLandInfo, @NonNull LinearLayout layPermissionInfo,
      @NonNull RelativeLayout layPort, @NonNull ConstraintLayout layTop, @NonNull TextView lblLat,
      @NonNull TextView lblLat1, @NonNull TextView lblLat2, @NonNull TextView lblLng,
      @NonNull TextView lblLng1, @NonNull TextView lblLng2, @NonNull TextView txtAddress,
      @NonNull TextView txtAddress1, @NonNull TextView txtAddress2, @NonNull TextView txtAlt,
      @NonNull TextView txtAlt1, @NonNull TextView txtAlt2, @NonNull TextView txtCourse,
      @NonNull TextView txtDate, @NonNull TextView txtDate1, @NonNull TextView txtDate2,
      @NonNull TextView txtLat, @NonNull TextView txtLat1, @NonNull TextView txtLat2,
      @NonNull TextView txtLng, @NonNull TextView txtLng1, @NonNull TextView txtLng2,
      @NonNull TextView txtTime, @NonNull TextView txtTime1, @NonNull TextView txtTime2,
      @NonNull TextView txtWeather, @NonNull TextView txtWeather1, @NonNull TextView txtWeather2,
      @NonNull View viewAnim, @NonNull View viewCircleShadow) {
    // Arguments are stored without null checks; the NonNull promise on each field rests entirely
    // on bind having checked every lookup first.
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnCapture = btnCapture;
    this.btnCompass = btnCompass;
    this.btnFlash = btnFlash;
    this.btnRefresh = btnRefresh;
    this.btnRotateCamera = btnRotateCamera;
    this.btnSettings = btnSettings;
    this.btnSunMoon = btnSunMoon;
    this.btnTurnOn = btnTurnOn;
    this.icMoon = icMoon;
    this.icSun = icSun;
    this.imgCompass = imgCompass;
    this.imgFocus = imgFocus;
    this.imgGallery = imgGallery;
    this.imgHorizon = imgHorizon;
    this.imgLand = imgLand;
    this.imgPort = imgPort;
    this.layCompass = layCompass;
    this.layInfo = layInfo;
    this.layLand = layLand;
    this.layLandInfo = layLandInfo;
    this.layPermissionInfo = layPermissionInfo;
    this.layPort = layPort;
    this.layTop = layTop;
    this.lblLat = lblLat;
    this.lblLat1 = lblLat1;
    this.lblLat2 = lblLat2;
    this.lblLng = lblLng;
    this.lblLng1 = lblLng1;
    this.lblLng2 = lblLng2;
    this.txtAddress = txtAddress;
    this.txtAddress1 = txtAddress1;
    this.txtAddress2 = txtAddress2;
    this.txtAlt = txtAlt;
    this.txtAlt1 = txtAlt1;
    this.txtAlt2 = txtAlt2;
    this.txtCourse = txtCourse;
    this.txtDate = txtDate;
    this.txtDate1 = txtDate1;
    this.txtDate2 = txtDate2;
    this.txtLat = txtLat;
    this.txtLat1 = txtLat1;
    this.txtLat2 = txtLat2;
    this.txtLng = txtLng;
    this.txtLng1 = txtLng1;
    this.txtLng2 = txtLng2;
    this.txtTime = txtTime;
    this.txtTime1 = txtTime1;
    this.txtTime2 = txtTime2;
    this.txtWeather = txtWeather;
    this.txtWeather1 = txtWeather1;
    this.txtWeather2 = txtWeather2;
    this.viewAnim = viewAnim;
    this.viewCircleShadow = viewCircleShadow;
  }

  /**
   * Returns the same RelativeLayout that bind received, which is the view to pass to
   * setContentView or add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent with no attaching means the root gets no layout params from a container and
   * stays detached until the caller places it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; with a null parent, parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root rather than the parent, which
    // is what inflate returns when asked to attach, and bind needs that root. The parent is still
    // used to build layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching happens before bind validates the children, so if a required view is missing the
    // root is already inside parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child under rootView and returns a binding only when all are present.
   * Each lookup result is cast to the field's type, so a view with the right id but a different
   * class throws ClassCastException at that assignment instead of being reported as missing.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any break leaves this labeled block, skips the constructor call and falls through to the
    // exception below; reaching the return means no lookup came back null.
    missingId: {
      // The lookups run in field order, and only the first one that fails is reported. For
      // example, if both btnFlash and txtCourse are absent, the message names btnFlash and
      // txtCourse is never checked.
      id = R.id.bottomBar;
      // findChildViewById searches the children of rootView and not rootView itself, so a child
      // that shares the root's id would not be found this way.
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCapture;
      ImageView btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnCompass;
      ImageView btnCompass = ViewBindings.findChildViewById(rootView, id);
      if (btnCompass == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageView btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnRotateCamera;
      ImageView btnRotateCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateCamera == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSunMoon;
      ImageView btnSunMoon = ViewBindings.findChildViewById(rootView, id);
      if (btnSunMoon == null) {
        break missingId;
      }

      id = R.id.btnTurnOn;
      // The inferred type here is Button, so the view with this id must be a Button or a subclass
      // of it.
      Button btnTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOn == null) {
        break missingId;
      }

      id = R.id.icMoon;
      ImageView icMoon = ViewBindings.findChildViewById(rootView, id);
      if (icMoon == null) {
        break missingId;
      }

      id = R.id.icSun;
      ImageView icSun = ViewBindings.findChildViewById(rootView, id);
      if (icSun == null) {
        break missingId;
      }

      id = R.id.imgCompass;
      ImageView imgCompass = ViewBindings.findChildViewById(rootView, id);
      if (imgCompass == null) {
        break missingId;
      }

      id = R.id.imgFocus;
      ImageView imgFocus = ViewBindings.findChildViewById(rootView, id);
      if (imgFocus == null) {
        break missingId;
      }

      id = R.id.imgGallery;
      ImageView imgGallery = ViewBindings.findChildViewById(rootView, id);
      if (imgGallery == null) {
        break missingId;
      }

      id = R.id.imgHorizon;
      ImageView imgHorizon = ViewBindings.findChildViewById(rootView, id);
      if (imgHorizon == null) {
        break missingId;
      }

      id = R.id.imgLand;
      ImageView imgLand = ViewBindings.findChildViewById(rootView, id);
      if (imgLand == null) {
        break missingId;
      }

      id = R.id.imgPort;
      ImageView imgPort = ViewBindings.findChildViewById(rootView, id);
      if (imgPort == null) {
        break missingId;
      }

      id = R.id.layCompass;
      ConstraintLayout layCompass = ViewBindings.findChildViewById(rootView, id);
      if (layCompass == null) {
        break missingId;
      }

      id = R.id.layInfo;
      ConstraintLayout layInfo = ViewBindings.findChildViewById(rootView, id);
      if (layInfo == null) {
        break missingId;
      }

      id = R.id.layLand;
      FrameLayout layLand = ViewBindings.findChildViewById(rootView, id);
      if (layLand == null) {
        break missingId;
      }

      id = R.id.layLandInfo;
      ConstraintLayout layLandInfo = ViewBindings.findChildViewById(rootView, id);
      if (layLandInfo == null) {
        break missingId;
      }

      id = R.id.layPermissionInfo;
      LinearLayout layPermissionInfo = ViewBindings.findChildViewById(rootView, id);
      if (layPermissionInfo == null) {
        break missingId;
      }

      id = R.id.layPort;
      // layPort is a RelativeLayout inside the root, distinct from the root RelativeLayout
      // returned by getRoot.
      RelativeLayout layPort = ViewBindings.findChildViewById(rootView, id);
      if (layPort == null) {
        break missingId;
      }

      id = R.id.layTop;
      ConstraintLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.lblLat;
      TextView lblLat = ViewBindings.findChildViewById(rootView, id);
      if (lblLat == null) {
        break missingId;
      }

      id = R.id.lblLat1;
      TextView lblLat1 = ViewBindings.findChildViewById(rootView, id);
      if (lblLat1 == null) {
        break missingId;
      }

      id = R.id.lblLat2;
      TextView lblLat2 = ViewBindings.findChildViewById(rootView, id);
      if (lblLat2 == null) {
        break missingId;
      }

      id = R.id.lblLng;
      TextView lblLng = ViewBindings.findChildViewById(rootView, id);
      if (lblLng == null) {
        break missingId;
      }

      id = R.id.lblLng1;
      TextView lblLng1 = ViewBindings.findChildViewById(rootView, id);
      if (lblLng1 == null) {
        break missingId;
      }

      id = R.id.lblLng2;
      TextView lblLng2 = ViewBindings.findChildViewById(rootView, id);
      if (lblLng2 == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtAddress1;
      TextView txtAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress1 == null) {
        break missingId;
      }

      id = R.id.txtAddress2;
      TextView txtAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress2 == null) {
        break missingId;
      }

      id = R.id.txtAlt;
      TextView txtAlt = ViewBindings.findChildViewById(rootView, id);
      if (txtAlt == null) {
        break missingId;
      }

      id = R.id.txtAlt1;
      TextView txtAlt1 = ViewBindings.findChildViewById(rootView, id);
      if (txtAlt1 == null) {
        break missingId;
      }

      id = R.id.txtAlt2;
      TextView txtAlt2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAlt2 == null) {
        break missingId;
      }

      id = R.id.txtCourse;
      TextView txtCourse = ViewBindings.findChildViewById(rootView, id);
      if (txtCourse == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDate1;
      TextView txtDate1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDate1 == null) {
        break missingId;
      }

      id = R.id.txtDate2;
      TextView txtDate2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDate2 == null) {
        break missingId;
      }

      id = R.id.txtLat;
      TextView txtLat = ViewBindings.findChildViewById(rootView, id);
      if (txtLat == null) {
        break missingId;
      }

      id = R.id.txtLat1;
      TextView txtLat1 = ViewBindings.findChildViewById(rootView, id);
      if (txtLat1 == null) {
        break missingId;
      }

      id = R.id.txtLat2;
      TextView txtLat2 = ViewBindings.findChildViewById(rootView, id);
      if (txtLat2 == null) {
        break missingId;
      }

      id = R.id.txtLng;
      TextView txtLng = ViewBindings.findChildViewById(rootView, id);
      if (txtLng == null) {
        break missingId;
      }

      id = R.id.txtLng1;
      TextView txtLng1 = ViewBindings.findChildViewById(rootView, id);
      if (txtLng1 == null) {
        break missingId;
      }

      id = R.id.txtLng2;
      TextView txtLng2 = ViewBindings.findChildViewById(rootView, id);
      if (txtLng2 == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtTime1;
      TextView txtTime1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTime1 == null) {
        break missingId;
      }

      id = R.id.txtTime2;
      TextView txtTime2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTime2 == null) {
        break missingId;
      }

      id = R.id.txtWeather;
      TextView txtWeather = ViewBindings.findChildViewById(rootView, id);
      if (txtWeather == null) {
        break missingId;
      }

      id = R.id.txtWeather1;
      TextView txtWeather1 = ViewBindings.findChildViewById(rootView, id);
      if (txtWeather1 == null) {
        break missingId;
      }

      id = R.id.txtWeather2;
      TextView txtWeather2 = ViewBindings.findChildViewById(rootView, id);
      if (txtWeather2 == null) {
        break missingId;
      }

      id = R.id.viewAnim;
      View viewAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewAnim == null) {
        break missingId;
      }

      id = R.id.viewCircleShadow;
      View viewCircleShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewCircleShadow == null) {
        break missingId;
      }

      // rootView is cast only here, after all child lookups succeed, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view message.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomBar, btnCapture, btnCompass,
          btnFlash, btnRefresh, btnRotateCamera, btnSettings, btnSunMoon, btnTurnOn, icMoon, icSun,
          imgCompass, imgFocus, imgGallery, imgHorizon, imgLand, imgPort, layCompass, layInfo,
          layLand, layLandInfo, layPermissionInfo, layPort, layTop, lblLat, lblLat1, lblLat2, lblLng,
          lblLng1, lblLng2, txtAddress, txtAddress1, txtAddress2, txtAlt, txtAlt1, txtAlt2,
          txtCourse, txtDate, txtDate1, txtDate2, txtLat, txtLat1, txtLat2, txtLng, txtLng1,
          txtLng2, txtTime, txtTime1, txtTime2, txtWeather, txtWeather1, txtWeather2, viewAnim,
          viewCircleShadow);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message carries that readable name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
