/*
 * Search overlay that starts hidden. It becomes visible through showSearch, openSearch or a menu
 * item passed to attachToMenuItem, and hides through closeSearch, the up button or a submitted
 * query that the query listener does not claim. Every text change, typed or set in code, updates
 * the clear button and refills the suggestion list from the recent queries by case-insensitive
 * substring match. searchOpen guards both transitions, so repeated open or close calls notify the
 * listener once. The filter button appears only while the search is open and showFilters is in
 * effect.
 */
package at.apa.pdfwlclient.views.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar laid over the toolbar. It opens from a menu item, shows the recent queries that
 * match the typed text, hands a submitted query to its listener and offers a filter button for
 * scopes that have filters.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        /**
         * Returns true if the listener handled the query itself; otherwise the search closes.
         */
        boolean onQueryTextSubmit(String query);
    }

    public interface OnSearchViewListener {
        void onSearchViewOpened();

        void onSearchViewClosed();

        void onFilterClicked();

        /**
         * Returns whether suggestions exist for the text typed so far.
         */
        boolean onQueryChanged(String newText);
    }

    /**
     * Not final because setSearchTextView can swap in another field, and every method reads the
     * current one.
     */
    private EditText searchTextView;
    private final View emptyButton;
    private final View filterButton;
    private final ListView suggestionList;
    private final ArrayAdapter<String> suggestionAdapter;

    private OnQueryTextListener onQueryTextListener;
    private OnSearchViewListener onSearchViewListener;
    /**
     * Starts empty, so no suggestions appear until setRecentSearchQueries supplies a list.
     */
    private List<String> recentSearchQueries = new ArrayList<>();
    /**
     * Together with filtersShown this decides the filter button, which appears on screen only when
     * both are true.
     */
    private boolean searchOpen = false;
    private boolean filtersShown = false;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's views inside this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_material_search, this, true);
        searchTextView = findViewById(R.id.searchTextView);
        emptyButton = findViewById(R.id.action_empty_btn);
        filterButton = findViewById(R.id.action_filter_btn);
        suggestionList = findViewById(R.id.suggestion_list);
        suggestionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        suggestionList.setAdapter(suggestionAdapter);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSearchView);
            try {
                // The hasValue checks keep the inflated field's own hint and text colour when the
                // XML sets none.
                if (a.hasValue(R.styleable.MaterialSearchView_android_hint)) {
                    searchTextView.setHint(a.getString(R.styleable.MaterialSearchView_android_hint));
                }
                if (a.hasValue(R.styleable.MaterialSearchView_android_textColor)) {
                    searchTextView.setTextColor(a.getColorStateList(R.styleable.MaterialSearchView_android_textColor));
                }
            } finally {
                a.recycle();
            }
        }

        findViewById(R.id.action_up_btn).setOnClickListener(v -> closeSearch(true));
        emptyButton.setOnClickListener(v -> searchTextView.setText(""));
        filterButton.setOnClickListener(v -> {
            if (onSearchViewListener != null) {
                onSearchViewListener.onFilterClicked();
            }
        });
        // Tapping a suggestion submits it as if it were typed, so the tap may close the search.
        suggestionList.setOnItemClickListener((parent, view, position, id) -> submitQuery(suggestionAdapter.getItem(position)));
        bindSearchTextView();
        // The view starts hidden and searchOpen is false to match, so the first showSearch is not
        // skipped.
        setVisibility(GONE);
    }

    /**
     * Called again by setSearchTextView, so a replacement field also triggers submit and
     * suggestion refresh.
     */
    private void bindSearchTextView() {
        searchTextView.setOnEditorActionListener(this::onEditorAction);
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Submits on any editor action, whatever the actionId, and returns true so the default
     * handling of the action is skipped.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        submitQuery(searchTextView.getText().toString());
        return true;
    }

    private void onQueryChanged(String text) {
        // The clear button hides for empty text, e.g. after closeSearch clears the field.
        emptyButton.setVisibility(text.isEmpty() ? GONE : VISIBLE);
        if (onSearchViewListener != null) {
            onSearchViewListener.onQueryChanged(text);
        }
        // The suggestion list is refilled on every change, including the clearing done by
        // closeSearch.
        refreshRecentSearches();
    }

    private void submitQuery(String query) {
        // Blank queries are dropped: null, empty, or whitespace-only text such as "  " trims to
        // empty and nothing happens.
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        // With no listener, or with one that returns false, the search closes after the submit;
        // returning true leaves it open.
        if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query)) {
            closeSearch(true);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        onSearchViewListener = listener;
    }

    public void setHint(String hint) {
        searchTextView.setHint(hint);
    }

    public void setCursorDrawable(@DrawableRes int drawable) {
        // setTextCursorDrawable exists only from API 29 (Q), so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchTextView.setTextCursorDrawable(drawable);
        }
    }

    /**
     * Makes the given view (an EditText in this search view) the query field.
     */
    public void setSearchTextView(View view) {
        // Any other view type is ignored and the current field stays.
        if (view instanceof EditText) {
            searchTextView = (EditText) view;
            bindSearchTextView();
        }
    }

    public void setRecentSearchQueries(ArrayList<String> queries) {
        // The given list is kept as is, not copied, and takes effect at the next text change or
        // refreshRecentSearches call.
        recentSearchQueries = queries;
    }

    /**
     * Shows the recent queries that contain the typed text.
     */
    public void refreshRecentSearches() {
        // With nothing typed, every recent query is listed; otherwise matching ignores case, e.g.
        // "berlin" matches "Berlin Mitte".
        String text = searchTextView.getText().toString().toLowerCase();
        suggestionAdapter.clear();
        for (String query : recentSearchQueries) {
            if (query.toLowerCase().contains(text)) {
                suggestionAdapter.add(query);
            }
        }
        // The list collapses when nothing matches, so an empty recent list leaves no blank area.
        suggestionList.setVisibility(suggestionAdapter.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * The menu item opens the search when tapped.
     */
    public void attachToMenuItem(MenuItem menuItem, int menuId) {
        // Returns true to consume the click; showSearch ignores taps while the search is already
        // open.
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch(true);
            return true;
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void openSearch() {
        showSearch(true);
    }

    public void showSearch(boolean animate) {
        // Returning here when the search is already open avoids a second onSearchViewOpened.
        if (searchOpen) {
            return;
        }
        searchOpen = true;
        setVisibility(VISIBLE);
        // Reapplies the filter choice, because showFilters called while closed leaves the button
        // gone.
        filterButton.setVisibility(filtersShown ? VISIBLE : GONE);
        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchViewOpened();
        }
    }

    public void closeSearch(boolean animate) {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        // Clearing the text runs the text watcher, which hides the clear button and refills the
        // suggestions before the view is hidden.
        searchTextView.setText("");
        hideKeyboard();
        setVisibility(GONE);
        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchViewClosed();
        }
    }

    public void requestQueryFocus() {
        searchTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, and the focus request comes
            // first so the keyboard serves this field.
            imm.showSoftInput(searchTextView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
        }
    }

    public void showFilters() {
        filtersShown = true;
        // Marks filters as wanted; the button appears now only if the search is open, and
        // otherwise showSearch shows it later.
        filterButton.setVisibility(searchOpen ? VISIBLE : GONE);
    }

    public void hideFilters() {
        filtersShown = false;
        filterButton.setVisibility(GONE);
    }

    /**
     * Marks whether the filter sheet works with a period (selected) or with a date.
     */
    public void updateFilterButtons(boolean usePeriod) {
        filterButton.setSelected(usePeriod);
    }

    /**
     * Marks the filter button while a filter is applied.
     */
    public void setFiltersApplied(boolean applied) {
        // Activated is a separate state from selected, so both marks can apply to the button at
        // once.
        filterButton.setActivated(applied);
    }
}
