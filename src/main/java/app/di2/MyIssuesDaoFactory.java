/*
 * Returns a MyIssuesDao for every get() by resolving a Context from contextProvider and passing
 * it, with the stored AppModule, to provideMyIssuesDao. That static method calls the module and
 * throws a NullPointerException if the module returns null, so the factory never hands out null.
 */
package app.di2;

import android.content.Context;
import dao.MyIssuesDao;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyIssuesDaoFactory implements Provider<MyIssuesDao> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public MyIssuesDaoFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MyIssuesDao get() {
    return provideMyIssuesDao(module, contextProvider.get());
  }

  public static MyIssuesDaoFactory create(AppModule module, Provider<Context> contextProvider) {
    return new MyIssuesDaoFactory(module, contextProvider);
  }

  public static MyIssuesDao provideMyIssuesDao(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideMyIssuesDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
