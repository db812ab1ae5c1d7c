/*
 * Declares the injection entry point for a HomeChargingFragment instance.
 */
package at.melvinix.fragment;

public interface HomeChargingFragment_GeneratedInjector {
  void injectHomeChargingFragment(HomeChargingFragment homeChargingFragment);
}
