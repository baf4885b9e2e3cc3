/*
 * Gives typed access to the views of the settings layout: seven container views, thirteen
 * ImageViews, one Toolbar and fifteen TextViews. inflate loads the layout and hands it to bind.
 * bind looks up each child by id, in the order the fields are declared, and stops at the first one
 * it cannot find, reporting that view's resource name. Only when every child is present does it
 * build the binding through the private constructor. Unlike the photo and splash bindings, the
 * root is not also published as a named field; it is reachable only through getRoot.
 */
package com.brirador.gpscamera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirador.gpscamera.R;
import com.brirador.gpscamera.utils.BounceConstraintLayout;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; it is the view passed to bind, cast to ConstraintLayout
   * only after every child was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Six of the seven container fields are typed BounceConstraintLayout; if the layout tag under
   * one of their ids changes without the field type, bind throws a ClassCastException at that
   * lookup's assignment.
   */
  @NonNull
  public final BounceConstraintLayout btnCoordFormats;

  @NonNull
  public final BounceConstraintLayout btnFeedback;

  @NonNull
  public final BounceConstraintLayout btnGeneralFormats;

  @NonNull
  public final BounceConstraintLayout btnRateUs;

  /**
   * Declared as plain ConstraintLayout, so any ConstraintLayout or subclass under this id
   * satisfies it, while the Bounce-typed fields need that type or a subclass.
   */
  @NonNull
  public final ConstraintLayout btnRemoveAds;

  @NonNull
  public final BounceConstraintLayout btnShare;

  @NonNull
  public final BounceConstraintLayout btnStampFonts;

  /**
   * Each field name matches the R.id constant bind uses to find it; for example, icArrow3 comes
   * from R.id.icArrow3, so renaming an id renames the field.
   */
  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ImageView icArrow1;

  @NonNull
  public final ImageView icArrow3;

  @NonNull
  public final ImageView icArrow4;

  @NonNull
  public final ImageView icArrow5;

  @NonNull
  public final ImageView icArrow6;

  @NonNull
  public final ImageView icCoord;

  @NonNull
  public final ImageView icFeedback;

  @NonNull
  public final ImageView icFont;

  @NonNull
  public final ImageView icGlobal;

  @NonNull
  public final ImageView icRateUs;

  @NonNull
  public final ImageView icRemoveAds;

  @NonNull
  public final ImageView icShare;

  @NonNull
  public final TextView lbRateUs;

  @NonNull
  public final TextView lblCoord;

  @NonNull
  public final TextView lblDesc;

  @NonNull
  public final TextView lblFeedback;

  @NonNull
  public final TextView lblFeedbackDesc;

  @NonNull
  public final TextView lblFonts;

  @NonNull
  public final TextView lblFontsDesc;

  @NonNull
  public final TextView lblGeneral;

  @NonNull
  public final TextView lblGeneralDesc;

  @NonNull
  public final TextView lblRateUsDesc;

  @NonNull
  public final TextView lblRemoveAds;

  @NonNull
  public final TextView lblRemoveAdsDesc;

  @NonNull
  public final TextView lblShare;

  @NonNull
  public final TextView lblShareDesc;

  /**
   * The androidx appcompat Toolbar, not android.widget.Toolbar; the layout must use a matching
   * class, or the lookup's assignment fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAppVersion;

  /**
   * Takes the root plus every child in field order; it is private, so bind is its only caller and
   * all arguments are already non-null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BounceConstraintLayout btnCoordFormats,
      @NonNull BounceConstraintLayout btnFeedback,
      @NonNull BounceConstraintLayout btnGeneralFormats,
      @NonNull BounceConstraintLayout btnRateUs,
      @NonNull ConstraintLayout btnRemoveAds,
      @NonNull BounceConstraintLayout btnShare,
      @NonNull BounceConstraintLayout btnStampFonts,
      @NonNull ImageView icArrow,
      @NonNull ImageView icArrow1,
      @NonNull ImageView icArrow3,
      @NonNull ImageView icArrow4,
      @NonNull ImageView icArrow5,
      @NonNull ImageView icArrow6,
      @NonNull ImageView icCoord,
      @NonNull ImageView icFeedback,
      @NonNull ImageView icFont,
      @NonNull ImageView icGlobal,
      @NonNull ImageView icRateUs,
      @NonNull ImageView icRemoveAds,
      @NonNull ImageView icShare,
      @NonNull TextView lbRateUs,
      @NonNull TextView lblCoord,
      @NonNull TextView lblDesc,
      @NonNull TextView lblFeedback,
      @NonNull TextView lblFeedbackDesc,
      @NonNull TextView lblFonts,
      @NonNull TextView lblFontsDesc,
      @NonNull TextView lblGeneral,
      @NonNull TextView lblGeneralDesc,
      @NonNull TextView lblRateUsDesc,
      @NonNull TextView lblRemoveAds,
      @NonNull TextView lblRemoveAdsDesc,
      @NonNull TextView lblShare,
      @NonNull TextView lblShareDesc,
      @NonNull Toolbar toolbar,
      @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.btnCoordFormats = btnCoordFormats;
    this.btnFeedback = btnFeedback;
    this.btnGeneralFormats = btnGeneralFormats;
    this.btnRateUs = btnRateUs;
    this.btnRemoveAds = btnRemoveAds;
    this.btnShare = btnShare;
    this.btnStampFonts = btnStampFonts;
    this.icArrow = icArrow;
    this.icArrow1 = icArrow1;
    this.icArrow3 = icArrow3;
    this.icArrow4 = icArrow4;
    this.icArrow5 = icArrow5;
    this.icArrow6 = icArrow6;
    this.icCoord = icCoord;
    this.icFeedback = icFeedback;
    this.icFont = icFont;
    this.icGlobal = icGlobal;
    this.icRateUs = icRateUs;
    this.icRemoveAds = icRemoveAds;
    this.icShare = icShare;
    this.lbRateUs = lbRateUs;
    this.lblCoord = lblCoord;
    this.lblDesc = lblDesc;
    this.lblFeedback = lblFeedback;
    this.lblFeedbackDesc = lblFeedbackDesc;
    this.lblFonts = lblFonts;
    this.lblFontsDesc = lblFontsDesc;
    this.lblGeneral = lblGeneral;
    this.lblGeneralDesc = lblGeneralDesc;
    this.lblRateUsDesc = lblRateUsDesc;
    this.lblRemoveAds = lblRemoveAds;
    this.lblRemoveAdsDesc = lblRemoveAdsDesc;
    this.lblShare = lblShare;
    this.lblShareDesc = lblShareDesc;
    this.toolbar = toolbar;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, which is the same view bind received; for callers of inflate, that
    // is the inflated layout's root.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root gets no parent-derived layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true the inflater would return the parent
    // and bind would look up ids in it; the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    // Binding runs after the add, so if a lookup fails, the root is still left attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block exists only to be broken out of: each failed lookup breaks with id set to
    // that view's id, and the code after the block turns it into an error.
    missingId: {
      // Lookups follow field order, starting here; if both btnFeedback and toolbar were absent,
      // only btnFeedback would be reported because it comes first.
      id = R.id.btnCoordFormats;
      // findChildViewById returns the view found inside rootView under this id, or null when there
      // is none; the assignment then casts it to the local's declared type.
      BounceConstraintLayout btnCoordFormats = ViewBindings.findChildViewById(rootView, id);
      if (btnCoordFormats == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      BounceConstraintLayout btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnGeneralFormats;
      BounceConstraintLayout btnGeneralFormats = ViewBindings.findChildViewById(rootView, id);
      if (btnGeneralFormats == null) {
        break missingId;
      }

      id = R.id.btnRateUs;
      BounceConstraintLayout btnRateUs = ViewBindings.findChildViewById(rootView, id);
      if (btnRateUs == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      // Looked up as ConstraintLayout to match its field; the Bounce-typed lookups around it would
      // throw if their view were a plain ConstraintLayout.
      ConstraintLayout btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btnShare;
      BounceConstraintLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStampFonts;
      BounceConstraintLayout btnStampFonts = ViewBindings.findChildViewById(rootView, id);
      if (btnStampFonts == null) {
        break missingId;
      }

      id = R.id.icArrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      id = R.id.icArrow1;
      ImageView icArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (icArrow1 == null) {
        break missingId;
      }

      id = R.id.icArrow3;
      ImageView icArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (icArrow3 == null) {
        break missingId;
      }

      id = R.id.icArrow4;
      ImageView icArrow4 = ViewBindings.findChildViewById(rootView, id);
      if (icArrow4 == null) {
        break missingId;
      }

      id = R.id.icArrow5;
      ImageView icArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (icArrow5 == null) {
        break missingId;
      }

      id = R.id.icArrow6;
      ImageView icArrow6 = ViewBindings.findChildViewById(rootView, id);
      if (icArrow6 == null) {
        break missingId;
      }

      id = R.id.icCoord;
      ImageView icCoord = ViewBindings.findChildViewById(rootView, id);
      if (icCoord == null) {
        break missingId;
      }

      id = R.id.icFeedback;
      ImageView icFeedback = ViewBindings.findChildViewById(rootView, id);
      if (icFeedback == null) {
        break missingId;
      }

      id = R.id.icFont;
      ImageView icFont = ViewBindings.findChildViewById(rootView, id);
      if (icFont == null) {
        break missingId;
      }

      id = R.id.icGlobal;
      ImageView icGlobal = ViewBindings.findChildViewById(rootView, id);
      if (icGlobal == null) {
        break missingId;
      }

      id = R.id.icRateUs;
      ImageView icRateUs = ViewBindings.findChildViewById(rootView, id);
      if (icRateUs == null) {
        break missingId;
      }

      id = R.id.icRemoveAds;
      ImageView icRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (icRemoveAds == null) {
        break missingId;
      }

      id = R.id.icShare;
      ImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.lbRateUs;
      TextView lbRateUs = ViewBindings.findChildViewById(rootView, id);
      if (lbRateUs == null) {
        break missingId;
      }

      id = R.id.lblCoord;
      TextView lblCoord = ViewBindings.findChildViewById(rootView, id);
      if (lblCoord == null) {
        break missingId;
      }

      id = R.id.lblDesc;
      TextView lblDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblDesc == null) {
        break missingId;
      }

      id = R.id.lblFeedback;
      TextView lblFeedback = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedback == null) {
        break missingId;
      }

      id = R.id.lblFeedbackDesc;
      TextView lblFeedbackDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblFeedbackDesc == null) {
        break missingId;
      }

      id = R.id.lblFonts;
      TextView lblFonts = ViewBindings.findChildViewById(rootView, id);
      if (lblFonts == null) {
        break missingId;
      }

      id = R.id.lblFontsDesc;
      TextView lblFontsDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblFontsDesc == null) {
        break missingId;
      }

      id = R.id.lblGeneral;
      TextView lblGeneral = ViewBindings.findChildViewById(rootView, id);
      if (lblGeneral == null) {
        break missingId;
      }

      id = R.id.lblGeneralDesc;
      TextView lblGeneralDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblGeneralDesc == null) {
        break missingId;
      }

      id = R.id.lblRateUsDesc;
      TextView lblRateUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblRateUsDesc == null) {
        break missingId;
      }

      id = R.id.lblRemoveAds;
      TextView lblRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (lblRemoveAds == null) {
        break missingId;
      }

      id = R.id.lblRemoveAdsDesc;
      TextView lblRemoveAdsDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblRemoveAdsDesc == null) {
        break missingId;
      }

      id = R.id.lblShare;
      TextView lblShare = ViewBindings.findChildViewById(rootView, id);
      if (lblShare == null) {
        break missingId;
      }

      id = R.id.lblShareDesc;
      TextView lblShareDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblShareDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The assignment casts to the androidx Toolbar, so a platform Toolbar under this id throws a
      // ClassCastException instead of breaking out to the missing-id report.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last of the lookups; if it succeeds, every local is non-null and the constructor call
      // below is reached.
      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a missing child is reported first and a root
      // that is not a ConstraintLayout fails only once every child was found.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnCoordFormats, btnFeedback,
          btnGeneralFormats, btnRateUs, btnRemoveAds, btnShare, btnStampFonts, icArrow, icArrow1,
          icArrow3, icArrow4, icArrow5, icArrow6, icCoord, icFeedback, icFont, icGlobal, icRateUs,
          icRemoveAds, icShare, lbRateUs, lblCoord, lblDesc, lblFeedback, lblFeedbackDesc, lblFonts,
          lblFontsDesc, lblGeneral, lblGeneralDesc, lblRateUsDesc, lblRemoveAds, lblRemoveAdsDesc,
          lblShare, lblShareDesc, toolbar, txtAppVersion);
    }
    // Only reached by a break, so id is the first missing view's id; getResourceName gives a
    // readable form such as package:id/toolbar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: any missing child ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
