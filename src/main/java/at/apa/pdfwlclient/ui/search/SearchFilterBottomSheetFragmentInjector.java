/*
 * Static setters that write a search filter bottom sheet fragment's date formatter, fragment
 * manager, message bus and tracker fields directly, one dependency per method. They only assign
 * fields, so the fragment instance must already exist, and the caller decides the order.
 */
package at.apa.pdfwlclient.ui.search;

import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.util.DateFormatter;

import app.tracking.StatisticManager;

import repository.RxStringMessageBus;

public final class SearchFilterBottomSheetFragmentInjector {

  public static void injectDateFormatter(SearchFilterBottomSheetFragment instance,
      DateFormatter dateFormatter) {
    instance.dateFormatter = dateFormatter;
  }

  public static void injectFragmentManager(SearchFilterBottomSheetFragment instance,
      FragmentManager fragmentManager) {
    instance.fragmentManager = fragmentManager;
  }

  public static void injectMessageBus(SearchFilterBottomSheetFragment instance,
      RxStringMessageBus rxStringMessageBus) {
    instance.messageBus = rxStringMessageBus;
  }

  public static void injectTracker(SearchFilterBottomSheetFragment instance,
      StatisticManager tracker) {
    instance.tracker = tracker;
  }
}
