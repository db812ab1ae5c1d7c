/*
 * Binds the fragment_charging_history_detail layout, rooted at a ScrollView, to four typed child
 * fields. Callers either use inflate to build and bind in one step or call bind to wrap a tree
 * they already have. Both paths go through bind, which checks the four IDs in order and throws on
 * the first missing one, so every field of a returned binding is non-null.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;
import at.melvinix.view.NonScrollListView;

public final class FragmentChargingHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final LinearLayout llStationName;

  /**
   * An app-defined list type; the view under lv_charge_details must be a NonScrollListView, or
   * assigning the lookup result throws ClassCastException.
   */
  @NonNull
  public final NonScrollListView lvChargeDetails;

  @NonNull
  public final TextView tvStationName;

  private FragmentChargingHistoryDetailBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivArrowRight, @NonNull LinearLayout llStationName,
      @NonNull NonScrollListView lvChargeDetails, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.llStationName = llStationName;
    this.lvChargeDetails = lvChargeDetails;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargingHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargingHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_charging_history_detail, parent, false);
    // Attaching requires a non-null parent; with attachToParent true and no parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargingHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID that was looked up last, so breaking out of this block passes the
    // missing view's ID to the error below.
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.ll_station_name;
      LinearLayout llStationName = ViewBindings.findChildViewById(rootView, id);
      if (llStationName == null) {
        break missingId;
      }

      id = R.id.lv_charge_details;
      NonScrollListView lvChargeDetails = ViewBindings.findChildViewById(rootView, id);
      if (lvChargeDetails == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // Reached only after all four lookups found a view; a root that is not a ScrollView fails
      // the cast here.
      return new FragmentChargingHistoryDetailBinding((ScrollView) rootView, ivArrowRight,
          llStationName, lvChargeDetails, tvStationName);
    }
    // The message names the first missing ID in lookup order: if iv_arrow_right and
    // tv_station_name are both absent, it reports iv_arrow_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
