/*
 * Binds activity_general_formats, which needs thirteen children below the root: twelve TextViews
 * and the toolbar. inflate never lets the inflater attach the view; it adds the view to parent
 * itself when attachToParent is set, then hands it to bind. bind looks the children up one by one,
 * in the order below, and builds the binding only when all of them exist. The root must be a
 * LinearLayout.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;

/**
 * Holds typed references to the views of activity_general_formats. Fields are final and non-null
 * once bind returns.
 */
public final class ActivityGeneralFormatsBinding implements ViewBinding {
  /**
   * getRoot returns it; bind fills it with a cast of the view passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDateFormat1;

  @NonNull
  public final TextView btnDateFormat2;

  @NonNull
  public final TextView btnDateFormat3;

  @NonNull
  public final TextView btnDateFormat4;

  @NonNull
  public final TextView btnImperial;

  @NonNull
  public final TextView btnMagnetic;

  @NonNull
  public final TextView btnMetric;

  @NonNull
  public final TextView btnTimeFormat1;

  @NonNull
  public final TextView btnTimeFormat2;

  @NonNull
  public final TextView btnTimeFormat3;

  @NonNull
  public final TextView btnTimeFormat4;

  @NonNull
  public final TextView btnTrue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments arrive in the order bind finds them; the constructor is private, so an instance
   * always has all thirteen views.
   */
  private ActivityGeneralFormatsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDateFormat1,
      @NonNull TextView btnDateFormat2,
      @NonNull TextView btnDateFormat3,
      @NonNull TextView btnDateFormat4,
      @NonNull TextView btnImperial,
      @NonNull TextView btnMagnetic,
      @NonNull TextView btnMetric,
      @NonNull TextView btnTimeFormat1,
      @NonNull TextView btnTimeFormat2,
      @NonNull TextView btnTimeFormat3,
      @NonNull TextView btnTimeFormat4,
      @NonNull TextView btnTrue,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnDateFormat1 = btnDateFormat1;
    this.btnDateFormat2 = btnDateFormat2;
    this.btnDateFormat3 = btnDateFormat3;
    this.btnDateFormat4 = btnDateFormat4;
    this.btnImperial = btnImperial;
    this.btnMagnetic = btnMagnetic;
    this.btnMetric = btnMetric;
    this.btnTimeFormat1 = btnTimeFormat1;
    this.btnTimeFormat2 = btnTimeFormat2;
    this.btnTimeFormat3 = btnTimeFormat3;
    this.btnTimeFormat4 = btnTimeFormat4;
    this.btnTrue = btnTrue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralFormatsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root that parent's layout params while leaving
    // it unattached.
    View root = inflater.inflate(R.layout.activity_general_formats, parent, false);
    if (attachToParent) {
      // A null parent here with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when every lookup succeeds; the first missing id ends it with an exception.
   */
  @NonNull
  public static ActivityGeneralFormatsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Four numbered lookups run in order, so with btnDateFormat2 and btnDateFormat3 both missing
      // the error names btnDateFormat2.
      id = R.id.btnDateFormat1;
      // Assigning to TextView throws ClassCastException if the view under this id is of an
      // unrelated type.
      TextView btnDateFormat1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDateFormat1 == null) {
        break missingId;
      }

      id = R.id.btnDateFormat2;
      TextView btnDateFormat2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDateFormat2 == null) {
        break missingId;
      }

      id = R.id.btnDateFormat3;
      TextView btnDateFormat3 = ViewBindings.findChildViewById(rootView, id);
      if (btnDateFormat3 == null) {
        break missingId;
      }

      id = R.id.btnDateFormat4;
      TextView btnDateFormat4 = ViewBindings.findChildViewById(rootView, id);
      if (btnDateFormat4 == null) {
        break missingId;
      }

      // btnImperial is looked up before btnMagnetic and btnMetric; the order here decides which id
      // an error reports.
      id = R.id.btnImperial;
      TextView btnImperial = ViewBindings.findChildViewById(rootView, id);
      if (btnImperial == null) {
        break missingId;
      }

      id = R.id.btnMagnetic;
      TextView btnMagnetic = ViewBindings.findChildViewById(rootView, id);
      if (btnMagnetic == null) {
        break missingId;
      }

      id = R.id.btnMetric;
      TextView btnMetric = ViewBindings.findChildViewById(rootView, id);
      if (btnMetric == null) {
        break missingId;
      }

      // The time lookups follow the date ones and run 1 to 4.
      id = R.id.btnTimeFormat1;
      TextView btnTimeFormat1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeFormat1 == null) {
        break missingId;
      }

      id = R.id.btnTimeFormat2;
      TextView btnTimeFormat2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeFormat2 == null) {
        break missingId;
      }

      id = R.id.btnTimeFormat3;
      TextView btnTimeFormat3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeFormat3 == null) {
        break missingId;
      }

      id = R.id.btnTimeFormat4;
      TextView btnTimeFormat4 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeFormat4 == null) {
        break missingId;
      }

      // The last TextView lookup; it and toolbar are checked after all the numbered ones.
      id = R.id.btnTrue;
      TextView btnTrue = ViewBindings.findChildViewById(rootView, id);
      if (btnTrue == null) {
        break missingId;
      }

      // The Toolbar is the androidx appcompat widget, not android.widget.Toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView happens only after all thirteen children were found, so a missing
      // child is reported before a wrong root type.
      return new ActivityGeneralFormatsBinding((LinearLayout) rootView, btnDateFormat1,
          btnDateFormat2, btnDateFormat3, btnDateFormat4, btnImperial, btnMagnetic, btnMetric,
          btnTimeFormat1, btnTimeFormat2, btnTimeFormat3, btnTimeFormat4, btnTrue, toolbar);
    }
    // getResourceName turns the failing id back into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
