/*
 * Binds the home charging layout to fourteen typed child views: four material buttons, four linear
 * sections, a NonScrollListView, two relative layouts, a scroll view and two text views. inflate
 * loads the layout without attaching it, adds it to a parent only on request, and passes the root
 * to bind. bind looks up each id below that root and builds the instance only once every lookup
 * has found a view. The fields are public and final and are set once in the private constructor,
 * so callers read views straight from the binding instead of searching again. A missing id ends in
 * a NullPointerException that names it, never in a binding with a null field.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;
import at.melvinix.view.NonScrollListView;

import com.google.android.material.button.MaterialButton;

public final class FragmentHomeChargingBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. getRoot returns it, and bind obtains it by casting
   * the view passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCurrentPriceEdit;

  @NonNull
  public final MaterialButton btnFuturePriceExistingEdit;

  @NonNull
  public final MaterialButton btnFuturePriceMissingAdd;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final LinearLayout llCurrentPriceSection;

  @NonNull
  public final LinearLayout llFuturePriceExistingSection;

  @NonNull
  public final LinearLayout llFuturePriceMissingSection;

  @NonNull
  public final LinearLayout llPriceHistory;

  @NonNull
  public final NonScrollListView lvHistory;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlProgressBarLoading;

  @NonNull
  public final ScrollView svContentLoadingFinished;

  @NonNull
  public final TextView tvCurrentPriceStartDate;

  @NonNull
  public final TextView tvFuturePriceExistingStartDate;

  private FragmentHomeChargingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCurrentPriceEdit,
      @NonNull MaterialButton btnFuturePriceExistingEdit,
      @NonNull MaterialButton btnFuturePriceMissingAdd, @NonNull MaterialButton btnRetry,
      @NonNull LinearLayout llCurrentPriceSection, @NonNull LinearLayout llFuturePriceExistingSection,
      @NonNull LinearLayout llFuturePriceMissingSection, @NonNull LinearLayout llPriceHistory,
      @NonNull NonScrollListView lvHistory, @NonNull RelativeLayout rlError,
      @NonNull RelativeLayout rlProgressBarLoading, @NonNull ScrollView svContentLoadingFinished,
      @NonNull TextView tvCurrentPriceStartDate,
      @NonNull TextView tvFuturePriceExistingStartDate) {
    this.rootView = rootView;
    this.btnCurrentPriceEdit = btnCurrentPriceEdit;
    this.btnFuturePriceExistingEdit = btnFuturePriceExistingEdit;
    this.btnFuturePriceMissingAdd = btnFuturePriceMissingAdd;
    this.btnRetry = btnRetry;
    this.llCurrentPriceSection = llCurrentPriceSection;
    this.llFuturePriceExistingSection = llFuturePriceExistingSection;
    this.llFuturePriceMissingSection = llFuturePriceMissingSection;
    this.llPriceHistory = llPriceHistory;
    this.lvHistory = lvHistory;
    this.rlError = rlError;
    this.rlProgressBarLoading = rlProgressBarLoading;
    this.svContentLoadingFinished = svContentLoadingFinished;
    this.tvCurrentPriceStartDate = tvCurrentPriceStartDate;
    this.tvFuturePriceExistingStartDate = tvFuturePriceExistingStartDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeChargingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the caller must place getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. Passing the parent with false lets it build fitting
    // layout parameters, while the explicit addView below decides whether the root joins the
    // parent.
    View root = inflater.inflate(R.layout.fragment_home_charging, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeChargingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. If both btn_retry
      // and rl_error are absent, the block exits at btn_retry because it is checked first.
      id = R.id.btn_current_price_edit;
      MaterialButton btnCurrentPriceEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentPriceEdit == null) {
        break missingId;
      }

      id = R.id.btn_future_price_existing_edit;
      MaterialButton btnFuturePriceExistingEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnFuturePriceExistingEdit == null) {
        break missingId;
      }

      id = R.id.btn_future_price_missing_add;
      MaterialButton btnFuturePriceMissingAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnFuturePriceMissingAdd == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ll_current_price_section;
      LinearLayout llCurrentPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentPriceSection == null) {
        break missingId;
      }

      id = R.id.ll_future_price_existing_section;
      LinearLayout llFuturePriceExistingSection = ViewBindings.findChildViewById(rootView, id);
      if (llFuturePriceExistingSection == null) {
        break missingId;
      }

      id = R.id.ll_future_price_missing_section;
      LinearLayout llFuturePriceMissingSection = ViewBindings.findChildViewById(rootView, id);
      if (llFuturePriceMissingSection == null) {
        break missingId;
      }

      id = R.id.ll_price_history;
      LinearLayout llPriceHistory = ViewBindings.findChildViewById(rootView, id);
      if (llPriceHistory == null) {
        break missingId;
      }

      id = R.id.lv_history;
      // The generic lookup takes NonScrollListView from the variable's type, so a view of another
      // class under lv_history fails here with a ClassCastException instead of giving null.
      NonScrollListView lvHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvHistory == null) {
        break missingId;
      }

      id = R.id.rl_error;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.rl_progress_bar_loading;
      RelativeLayout rlProgressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressBarLoading == null) {
        break missingId;
      }

      id = R.id.sv_content_loading_finished;
      ScrollView svContentLoadingFinished = ViewBindings.findChildViewById(rootView, id);
      if (svContentLoadingFinished == null) {
        break missingId;
      }

      id = R.id.tv_current_price_start_date;
      TextView tvCurrentPriceStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPriceStartDate == null) {
        break missingId;
      }

      id = R.id.tv_future_price_existing_start_date;
      TextView tvFuturePriceExistingStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFuturePriceExistingStartDate == null) {
        break missingId;
      }

      // Reached only when all fourteen locals are non-null. The root's cast to LinearLayout can
      // still throw a ClassCastException if the layout's top view is of another type.
      return new FragmentHomeChargingBinding((LinearLayout) rootView, btnCurrentPriceEdit,
          btnFuturePriceExistingEdit, btnFuturePriceMissingAdd, btnRetry, llCurrentPriceSection,
          llFuturePriceExistingSection, llFuturePriceMissingSection, llPriceHistory, lvHistory,
          rlError, rlProgressBarLoading, svContentLoadingFinished, tvCurrentPriceStartDate,
          tvFuturePriceExistingStartDate);
    }
    // Turns the numeric id left by the failed step into its full resource name (package, type and
    // entry, for example for btn_current_price_edit) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning, so no caller can receive a binding
    // with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
