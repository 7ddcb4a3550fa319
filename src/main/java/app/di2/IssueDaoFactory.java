/*
 * Builds an IssueDao for each get() by fetching a Context from contextProvider and handing it,
 * together with the stored AppModule, to provideIssueDao. That static method calls the module and
 * throws a NullPointerException with a fixed message if the module returns null.
 */
package app.di2;

import android.content.Context;
import dao.IssueDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueDaoFactory implements Provider<IssueDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public IssueDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IssueDao get() {
    return provideIssueDao(module, contextProvider.get());
  }

  public static IssueDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new IssueDaoFactory(module, contextProvider);
  }

  public static IssueDao provideIssueDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideIssueDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
