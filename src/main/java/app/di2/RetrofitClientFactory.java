/*
 * Supplies the RetrofitClient returned by AppModule.provideMockBehaviorFactory, which takes no
 * arguments, and throws a NullPointerException if it is null. MockRetrofitFactory takes a Provider
 * of this type.
 */
package app.di2;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.RetrofitClient;

public final class RetrofitClientFactory implements Provider<RetrofitClient> {
  private final AppModule module;

  public RetrofitClientFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    return provideRetrofitClient(module);
  }

  public static RetrofitClientFactory create(AppModule module) {
    return new RetrofitClientFactory(module);
  }

  public static RetrofitClient provideRetrofitClient(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideMockBehaviorFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
