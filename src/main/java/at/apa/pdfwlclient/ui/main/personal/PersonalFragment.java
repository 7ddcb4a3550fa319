/*
 * Hosts the personal area as a two-page pager, with page 0 for the user's issues and page 1 for
 * bookmarks, and a tab bar that lives in the activity layout. The inner pager adapter and the
 * fragment share attachedFragments, a two-slot list of weak references. onAttachFragment records
 * child fragments as they attach, and the adapter reuses them or creates new ones when a slot is
 * empty or its fragment was collected. A page-change listener records the selected tab and tells
 * that page it is shown. Hiding the fragment tells the same page it is hidden and hides the tab
 * bar.
 */
package at.apa.pdfwlclient.ui.main.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import app.config.AppSettings;

import helper.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.tracking.StatisticManager;

import timber.log.Timber;

public class PersonalFragment extends MainBaseFragment {

	PersonalPresenter personalPresenter;
	AppSettings appSettings;
	ViewUtil viewUtil;
	StatisticManager statisticManager;

	@BindView(R.id.viewPager)
	PersonalViewPager mViewPager;
	private PersonalSectionsPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Index of the page last reported as selected. It starts at 0, so the issues page counts as
	 * current before any swipe.
	 */
	private int selectedTab = 0;
	private boolean startInActionMode = false;
	/**
	 * Index 0 holds the issues page and index 1 the bookmarks page. The weak references let
	 * collected pages be rebuilt instead of being kept alive.
	 */
	private List<WeakReference<Fragment>> attachedFragments = new ArrayList<>();

	private void notifySelectedPage() {
		pageChangeListener.onPageSelected(selectedTab);
	}

	/**
	 * The flag travels in the arguments bundle, so it is still there when the system recreates the
	 * fragment.
	 */
	public static PersonalFragment newInstance(boolean startInActionMode) {
		PersonalFragment fragment = new PersonalFragment();

		Bundle args = new Bundle();
		args.putBoolean("BUNDLE_START_ACTIONMODE", startInActionMode);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void onViewInflated() {
		startInActionMode = getArguments().getBoolean("BUNDLE_START_ACTIONMODE",
				false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_personal;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	protected void onHideFragment() {
		super.onHideFragment();

		// Only indices 0 and 1 are handled, matching getCount. Each cast relies on slot 0 holding
		// a MyIssuesFragment and slot 1 a BookmarksFragment.
		if (selectedTab == 0) {
			((MyIssuesFragment)pagerAdapter.getItem(selectedTab)).onPageHidden();
		} else if (selectedTab == 1) {
			((BookmarksFragment)pagerAdapter.getItem(selectedTab)).onPageHidden();
		}

		tabLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onShowFragment() {
		super.onShowFragment();

		tabLayout.setVisibility(View.VISIBLE);

		// Posting delays the call until the pager has run its pending work. pageChangeListener is
		// only assigned in onViewCreated, so this needs the view to exist.
		mViewPager.post(this::notifySelectedPage);
	}

	@Override
	protected String getShelfId() {
		return "MAIN_PERSONAL";
	}

	/**
	 * Slot 1 is the bookmarks page; if no live page is there, getOrCreate builds a new one.
	 */
	public void refreshBookmarks() {
		((BookmarksFragment)pagerAdapter.getItem(1)).loadBookmarks(false);
	}

	public void setPagingEnabled(boolean isEnabled) {
		mViewPager.setPagingEnabled(isEnabled);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof MyIssuesFragment) {
			// The slot is replaced, so repeated attaches do not grow the list.
			setAttachedFragment(0, fragment);
		} else if (fragment instanceof BookmarksFragment) {
			setAttachedFragment(1, fragment);
		}

		super.onAttachFragment(fragment);
	}

	private void setAttachedFragment(int index, Fragment fragment) {
		// Pads the list to two empty slots, so setting index 1 works even before the pager has
		// created anything.
		while (attachedFragments.size() < 2) {
			attachedFragments.add(new WeakReference<>(null));
		}
		attachedFragments.set(index, new WeakReference<>(fragment));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection happens before the view exists, so personalPresenter is set when onViewCreated
		// attaches it.
		getComponent().inject(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		personalPresenter.detachView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		personalPresenter.attachView(this);

		pagerAdapter = new PersonalSectionsPagerAdapter(getChildFragmentManager(),
				getActivity(), startInActionMode);
		mViewPager.setAdapter(pagerAdapter);

		pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int
					positionOffsetPixels) {
				// nothing to do
			}

			@Override
			public void onPageSelected(int position) {
				Timber.d("### onPageSelected pos=%s", position);

				selectedTab = position;

				if (selectedTab == 0) {
					((MyIssuesFragment)pagerAdapter.getItem(selectedTab)).onPageShown();
				} else if (selectedTab == 1) {
					((BookmarksFragment)pagerAdapter.getItem(selectedTab)).onPageShown();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// nothing to do
			}
		};

		mViewPager.addOnPageChangeListener(pageChangeListener);

		// The tab bar is looked up in the activity rather than in this fragment's view, so the
		// activity layout must contain tabLayout_personal.
		tabLayout = getActivity().findViewById(R.id.tabLayout_personal);
		tabLayout.setupWithViewPager(mViewPager);
	}

	public class PersonalSectionsPagerAdapter extends FragmentStatePagerAdapter {

		private WeakReference<Context> contextRef;
		private boolean startInActionMode = false;

		public PersonalSectionsPagerAdapter(FragmentManager fragmentManager, Context context,
											boolean startInActionMode) {
			super(fragmentManager);

			this.contextRef = new WeakReference<>(context);
			this.startInActionMode = startInActionMode;
		}

		private void initFragments() {
			Timber.d("### PersonalSectionsPagerAdapter initFragments");
			// Runs only on an empty list, so these calls append index 0 and then index 1.
			attachedFragments.add(0, new WeakReference<>(MyIssuesFragment.newInstance(startInActionMode)));
			attachedFragments.add(1, new WeakReference<>(BookmarksFragment.newInstance()));
		}

		/**
		 * A slot whose fragment was never set or was collected gets a new fragment of the matching
		 * kind. That fragment is stored back so later calls reuse it.
		 */
		private Fragment getOrCreate(int position) {
			Fragment fragment = attachedFragments.get(position).get();
			if (fragment == null) {
				fragment = position == 0 ? MyIssuesFragment.newInstance(startInActionMode)
						: BookmarksFragment.newInstance();
				attachedFragments.set(position, new WeakReference<>(fragment));
			}
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			Timber.d("### PersonalSectionsPagerAdapter - getItem position=%s", position);
			// Pages are created when nothing has been registered yet, either here or through
			// onAttachFragment, or when a slot holds no live fragment.
			if(attachedFragments.isEmpty()){
				initFragments();
			}

			switch (position) {
				case 0:
					return getOrCreate(0);
				case 1:
					return getOrCreate(1);
				default:
					return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return contextRef.get().getString(R.string.myissues_tabpager_title);
				case 1:
					return contextRef.get().getString(R.string.bookmarks_tabpager_title);
				default:
					return null;
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
