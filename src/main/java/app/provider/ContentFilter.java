/*
 * Queries filters by update time and page, and uploads a filter file, both returning RxJava
 * Observables.
 */
package app.provider;

import io.reactivex.Observable;
import java.io.File;

public interface ContentFilter {

    Observable queryFilters(String updateTime, int page);

    Observable uploadFilter(File uploadFile, String serviceFilePath, int useModel);
}
