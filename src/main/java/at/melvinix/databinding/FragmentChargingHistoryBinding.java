/*
 * Binds the charging history layout to typed view references. inflate loads the layout and hands
 * its root to bind. bind looks up six required child views by id, and the private constructor
 * stores them with the root in final fields. An instance comes only from inflate or bind, and
 * getRoot returns the same view that bind received. If any required id has no view, bind throws a
 * NullPointerException naming that id instead of returning a partly filled binding.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentChargingHistoryBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, whose return type is narrowed to LinearLayout; bind
   * fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View plugsLine;

  @NonNull
  public final RecyclerView rvChargingHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvCardNumber;

  @NonNull
  public final TextView tvCardNumberTitle;

  @NonNull
  public final TextView tvNoLoadingData;

  private FragmentChargingHistoryBinding(@NonNull LinearLayout rootView, @NonNull View plugsLine,
      @NonNull RecyclerView rvChargingHistory, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvCardNumber, @NonNull TextView tvCardNumberTitle,
      @NonNull TextView tvNoLoadingData) {
    this.rootView = rootView;
    this.plugsLine = plugsLine;
    this.rvChargingHistory = rvChargingHistory;
    this.swipeRefresh = swipeRefresh;
    this.tvCardNumber = tvCardNumber;
    this.tvCardNumberTitle = tvCardNumberTitle;
    this.tvNoLoadingData = tvNoLoadingData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller has to add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false here, and attaching is done by hand below; the
    // parent is still passed so the inflater can build matching layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_charging_history, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargingHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.plugs_line;
      View plugsLine = ViewBindings.findChildViewById(rootView, id);
      if (plugsLine == null) {
        break missingId;
      }

      id = R.id.rv_charging_history;
      RecyclerView rvChargingHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvChargingHistory == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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

      id = R.id.tv_no_loading_data;
      TextView tvNoLoadingData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLoadingData == null) {
        break missingId;
      }

      // The cast happens only after all six lookups succeed; a root that is not a LinearLayout
      // fails here with a ClassCastException.
      return new FragmentChargingHistoryBinding((LinearLayout) rootView, plugsLine,
          rvChargingHistory, swipeRefresh, tvCardNumber, tvCardNumberTitle, tvNoLoadingData);
    }
    // id still holds the last id tried. For example, if plugs_line is found but
    // rv_charging_history is not, the message gives rv_charging_history as a full resource name
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
