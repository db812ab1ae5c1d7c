/*
 * Fills the injectable fields of a ChargingHistoryFragment from five Providers held by this
 * injector. create and the constructor only store the providers; the work happens in
 * injectMembers. That method asks each provider for a value and writes the three repository fields
 * through BaseFragment_MembersInjector before the fragment's own two API fields. The two static
 * inject methods can also be called directly to set a single field without a provider.
 */
package at.melvinix.fragment;

import at.melvinix.core.BaseFragment_MembersInjector;
import at.melvinix.data.network.b2c.B2CApi;
import at.melvinix.data.network.poi.PoiChargingHistoryApi;
import at.melvinix.domain.repository.ChargingLocationRepository;
import at.melvinix.domain.repository.ChargingProcessRepository;
import at.melvinix.domain.repository.CustomerRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargingHistoryFragment_MembersInjector implements MembersInjector<ChargingHistoryFragment> {
  /**
   * Each provider is queried once per injectMembers call; whether that returns a new or a shared
   * instance depends on how the provider is bound.
   */
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<ChargingProcessRepository> chargingProcessRepositoryProvider;

  private final Provider<ChargingLocationRepository> chargingLocationRepositoryProvider;

  private final Provider<PoiChargingHistoryApi> poiChargingHistoryApiProvider;

  private final Provider<B2CApi> b2cApiProvider;

  public ChargingHistoryFragment_MembersInjector(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ChargingProcessRepository> chargingProcessRepositoryProvider,
      Provider<ChargingLocationRepository> chargingLocationRepositoryProvider,
      Provider<PoiChargingHistoryApi> poiChargingHistoryApiProvider,
      Provider<B2CApi> b2cApiProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.chargingProcessRepositoryProvider = chargingProcessRepositoryProvider;
    this.chargingLocationRepositoryProvider = chargingLocationRepositoryProvider;
    this.poiChargingHistoryApiProvider = poiChargingHistoryApiProvider;
    this.b2cApiProvider = b2cApiProvider;
  }

  /**
   * Same result as calling the constructor directly; the providers are stored as given.
   */
  public static MembersInjector<ChargingHistoryFragment> create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<ChargingProcessRepository> chargingProcessRepositoryProvider,
      Provider<ChargingLocationRepository> chargingLocationRepositoryProvider,
      Provider<PoiChargingHistoryApi> poiChargingHistoryApiProvider,
      Provider<B2CApi> b2cApiProvider) {
    return new ChargingHistoryFragment_MembersInjector(customerRepositoryProvider, chargingProcessRepositoryProvider, chargingLocationRepositoryProvider, poiChargingHistoryApiProvider, b2cApiProvider);
  }

  /**
   * Base-class repositories are set first, then the fragment's own fields, so by the time
   * poiChargingHistoryApi and b2cApi are set, every inherited field is already set.
   */
  @Override
  public void injectMembers(ChargingHistoryFragment instance) {
    BaseFragment_MembersInjector.injectCustomerRepository(instance, customerRepositoryProvider.get());
    BaseFragment_MembersInjector.injectChargingProcessRepository(instance, chargingProcessRepositoryProvider.get());
    BaseFragment_MembersInjector.injectChargingLocationRepository(instance, chargingLocationRepositoryProvider.get());
    injectPoiChargingHistoryApi(instance, poiChargingHistoryApiProvider.get());
    injectB2cApi(instance, b2cApiProvider.get());
  }

  /**
   * Writes the field directly, so ChargingHistoryFragment.poiChargingHistoryApi must be accessible
   * from this package and must not be private.
   */
  public static void injectPoiChargingHistoryApi(ChargingHistoryFragment instance,
      PoiChargingHistoryApi poiChargingHistoryApi) {
    instance.poiChargingHistoryApi = poiChargingHistoryApi;
  }

  /**
   * Same direct field write as above, for b2cApi.
   */
  public static void injectB2cApi(ChargingHistoryFragment instance, B2CApi b2cApi) {
    instance.b2cApi = b2cApi;
  }
}
