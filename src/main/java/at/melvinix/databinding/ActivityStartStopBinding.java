/*
 * Binds the activity_start_stop layout to typed fields, so callers reach its seventeen child views
 * without looking them up by hand. A caller gets an instance from inflate, which builds the view
 * tree from the layout and hands it to bind, or calls bind directly on a tree it already has. bind
 * resolves each required child by ID in a fixed order and stops at the first one that is absent,
 * throwing with that ID's resource name. A returned binding therefore has a non-null reference in
 * every field.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import at.melvinix.R;
import at.melvinix.view.StartStopLoadingView;

/**
 * Holds only references set once at construction, so a view removed or replaced after bind is
 * still referenced here until a new binding is made.
 */
public final class ActivityStartStopBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed through getRoot; bind casts it to ScrollView, so the
   * layout must have a ScrollView as its root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final LinearLayout priceSection;

  @NonNull
  public final LinearLayout priceSumSection;

  @NonNull
  public final TextView tvAdditionalPriceInformation;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView tvCardNumberTitle;

  @NonNull
  public final TextView tvChargingDurationTime;

  @NonNull
  public final TextView tvChargingDurationTitle;

  @NonNull
  public final TextView tvEvseId;

  @NonNull
  public final TextView tvEvseName;

  @NonNull
  public final TextView tvEvseStatus;

  @NonNull
  public final TextView tvPriceSubtitle;

  @NonNull
  public final TextView tvPriceSum;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvStartTime;

  /**
   * An app-defined view type; the view under vs_start_stop_loading must be a StartStopLoadingView,
   * or assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final StartStopLoadingView vsStartStopLoading;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityStartStopBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnStart,
      @NonNull MaterialButton btnStop, @NonNull LinearLayout priceSection,
      @NonNull LinearLayout priceSumSection, @NonNull TextView tvAdditionalPriceInformation,
      @NonNull TextView tvCardNumber, @NonNull TextView tvCardNumberTitle,
      @NonNull TextView tvChargingDurationTime, @NonNull TextView tvChargingDurationTitle,
      @NonNull TextView tvEvseId, @NonNull TextView tvEvseName, @NonNull TextView tvEvseStatus,
      @NonNull TextView tvPriceSubtitle, @NonNull TextView tvPriceSum,
      @NonNull TextView tvPriceTitle, @NonNull TextView tvStartTime,
      @NonNull StartStopLoadingView vsStartStopLoading) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.priceSection = priceSection;
    this.priceSumSection = priceSumSection;
    this.tvAdditionalPriceInformation = tvAdditionalPriceInformation;
    this.tvCardNumber = tvCardNumber;
    this.tvCardNumberTitle = tvCardNumberTitle;
    this.tvChargingDurationTime = tvChargingDurationTime;
    this.tvChargingDurationTitle = tvChargingDurationTitle;
    this.tvEvseId = tvEvseId;
    this.tvEvseName = tvEvseName;
    this.tvEvseStatus = tvEvseStatus;
    this.tvPriceSubtitle = tvPriceSubtitle;
    this.tvPriceSum = tvPriceSum;
    this.tvPriceTitle = tvPriceTitle;
    this.tvStartTime = tvStartTime;
    this.vsStartStopLoading = vsStartStopLoading;
  }

  /**
   * Returns the ScrollView that bind received, declared with a narrower type than the View the
   * interface asks for, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityStartStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attaching is requested, it happens here and not inside
   * the inflater.
   */
  @NonNull
  public static ActivityStartStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that parent and still return the layout root itself, not the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_start_stop, parent, false);
    // With attachToParent true, parent must be non-null; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception comes only after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Inflates nothing; it works on any tree whose root is a ScrollView and that contains all
   * seventeen IDs.
   */
  @NonNull
  public static ActivityStartStopBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before checking the result, so breaking out of this labeled
    // block leaves id naming the view that was not found, and the code after the block reports it.
    missingId: {
      // Lookups run in this order and stop at the first miss: if both btn_start and tv_price_sum
      // are absent, only btn_start is reported.
      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.price_section;
      LinearLayout priceSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSection == null) {
        break missingId;
      }

      id = R.id.price_sum_section;
      LinearLayout priceSumSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSumSection == null) {
        break missingId;
      }

      id = R.id.tv_additional_price_information;
      TextView tvAdditionalPriceInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalPriceInformation == null) {
        break missingId;
      }

      id = R.id.tv_card_number;
      TextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_card_number_title;
      TextView tvCardNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_charging_duration_time;
      TextView tvChargingDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingDurationTime == null) {
        break missingId;
      }

      id = R.id.tv_charging_duration_title;
      TextView tvChargingDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_evse_id;
      TextView tvEvseId = ViewBindings.findChildViewById(rootView, id);
      if (tvEvseId == null) {
        break missingId;
      }

      id = R.id.tv_evse_name;
      TextView tvEvseName = ViewBindings.findChildViewById(rootView, id);
      if (tvEvseName == null) {
        break missingId;
      }

      id = R.id.tv_evse_status;
      TextView tvEvseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvEvseStatus == null) {
        break missingId;
      }

      id = R.id.tv_price_subtitle;
      TextView tvPriceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_price_sum;
      TextView tvPriceSum = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSum == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.vs_start_stop_loading;
      StartStopLoadingView vsStartStopLoading = ViewBindings.findChildViewById(rootView, id);
      if (vsStartStopLoading == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a ScrollView.
      return new ActivityStartStopBinding((ScrollView) rootView, btnStart, btnStop, priceSection,
          priceSumSection, tvAdditionalPriceInformation, tvCardNumber, tvCardNumberTitle,
          tvChargingDurationTime, tvChargingDurationTitle, tvEvseId, tvEvseName, tvEvseStatus,
          tvPriceSubtitle, tvPriceSum, tvPriceTitle, tvStartTime, vsStartStopLoading);
    }
    // Turns the integer ID into its full resource name in package:type/entry form, so the message
    // says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported with this exception, so no binding is ever returned with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
