/*
 * Wraps the list_item_history_charge layout, whose FrameLayout root holds a ConstraintLayout group
 * plus price, date, station-name and empty-state texts. The inflate overloads build the view tree
 * and hand it to bind, which resolves the five children by id one after another. All five are
 * required, and the first missing one ends in a NullPointerException naming its id. The fields are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class ListItemHistoryChargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clNonEmpty;

  @NonNull
  public final TextView tvChargingDate;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStationName;

  private ListItemHistoryChargeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clNonEmpty, @NonNull TextView tvChargingDate,
      @NonNull TextView tvEmpty, @NonNull TextView tvPrice, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.clNonEmpty = clNonEmpty;
    this.tvChargingDate = tvChargingDate;
    this.tvEmpty = tvEmpty;
    this.tvPrice = tvPrice;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistoryChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistoryChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent here only shapes the layout params of the new root. The root is added to the
    // parent afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_history_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistoryChargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_non_empty;
      // findChildViewById searches each child's subtree below rootView, so the texts are found
      // even if they sit inside clNonEmpty.
      ConstraintLayout clNonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clNonEmpty == null) {
        break missingId;
      }

      id = R.id.tv_charging_date;
      TextView tvChargingDate = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingDate == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // The cast to FrameLayout matches the declared root type, so a layout whose root is another
      // view type fails with ClassCastException.
      return new ListItemHistoryChargeBinding((FrameLayout) rootView, clNonEmpty, tvChargingDate,
          tvEmpty, tvPrice, tvStationName);
    }
    // Runs only after a break. getResourceName turns the int id back into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
