/*
 * Declares the Room database holding the search history table at version 1, with Converters
 * applied to Date columns; Room generates both the implementation and the DAO.
 */
package com.video.stream.popular.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.video.stream.popular.database.history.dao.SearchHistoryDAO;
import com.video.stream.popular.database.history.model.SearchHistoryEntry;

@Database(entities = {SearchHistoryEntry.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    public abstract SearchHistoryDAO searchHistoryDAO();
}
