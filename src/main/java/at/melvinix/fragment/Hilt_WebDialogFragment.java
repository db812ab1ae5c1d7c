package at.melvinix.fragment;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import at.melvinix.SmatricsApplication;

/**
 * Fills the injectable fields from the app component once, when the fragment is first attached.
 */
public abstract class Hilt_WebDialogFragment extends DialogFragment {
  private boolean injected = false;

  Hilt_WebDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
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
      SmatricsApplication.getComponent().injectWebDialogFragment((WebDialogFragment) this);
    }
  }
}
