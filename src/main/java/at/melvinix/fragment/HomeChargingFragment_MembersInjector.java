/*
 * Fills the injectable fields of a HomeChargingFragment from four Providers stored by the
 * constructor or by create. injectMembers first sets the three repository fields through
 * BaseFragment_MembersInjector, then sets the fragment's price-history use case through the static
 * method. That static method can also be called alone to set only that field. Nothing happens
 * until injectMembers runs, and each run asks every provider again.
 */
package at.melvinix.fragment;

import at.melvinix.core.BaseFragment_MembersInjector;
import at.melvinix.domain.repository.ChargingLocationRepository;
import at.melvinix.domain.repository.ChargingProcessRepository;
import at.melvinix.domain.repository.CustomerRepository;
import at.melvinix.usecases.GetHomeChargingPriceHistoryUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeChargingFragment_MembersInjector implements MembersInjector<HomeChargingFragment> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<ChargingProcessRepository> chargingProcessRepositoryProvider;

  private final Provider<ChargingLocationRepository> chargingLocationRepositoryProvider;

  /**
   * The only provider for a field declared on HomeChargingFragment itself; the other three fill
   * inherited fields.
   */
  private final Provider<GetHomeChargingPriceHistoryUseCase> getHomeChargingPriceHistoryUseCaseProvider;

  public HomeChargingFragment_MembersInjector(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ChargingProcessRepository> chargingProcessRepositoryProvider,
      Provider<ChargingLocationRepository> chargingLocationRepositoryProvider,
      Provider<GetHomeChargingPriceHistoryUseCase> getHomeChargingPriceHistoryUseCaseProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.chargingProcessRepositoryProvider = chargingProcessRepositoryProvider;
    this.chargingLocationRepositoryProvider = chargingLocationRepositoryProvider;
    this.getHomeChargingPriceHistoryUseCaseProvider = getHomeChargingPriceHistoryUseCaseProvider;
  }

  /**
   * Same result as calling the constructor; the four providers are stored as given.
   */
  public static MembersInjector<HomeChargingFragment> create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ChargingProcessRepository> chargingProcessRepositoryProvider,
      Provider<ChargingLocationRepository> chargingLocationRepositoryProvider,
      Provider<GetHomeChargingPriceHistoryUseCase> getHomeChargingPriceHistoryUseCaseProvider) {
    return new HomeChargingFragment_MembersInjector(customerRepositoryProvider, chargingProcessRepositoryProvider, chargingLocationRepositoryProvider, getHomeChargingPriceHistoryUseCaseProvider);
  }

  /**
   * Order matters only in that the inherited fields are set before the fragment's own use case
   * field; each value comes from a fresh provider.get() call.
   */
  @Override
  public void injectMembers(HomeChargingFragment instance) {
    BaseFragment_MembersInjector.injectCustomerRepository(instance, customerRepositoryProvider.get());
    BaseFragment_MembersInjector.injectChargingProcessRepository(instance, chargingProcessRepositoryProvider.get());
    BaseFragment_MembersInjector.injectChargingLocationRepository(instance, chargingLocationRepositoryProvider.get());
    injectGetHomeChargingPriceHistoryUseCase(instance, getHomeChargingPriceHistoryUseCaseProvider.get());
  }

  /**
   * Assigns the field directly, so getHomeChargingPriceHistoryUseCase on HomeChargingFragment must
   * be visible from this package.
   */
  public static void injectGetHomeChargingPriceHistoryUseCase(HomeChargingFragment instance,
      GetHomeChargingPriceHistoryUseCase getHomeChargingPriceHistoryUseCase) {
    instance.getHomeChargingPriceHistoryUseCase = getHomeChargingPriceHistoryUseCase;
  }
}
