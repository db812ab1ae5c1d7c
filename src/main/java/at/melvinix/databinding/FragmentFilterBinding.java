/*
 * Binds the fragment_filter layout, rooted at a LinearLayout, to two buttons, a container and a
 * switch. inflate creates the view tree and passes it to bind. bind resolves the four IDs in a
 * fixed order and throws a NullPointerException naming the first one that is absent, so a returned
 * binding has every field set.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFilterApply;

  @NonNull
  public final ImageButton btnFilterClose;

  @NonNull
  public final LinearLayout llFilterPlugTypes;

  /**
   * Declared as SwitchCompat, so the view under switch_use_filter must be a SwitchCompat or a
   * subclass, or assigning the lookup result fails.
   */
  @NonNull
  public final SwitchCompat switchUseFilter;

  private FragmentFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnFilterApply,
      @NonNull ImageButton btnFilterClose, @NonNull LinearLayout llFilterPlugTypes,
      @NonNull SwitchCompat switchUseFilter) {
    this.rootView = rootView;
    this.btnFilterApply = btnFilterApply;
    this.btnFilterClose = btnFilterClose;
    this.llFilterPlugTypes = llFilterPlugTypes;
    this.switchUseFilter = switchUseFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent true, the root is added to
    // it below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its null check, so an early break leaves id naming the lookup that
    // failed.
    missingId: {
      // Checked first, so a layout missing both btn_filter_apply and switch_use_filter reports
      // btn_filter_apply.
      id = R.id.btn_filter_apply;
      Button btnFilterApply = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterApply == null) {
        break missingId;
      }

      id = R.id.btn_filter_close;
      ImageButton btnFilterClose = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterClose == null) {
        break missingId;
      }

      id = R.id.ll_filter_plug_types;
      LinearLayout llFilterPlugTypes = ViewBindings.findChildViewById(rootView, id);
      if (llFilterPlugTypes == null) {
        break missingId;
      }

      id = R.id.switch_use_filter;
      SwitchCompat switchUseFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchUseFilter == null) {
        break missingId;
      }

      // The root given to bind must be a LinearLayout, otherwise this cast throws
      // ClassCastException.
      return new FragmentFilterBinding((LinearLayout) rootView, btnFilterApply, btnFilterClose,
          llFilterPlugTypes, switchUseFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
