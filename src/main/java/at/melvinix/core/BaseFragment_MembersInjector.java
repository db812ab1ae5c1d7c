/*
 * Static setters, each writing one shared repository into a BaseFragment. The private constructor
 * means the class is never instantiated.
 */
package at.melvinix.core;

import at.melvinix.domain.repository.ChargingLocationRepository;
import at.melvinix.domain.repository.ChargingProcessRepository;
import at.melvinix.domain.repository.CustomerRepository;

public final class BaseFragment_MembersInjector {
  private BaseFragment_MembersInjector() {
  }

  public static void injectCustomerRepository(BaseFragment instance,
      CustomerRepository customerRepository) {
    // Writes the public backing field that Kotlin exposes for a lateinit property, so no setter is
    // called; the other two methods work the same way.
    instance.customerRepository = customerRepository;
  }

  public static void injectChargingProcessRepository(BaseFragment instance,
      ChargingProcessRepository chargingProcessRepository) {
    instance.chargingProcessRepository = chargingProcessRepository;
  }

  public static void injectChargingLocationRepository(BaseFragment instance,
      ChargingLocationRepository chargingLocationRepository) {
    instance.chargingLocationRepository = chargingLocationRepository;
  }
}
