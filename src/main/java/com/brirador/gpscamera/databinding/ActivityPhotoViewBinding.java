/*
 * Holds typed references to the views of the photo-viewing layout, so callers can reach them
 * without looking up ids themselves. A caller either inflates the layout with one of the inflate
 * overloads or passes an existing root view to bind. Both routes end in bind, which looks up every
 * required child by id and fails on the first one that is absent. When all are present, bind
 * passes them to the private constructor. The result never changes afterwards: every field is
 * final and set once, and getRoot returns the same root view that bind received.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;
import com.brirador.gpscamera.widgets.ViewPagerFixed;

/**
 * Implements ViewBinding, so code that accepts any binding can reach this layout's root through
 * getRoot.
 */
public final class ActivityPhotoViewBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot; bind stores here the very
   * view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root, because bind takes it from the root view itself rather
   * than from a child lookup.
   */
  @NonNull
  public final RelativeLayout activityGallery;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final RelativeLayout layBar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPagerFixed viewPager;

  @NonNull
  public final View viewShadow1;

  @NonNull
  public final View viewShadow2;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityPhotoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityGallery, @NonNull RelativeLayout bottomBar,
      @NonNull ImageView btnBack, @NonNull ImageView btnDelete, @NonNull ImageView btnShare,
      @NonNull RelativeLayout layBar, @NonNull TextView txtTitle,
      @NonNull ViewPagerFixed viewPager, @NonNull View viewShadow1, @NonNull View viewShadow2) {
    this.rootView = rootView;
    this.activityGallery = activityGallery;
    this.bottomBar = bottomBar;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.layBar = layBar;
    this.txtTitle = txtTitle;
    this.viewPager = viewPager;
    this.viewShadow1 = viewShadow1;
    this.viewShadow2 = viewShadow2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no parent-derived layout params
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return the parent and
    // bind would then search the wrong view; the parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_photo_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with a
      // ClassCastException rather than a missing-view error.
      RelativeLayout activityGallery = (RelativeLayout) rootView;

      id = R.id.bottomBar;
      // Lookups run in declaration order; if both bottomBar and btnBack were absent, only
      // bottomBar would be reported.
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layBar;
      RelativeLayout layBar = ViewBindings.findChildViewById(rootView, id);
      if (layBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewShadow1;
      View viewShadow1 = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow1 == null) {
        break missingId;
      }

      id = R.id.viewShadow2;
      View viewShadow2 = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow2 == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; rootView is passed twice, once as the
      // private root and once as activityGallery.
      return new ActivityPhotoViewBinding((RelativeLayout) rootView, activityGallery, bottomBar,
          btnBack, btnDelete, btnShare, layBar, txtTitle, viewPager, viewShadow1, viewShadow2);
    }
    // Reached only through a break, so id holds the first id that was not found; getResourceName
    // turns it into a readable name such as package:id/btnBack for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure: a layout with any child missing always ends in this
    // exception, never in a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
