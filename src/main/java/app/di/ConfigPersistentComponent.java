package app.di;

import app.di2.ActivityModule;
import app.di2.DialogFragmentHolder;
import app.di2.FragmentModule;

/**
 * Kept by the base screens per screen id across configuration changes; creates the activity and
 * fragment components.
 */
public interface ConfigPersistentComponent {

    ActivityComponent activityComponent(ActivityModule activityModule);

    FragmentComponent fragmentComponent(FragmentModule fragmentModule);

    FragmentComponent fragmentComponent(DialogFragmentHolder dialogFragmentHolder);
}
