/*
 * Supplies an AboCodeAdapter. get() resolves a Context and a DateFormatter,
 * FragmentModule.provideDialogHelper constructs a new adapter from them, and Dagger's
 * Preconditions rejects a null result. helperProvider yields the DateFormatter, which
 * RepositoryModule builds from AppSettings and LocalDataSource, so resolving it can reach the
 * database.
 */
package app.di2;

import android.content.Context;

import abocode.AboCodeAdapter;
import at.apa.pdfwlclient.util.DateFormatter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewHelperFactory implements Provider<AboCodeAdapter> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DateFormatter> helperProvider;

  public ViewHelperFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<DateFormatter> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public AboCodeAdapter get() {
    return proxyProvideDialogHelper(module, contextProvider.get(), helperProvider.get());
  }

  public static ViewHelperFactory create(FragmentModule module, Provider<Context> contextProvider,
      Provider<DateFormatter> helperProvider) {
    return new ViewHelperFactory(module, contextProvider, helperProvider);
  }

  public static AboCodeAdapter proxyProvideDialogHelper(FragmentModule instance,
      Context activityContext, DateFormatter dateFormatter) {
    return Preconditions.checkNotNull(instance.provideDialogHelper(activityContext, dateFormatter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
