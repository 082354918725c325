package search;

import net.torlatra.appsales.ui.search.SearchActivity;

/**
 * Implemented by the activity component, which the generated activity base casts to this type.
 */
public interface SearchInjector {
    void injectSearchActivity(SearchActivity searchActivity);
}
