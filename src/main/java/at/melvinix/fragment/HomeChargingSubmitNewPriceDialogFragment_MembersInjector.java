/*
 * Fills the two use case fields of a HomeChargingSubmitNewPriceDialogFragment. The constructor or
 * create stores a provider for each field. injectMembers gets a value from each provider and
 * passes it to the matching static method, which assigns the field. Unlike the fragment injectors,
 * it sets no BaseFragment repository fields.
 */
package at.melvinix.fragment;

import at.melvinix.usecases.SubmitNewHomeChargingPriceUseCase;
import at.melvinix.usecases.UpdateHomeChargingPriceUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeChargingSubmitNewPriceDialogFragment_MembersInjector implements MembersInjector<HomeChargingSubmitNewPriceDialogFragment> {
  private final Provider<SubmitNewHomeChargingPriceUseCase> submitNewHomeChargingPriceUseCaseProvider;

  private final Provider<UpdateHomeChargingPriceUseCase> updateHomeChargingPriceUseCaseProvider;

  public HomeChargingSubmitNewPriceDialogFragment_MembersInjector(
      Provider<SubmitNewHomeChargingPriceUseCase> submitNewHomeChargingPriceUseCaseProvider,
      Provider<UpdateHomeChargingPriceUseCase> updateHomeChargingPriceUseCaseProvider) {
    this.submitNewHomeChargingPriceUseCaseProvider = submitNewHomeChargingPriceUseCaseProvider;
    this.updateHomeChargingPriceUseCaseProvider = updateHomeChargingPriceUseCaseProvider;
  }

  public static MembersInjector<HomeChargingSubmitNewPriceDialogFragment> create(
      Provider<SubmitNewHomeChargingPriceUseCase> submitNewHomeChargingPriceUseCaseProvider,
      Provider<UpdateHomeChargingPriceUseCase> updateHomeChargingPriceUseCaseProvider) {
    return new HomeChargingSubmitNewPriceDialogFragment_MembersInjector(submitNewHomeChargingPriceUseCaseProvider, updateHomeChargingPriceUseCaseProvider);
  }

  /**
   * The submit use case is set before the update use case; each call asks both providers again.
   */
  @Override
  public void injectMembers(HomeChargingSubmitNewPriceDialogFragment instance) {
    injectSubmitNewHomeChargingPriceUseCase(instance, submitNewHomeChargingPriceUseCaseProvider.get());
    injectUpdateHomeChargingPriceUseCase(instance, updateHomeChargingPriceUseCaseProvider.get());
  }

  /**
   * Direct field assignment, so the fragment's field must be visible from this package.
   */
  public static void injectSubmitNewHomeChargingPriceUseCase(
      HomeChargingSubmitNewPriceDialogFragment instance,
      SubmitNewHomeChargingPriceUseCase submitNewHomeChargingPriceUseCase) {
    instance.submitNewHomeChargingPriceUseCase = submitNewHomeChargingPriceUseCase;
  }

  /**
   * Same direct assignment, for the update use case field.
   */
  public static void injectUpdateHomeChargingPriceUseCase(
      HomeChargingSubmitNewPriceDialogFragment instance,
      UpdateHomeChargingPriceUseCase updateHomeChargingPriceUseCase) {
    instance.updateHomeChargingPriceUseCase = updateHomeChargingPriceUseCase;
  }
}
