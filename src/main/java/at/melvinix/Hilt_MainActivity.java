/*
 * Hooks MainActivity's field injection onto the activity's context-available callback. The
 * injected flag makes every later call of inject do nothing, so the fields are set only once per
 * instance.
 */
package at.melvinix;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import at.melvinix.core.BaseActivity;

/**
 * Injects MainActivity's fields through the app component once the context is available.
 */
public abstract class Hilt_MainActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_MainActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // This cast holds only when the instance is a MainActivity.
      SmatricsApplication.getComponent().injectMainActivity((MainActivity) this);
    }
  }
}
