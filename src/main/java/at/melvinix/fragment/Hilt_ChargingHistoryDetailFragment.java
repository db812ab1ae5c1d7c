/*
 * The package-private constructor lets only classes in this package extend it, and inject casts
 * this to ChargingHistoryDetailFragment, so a subclass must be that type. Injection runs after
 * super.onAttach, and overriding onAttach requires calling super.
 */
package at.melvinix.fragment;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import at.melvinix.SmatricsApplication;
import at.melvinix.core.BaseFragment;

/**
 * Fills the injectable fields from the app component once, when the fragment is first attached.
 */
public abstract class Hilt_ChargingHistoryDetailFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_ChargingHistoryDetailFragment(int layoutId) {
    super(layoutId);
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      SmatricsApplication.getComponent().injectChargingHistoryDetailFragment((ChargingHistoryDetailFragment) this);
    }
  }
}
