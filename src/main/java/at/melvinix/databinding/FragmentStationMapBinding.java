/*
 * Binds the fragment_station_map layout, rooted at a LinearLayout, to a filter button, a
 * search-bar container, a FrameLayout and two text views. inflate creates the view tree and passes
 * it to bind, and bind can also wrap a tree the caller already holds. bind resolves the five IDs
 * in a fixed order and stops at the first one that is absent, throwing a NullPointerException with
 * that ID's resource name. A returned binding thus has all five fields set.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentStationMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnStationFilter;

  @NonNull
  public final LinearLayout llStationSearchBar;

  /**
   * Declared only as FrameLayout; bind looks it up and stores it but adds nothing inside it.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView tvStationCount;

  @NonNull
  public final TextView tvStationSearch;

  private FragmentStationMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnStationFilter, @NonNull LinearLayout llStationSearchBar,
      @NonNull FrameLayout mapContainer, @NonNull TextView tvStationCount,
      @NonNull TextView tvStationSearch) {
    this.rootView = rootView;
    this.btnStationFilter = btnStationFilter;
    this.llStationSearchBar = llStationSearchBar;
    this.mapContainer = mapContainer;
    this.tvStationCount = tvStationCount;
    this.tvStationSearch = tvStationSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; with attachToRoot false, the returned
    // view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_station_map, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves the missing view's ID there
    // for the error message.
    missingId: {
      // The ID btn_station_filter is also bound in fragment_station_list, but each binding looks
      // it up only within its own root.
      id = R.id.btn_station_filter;
      ImageButton btnStationFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnStationFilter == null) {
        break missingId;
      }

      id = R.id.ll_station_search_bar;
      LinearLayout llStationSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llStationSearchBar == null) {
        break missingId;
      }

      // If map_container and tv_station_count are both absent, only map_container is reported,
      // because lookups stop at the first miss.
      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.tv_station_count;
      TextView tvStationCount = ViewBindings.findChildViewById(rootView, id);
      if (tvStationCount == null) {
        break missingId;
      }

      id = R.id.tv_station_search;
      TextView tvStationSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvStationSearch == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentStationMapBinding((LinearLayout) rootView, btnStationFilter,
          llStationSearchBar, mapContainer, tvStationCount, tvStationSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
