package com.video.stream.popular.database.history.dao;

import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Update;

public interface HistoryDAO<T> {

    @Insert
    long insert(T entry);

    @Update
    void update(T entry);

    /**
     * The newest entry, or null when there is none.
     */
    T getLatestEntry();
}
