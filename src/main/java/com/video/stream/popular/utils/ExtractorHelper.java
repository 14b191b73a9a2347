package com.video.stream.popular.utils;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.search.SearchEngine;
import org.schabi.newpipe.extractor.search.SearchResult;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.InterruptedIOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Extractor calls as Singles; each but suggestionsFor runs on subscription, on the subscriber's scheduler.
 */
public final class ExtractorHelper {

    private ExtractorHelper() {
    }

    /**
     * On its own io thread: the presenter subscribes inside switchMap, which disposes (interrupts) a stale lookup.
     */
    public static Single<List<String>> suggestionsFor(final int serviceId, final String query, final String contentCountry) {
        return Single.fromCallable(() ->
                NewPipe.getService(serviceId).getSuggestionExtractor().suggestionList(query, contentCountry))
                .subscribeOn(Schedulers.io());
    }

    public static Single<SearchResult> searchFor(final int serviceId, final String query, final int pageNumber,
                                                 final String contentCountry, final SearchEngine.Filter filter) {
        return Single.fromCallable(() ->
                NewPipe.getService(serviceId).getSearchEngine().search(query, pageNumber, contentCountry, filter));
    }

    public static Single<ListExtractor.InfoItemPage<InfoItem>> getMoreSearchItems(final int serviceId, final String query, final int pageNumber,
                                                                             final String contentCountry, final SearchEngine.Filter filter) {
        return Single.fromCallable(() ->
                NewPipe.getService(serviceId).getSearchEngine().getPage(query, pageNumber, contentCountry, filter));
    }

    /**
     * Answers from InfoCache unless forceLoad; a fresh extraction is kept there.
     */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, final boolean forceLoad) {
        return Single.fromCallable(() -> {
            StreamInfo info = forceLoad ? null : InfoCache.getInstance().get(serviceId, url);
            if (info == null) {
                info = StreamInfo.getInfo(NewPipe.getService(serviceId), url);
                InfoCache.getInstance().put(serviceId, url, info);
            }
            return info;
        });
    }

    /**
     * True when the throwable or one of its causes is an instance of one of the given classes.
     */
    public static boolean hasAssignableCauseThrowable(Throwable throwable, Class<?>... causesToCheck) {
        return hasCause(throwable, false, causesToCheck);
    }

    /**
     * Exact classes only: a SocketTimeoutException is an InterruptedIOException but no interruption.
     */
    public static boolean isInterruptedCaused(Throwable throwable) {
        return hasCause(throwable, true, InterruptedIOException.class, InterruptedException.class);
    }

    private static boolean hasCause(Throwable throwable, boolean exact, Class<?>... causesToCheck) {
        for (Throwable current = throwable; current != null; current = current.getCause()) {
            for (Class<?> cause : causesToCheck) {
                if (exact ? cause == current.getClass() : cause.isInstance(current)) return true;
            }
        }
        return false;
    }
}
