/*
 * Gives typed access to the list_item_station row, a LinearLayout showing a station's name,
 * address and EVSE count. inflate builds the row and calls bind. bind looks up the address, count
 * and name texts by id, in that order, then wraps them with the root in a holder of final fields.
 * The first view not found makes bind throw a NullPointerException that names its id.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class ListItemStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStationAddress;

  @NonNull
  public final TextView tvStationEvseCount;

  @NonNull
  public final TextView tvStationName;

  private ListItemStationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStationAddress,
      @NonNull TextView tvStationEvseCount, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.tvStationAddress = tvStationAddress;
    this.tvStationEvseCount = tvStationEvseCount;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_station, parent, false);
    if (attachToParent) {
      // parent is marked nullable, yet with attachToParent true a null parent throws
      // NullPointerException here. Attaching therefore needs a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_station_address;
      TextView tvStationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStationAddress == null) {
        break missingId;
      }

      id = R.id.tv_station_evse_count;
      TextView tvStationEvseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStationEvseCount == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root cast requires the layout's root to
      // be a LinearLayout.
      return new ListItemStationBinding((LinearLayout) rootView, tvStationAddress,
          tvStationEvseCount, tvStationName);
    }
    // Resolving the name from rootView's resources gives a message ending in id/tv_station_name
    // when that text is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
