/*
 * Room queries over the search_history table: the newest row, deduplicated listings for
 * suggestions, and deletion of every row with a given search text.
 */
package com.video.stream.popular.database.history.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.video.stream.popular.database.history.model.SearchHistoryEntry;

import java.util.List;

import io.reactivex.Flowable;

@Dao
public interface SearchHistoryDAO extends HistoryDAO<SearchHistoryEntry> {

    /**
     * id DESC breaks ties between rows with the same creation_date, so the row with the higher id
     * wins.
     */
    @Query("SELECT * FROM search_history ORDER BY creation_date DESC, id DESC LIMIT 1")
    @Override
    SearchHistoryEntry getLatestEntry();

    /**
     * The newest entry of each distinct search starting with query, newest first.
     */
    @Query("SELECT id, service_id, search, MAX(creation_date) AS creation_date FROM search_history"
            + " WHERE search LIKE :query || '%' GROUP BY search ORDER BY creation_date DESC LIMIT :limit")
    Flowable<List<SearchHistoryEntry>> getSimilarEntries(String query, int limit);

    /**
     * The newest entry of each distinct search, newest first.
     */
    @Query("SELECT id, service_id, search, MAX(creation_date) AS creation_date FROM search_history"
            + " GROUP BY search ORDER BY creation_date DESC LIMIT :limit")
    Flowable<List<SearchHistoryEntry>> getUniqueEntries(int limit);

    /**
     * Deletes every row whose search exactly equals query and returns how many rows were removed.
     */
    @Query("DELETE FROM search_history WHERE search = :query")
    int deleteAllWhereQuery(String query);
}
