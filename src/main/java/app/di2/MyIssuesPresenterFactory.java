/*
 * Fetches a Context and a ViewUtil from their providers and routes them through the static
 * provideMyIssuesPresenter, where the module call's result is checked and a null raises a
 * NullPointerException with the fixed message.
 */
package app.di2;

import android.content.Context;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;
import helper.ViewUtil;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MyIssuesPresenter through FragmentModule from a Context and a ViewUtil. Every get() returns
 * whatever the module produces, with no caching here.
 */
public final class MyIssuesPresenterFactory implements Provider<MyIssuesPresenter> {
  private final FragmentModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ViewUtil passed as the module's second argument.
   */
  private final Provider<ViewUtil> appRepositoryProvider;

  public MyIssuesPresenterFactory(FragmentModule module, Provider<Context> contextProvider,
      Provider<ViewUtil> appRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * Context is resolved before ViewUtil because Java evaluates arguments left to right; a failure
   * in the first provider skips the second.
   */
  @Override
  public MyIssuesPresenter get() {
    return provideMyIssuesPresenter(module, contextProvider.get(), appRepositoryProvider.get());
  }

  public static MyIssuesPresenterFactory create(FragmentModule module,
      Provider<Context> contextProvider, Provider<ViewUtil> appRepositoryProvider) {
    return new MyIssuesPresenterFactory(module, contextProvider, appRepositoryProvider);
  }

  /**
   * Usable without Provider wrappers when both dependencies are already at hand.
   */
  public static MyIssuesPresenter provideMyIssuesPresenter(FragmentModule instance, Context context,
      ViewUtil appRepository) {
    return Preconditions.checkNotNull(instance.provideMyIssuesPresenter(context, appRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
