/*
 * inflate always inflates with attachToParent false, so the parent only supplies layout params,
 * and then adds the view itself when asked. bind finds recView and then toolbar below the root and
 * casts the root to LinearLayout. The binding is built only if both are found; otherwise it throws
 * NullPointerException naming the missing id.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;

/**
 * Holds typed references to the views of activity_coordinate_formats. Fields are final and non-null
 * once bind returns.
 */
public final class ActivityCoordinateFormatsBinding implements ViewBinding {
  /**
   * The inflated layout's root, handed out through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so a binding comes only from bind, after both children have been checked.
   */
  private ActivityCoordinateFormatsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recView = recView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoordinateFormatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoordinateFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_coordinate_formats, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoordinateFormatsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.recView;
      // findChildViewById searches below rootView, not rootView itself.
      RecyclerView recView = ViewBindings.findChildViewById(rootView, id);
      if (recView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root isn't a LinearLayout.
      return new ActivityCoordinateFormatsBinding((LinearLayout) rootView, recView, toolbar);
    }
    // getResourceName gives the full "package:id/name" form of the id left by the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
