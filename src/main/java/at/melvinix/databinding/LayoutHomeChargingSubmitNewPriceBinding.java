/*
 * Binds the layout for submitting a new home charging price to eighteen child views: seven
 * material buttons, a price input, a cancel image, six linear sections, two relative layouts and
 * one plain Button. inflate loads the layout detached, adds it to a parent only on request, and
 * passes the root to bind. bind resolves every id beneath that root in a fixed order and calls the
 * private constructor only when all of them have been found. As a result, each public final field
 * is non-null for the binding's whole life. The first id without a view is reported through a
 * NullPointerException carrying its resource name.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

import com.google.android.material.button.MaterialButton;

public final class LayoutHomeChargingSubmitNewPriceBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and handed out by getRoot; bind produces it by
   * casting its argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDocumentChoose;

  @NonNull
  public final MaterialButton btnDocumentEdit;

  @NonNull
  public final MaterialButton btnOkAfterSuccess;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialButton btnStartDateChoose;

  @NonNull
  public final MaterialButton btnStartDateEdit;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText etPrice;

  @NonNull
  public final ImageView ivBtnCancel;

  @NonNull
  public final LinearLayout llDocumentAlreadySelectedSection;

  @NonNull
  public final LinearLayout llDocumentMissingSection;

  @NonNull
  public final LinearLayout llPriceSection;

  @NonNull
  public final LinearLayout llProgressBarLoading;

  @NonNull
  public final LinearLayout llStartDateAlreadySelectedSection;

  @NonNull
  public final LinearLayout llStartDateMissingSection;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlSuccess;

  /**
   * Declared as Button, so the lookup under tv_home_charging_add_price_title in bind must find a
   * Button or a subclass of it.
   */
  @NonNull
  public final Button tvHomeChargingAddPriceTitle;

  /**
   * Private so that instances come only from bind, which makes sure every argument was found; the
   * constructor itself checks nothing.
   */
  private LayoutHomeChargingSubmitNewPriceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDocumentChoose, @NonNull MaterialButton btnDocumentEdit,
      @NonNull MaterialButton btnOkAfterSuccess, @NonNull MaterialButton btnRetry,
      @NonNull MaterialButton btnStartDateChoose, @NonNull MaterialButton btnStartDateEdit,
      @NonNull MaterialButton btnSubmit, @NonNull EditText etPrice, @NonNull ImageView ivBtnCancel,
      @NonNull LinearLayout llDocumentAlreadySelectedSection,
      @NonNull LinearLayout llDocumentMissingSection, @NonNull LinearLayout llPriceSection,
      @NonNull LinearLayout llProgressBarLoading,
      @NonNull LinearLayout llStartDateAlreadySelectedSection,
      @NonNull LinearLayout llStartDateMissingSection, @NonNull RelativeLayout rlError,
      @NonNull RelativeLayout rlSuccess, @NonNull Button tvHomeChargingAddPriceTitle) {
    this.rootView = rootView;
    this.btnDocumentChoose = btnDocumentChoose;
    this.btnDocumentEdit = btnDocumentEdit;
    this.btnOkAfterSuccess = btnOkAfterSuccess;
    this.btnRetry = btnRetry;
    this.btnStartDateChoose = btnStartDateChoose;
    this.btnStartDateEdit = btnStartDateEdit;
    this.btnSubmit = btnSubmit;
    this.etPrice = etPrice;
    this.ivBtnCancel = ivBtnCancel;
    this.llDocumentAlreadySelectedSection = llDocumentAlreadySelectedSection;
    this.llDocumentMissingSection = llDocumentMissingSection;
    this.llPriceSection = llPriceSection;
    this.llProgressBarLoading = llProgressBarLoading;
    this.llStartDateAlreadySelectedSection = llStartDateAlreadySelectedSection;
    this.llStartDateMissingSection = llStartDateMissingSection;
    this.rlError = rlError;
    this.rlSuccess = rlSuccess;
    this.tvHomeChargingAddPriceTitle = tvHomeChargingAddPriceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, so changes made through it show in the live
    // layout.
    return rootView;
  }

  @NonNull
  public static LayoutHomeChargingSubmitNewPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: nothing is attached, and the caller places getRoot into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeChargingSubmitNewPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. The parent, if any, only shapes the
    // root's layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_home_charging_submit_new_price, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but no parent was given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeChargingSubmitNewPriceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the earliest one is
      // reported. For example, with btn_submit and rl_success both gone, the message names
      // btn_submit.
      id = R.id.btn_document_choose;
      MaterialButton btnDocumentChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnDocumentChoose == null) {
        break missingId;
      }

      id = R.id.btn_document_edit;
      MaterialButton btnDocumentEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnDocumentEdit == null) {
        break missingId;
      }

      id = R.id.btn_ok_after_success;
      MaterialButton btnOkAfterSuccess = ViewBindings.findChildViewById(rootView, id);
      if (btnOkAfterSuccess == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_start_date_choose;
      MaterialButton btnStartDateChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDateChoose == null) {
        break missingId;
      }

      id = R.id.btn_start_date_edit;
      MaterialButton btnStartDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDateEdit == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_price;
      // Each lookup's result type comes from the variable it is assigned to, so a view of another
      // class under et_price makes this line throw a ClassCastException instead of giving null.
      EditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      ImageView ivBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      // Lookups search the views below rootView, so these sections may sit at any depth in the
      // layout, not only as direct children.
      id = R.id.ll_document_already_selected_section;
      LinearLayout llDocumentAlreadySelectedSection = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentAlreadySelectedSection == null) {
        break missingId;
      }

      id = R.id.ll_document_missing_section;
      LinearLayout llDocumentMissingSection = ViewBindings.findChildViewById(rootView, id);
      if (llDocumentMissingSection == null) {
        break missingId;
      }

      id = R.id.ll_price_section;
      LinearLayout llPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (llPriceSection == null) {
        break missingId;
      }

      id = R.id.ll_progress_bar_loading;
      LinearLayout llProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBarLoading == null) {
        break missingId;
      }

      id = R.id.ll_start_date_already_selected_section;
      LinearLayout llStartDateAlreadySelectedSection = ViewBindings.findChildViewById(rootView, id);
      if (llStartDateAlreadySelectedSection == null) {
        break missingId;
      }

      id = R.id.ll_start_date_missing_section;
      LinearLayout llStartDateMissingSection = ViewBindings.findChildViewById(rootView, id);
      if (llStartDateMissingSection == null) {
        break missingId;
      }

      id = R.id.rl_error;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.rl_success;
      RelativeLayout rlSuccess = ViewBindings.findChildViewById(rootView, id);
      if (rlSuccess == null) {
        break missingId;
      }

      id = R.id.tv_home_charging_add_price_title;
      Button tvHomeChargingAddPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeChargingAddPriceTitle == null) {
        break missingId;
      }

      // All eighteen views are known to be non-null here; only the root's cast to LinearLayout can
      // still fail, with a ClassCastException.
      return new LayoutHomeChargingSubmitNewPriceBinding((LinearLayout) rootView,
          btnDocumentChoose, btnDocumentEdit, btnOkAfterSuccess, btnRetry, btnStartDateChoose,
          btnStartDateEdit, btnSubmit, etPrice, ivBtnCancel, llDocumentAlreadySelectedSection,
          llDocumentMissingSection, llPriceSection, llProgressBarLoading,
          llStartDateAlreadySelectedSection, llStartDateMissingSection, rlError, rlSuccess,
          tvHomeChargingAddPriceTitle);
    }
    // id is left at whichever lookup broke out, and getResourceName turns it into the full name
    // used in the message instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so that no partly filled binding can ever be built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
