/*
 * Declares the injection entry point for a HomeChargingSubmitNewPriceDialogFragment instance.
 */
package at.melvinix.fragment;

public interface HomeChargingSubmitNewPriceDialogFragment_GeneratedInjector {
  void injectHomeChargingSubmitNewPriceDialogFragment(
      HomeChargingSubmitNewPriceDialogFragment homeChargingSubmitNewPriceDialogFragment);
}
