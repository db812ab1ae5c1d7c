/*
 * Gives every activity built on it four objects from the app component: the customer, charging
 * process and charging location repositories, and the authorization manager. Both constructors
 * register a context-available listener that copies these four from
 * SmatricsApplication.getComponent(). Until that callback has run, the getters return null.
 */
package at.melvinix.core;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import at.melvinix.AppComponent;
import at.melvinix.SmatricsApplication;
import at.melvinix.data.network.b2c.AuthorizationManager;
import at.melvinix.domain.repository.ChargingLocationRepository;
import at.melvinix.domain.repository.ChargingProcessRepository;
import at.melvinix.domain.repository.CustomerRepository;

/**
 * Base of every activity of the app. The shared repositories are taken from the component as soon
 * as the context is available, before onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
  private CustomerRepository customerRepository;

  private ChargingProcessRepository chargingProcessRepository;

  private ChargingLocationRepository chargingLocationRepository;

  private AuthorizationManager authorizationManager;

  public BaseActivity() {
    super();
    // Both constructors need this call; a constructor added without it would leave all four fields
    // null.
    _initBaseActivity();
  }

  public BaseActivity(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
    _initBaseActivity();
  }

  private void _initBaseActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        AppComponent component = SmatricsApplication.getComponent();
        // Each read creates the member on first use and otherwise returns the component's existing
        // instance, so all activities share the same objects.
        customerRepository = component.getCustomerRepository();
        chargingProcessRepository = component.getChargingProcessRepository();
        chargingLocationRepository = component.getChargingLocationRepository();
        authorizationManager = component.getAuthorizationManager();
      }
    });
  }

  /**
   * Kotlin subclasses read this getter as the customerRepository property.
   */
  public CustomerRepository getCustomerRepository() {
    return customerRepository;
  }

  public ChargingProcessRepository getChargingProcessRepository() {
    return chargingProcessRepository;
  }

  public ChargingLocationRepository getChargingLocationRepository() {
    return chargingLocationRepository;
  }

  public AuthorizationManager getAuthorizationManager() {
    return authorizationManager;
  }
}
