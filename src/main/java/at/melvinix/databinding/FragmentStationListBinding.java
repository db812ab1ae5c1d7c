/*
 * Binds the fragment_station_list layout, rooted at a LinearLayout, to an image button, a
 * RecyclerView and two text views. inflate builds the tree and passes it to bind, which can also
 * be called on an existing tree. bind looks up the four IDs in a fixed order and throws a
 * NullPointerException naming the first missing one. Every field of a returned binding is
 * therefore non-null.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentStationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnStationFilter;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final TextView tvStationListEmpty;

  @NonNull
  public final TextView tvStationSearch;

  private FragmentStationListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnStationFilter, @NonNull RecyclerView rvStations,
      @NonNull TextView tvStationListEmpty, @NonNull TextView tvStationSearch) {
    this.rootView = rootView;
    this.btnStationFilter = btnStationFilter;
    this.rvStations = rvStations;
    this.tvStationListEmpty = tvStationListEmpty;
    this.tvStationSearch = tvStationSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back even when a parent is given; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_station_list, parent, false);
    // Attaching happens only when attachToParent is true, and it then needs a non-null parent, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationListBinding bind(@NonNull View rootView) {
    int id;
    // Writing id before each check keeps the failing ID available after a break, so the message
    // below can name it.
    missingId: {
      id = R.id.btn_station_filter;
      ImageButton btnStationFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnStationFilter == null) {
        break missingId;
      }

      // Lookups run in this order: if rv_stations and tv_station_search are both absent, the error
      // names rv_stations, because the check for tv_station_search is never reached.
      id = R.id.rv_stations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.tv_station_list_empty;
      TextView tvStationListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStationListEmpty == null) {
        break missingId;
      }

      id = R.id.tv_station_search;
      TextView tvStationSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvStationSearch == null) {
        break missingId;
      }

      // Reached only when all four views were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentStationListBinding((LinearLayout) rootView, btnStationFilter, rvStations,
          tvStationListEmpty, tvStationSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view by its resource name, so no binding is returned with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
