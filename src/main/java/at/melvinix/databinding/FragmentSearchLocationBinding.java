/*
 * Binds the fragment_search_location layout, rooted at a LinearLayout, to a text field, two images
 * and a RecyclerView. inflate creates the tree and hands it to bind. bind checks the four IDs in
 * order and throws a NullPointerException naming the first one not found, so a returned binding
 * always carries all four views.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentSearchLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearchClose;

  @NonNull
  public final RecyclerView rvSearchResults;

  private FragmentSearchLocationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearchBar, @NonNull ImageView ivBack, @NonNull ImageView ivSearchClose,
      @NonNull RecyclerView rvSearchResults) {
    this.rootView = rootView;
    this.etSearchBar = etSearchBar;
    this.ivBack = ivBack;
    this.ivSearchClose = ivSearchClose;
    this.rvSearchResults = rvSearchResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent but returns
    // the layout root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_search_location, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchLocationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after an early break it still names the view that came back
    // null.
    missingId: {
      // Looked up first, so if both et_search_bar and rv_search_results are missing, only
      // et_search_bar appears in the error.
      id = R.id.et_search_bar;
      EditText etSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (etSearchBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search_close;
      ImageView ivSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClose == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentSearchLocationBinding((LinearLayout) rootView, etSearchBar, ivBack,
          ivSearchClose, rvSearchResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
