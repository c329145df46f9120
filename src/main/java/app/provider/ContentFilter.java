package app.provider;

import io.reactivex.j_2;

import java.io.File;

/**
 * Obtained from ProviderRegistry.requireContentFilter, which throws if no filter has been set.
 */
public interface ContentFilter {

    j_2 queryFilters(String updateTime, int page);

    j_2 uploadFilter(File uploadFile, String serviceFilePath, int useModel);
}
