/*
 * Creates the Fragment for each pager index and item, plus an optional title for that page.
 */
package app.pager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface PageFactory<T> {
    Fragment createFragment(int index, T item);
    @Nullable
    CharSequence getPageTitle(int index, T item);
}
