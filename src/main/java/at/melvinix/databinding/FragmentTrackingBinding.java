/*
 * Binds the fragment_tracking layout, rooted at a LinearLayout, to its single SwitchMaterial.
 * inflate builds the tree and passes it to bind, which looks up switch_tracking and throws a
 * NullPointerException naming that ID if it is absent.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentTrackingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as SwitchMaterial, so the view under switch_tracking must be of that type, or
   * assigning the lookup result fails.
   */
  @NonNull
  public final SwitchMaterial switchTracking;

  private FragmentTrackingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchMaterial switchTracking) {
    this.rootView = rootView;
    this.switchTracking = switchTracking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tracking, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switch_tracking;
      SwitchMaterial switchTracking = ViewBindings.findChildViewById(rootView, id);
      if (switchTracking == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new FragmentTrackingBinding((LinearLayout) rootView, switchTracking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
