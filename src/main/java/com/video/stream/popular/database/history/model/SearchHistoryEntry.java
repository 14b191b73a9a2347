/*
 * Room entity for the search_history table that adds the search text to the base history values
 * and compares entries by their values rather than by identity.
 */
package com.video.stream.popular.database.history.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import java.util.Date;

@Entity(tableName = "search_history")
public class SearchHistoryEntry extends HistoryEntry {
    @ColumnInfo(name = "search")
    private String search;

    public SearchHistoryEntry(Date creationDate, int serviceId, String search) {
        super(creationDate, serviceId);
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    @Override
    public boolean hasEqualValues(HistoryEntry otherEntry) {
        // The instanceof test runs before the cast, so any other entry type yields false;
        // otherwise the base values and the search strings must both match.
        return otherEntry instanceof SearchHistoryEntry && super.hasEqualValues(otherEntry)
                && getSearch().equals(((SearchHistoryEntry) otherEntry).getSearch());
    }
}
