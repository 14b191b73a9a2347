/*
 * Base for Room history entities, holding the generated id, the creation date and the service id
 * that subclasses share as columns.
 */
package com.video.stream.popular.database.history.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

public abstract class HistoryEntry {

    /**
     * Stays 0 before insert so that Room generates the key; the id that insert returns can be
     * stored back through setId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "creation_date")
    private Date creationDate;

    @ColumnInfo(name = "service_id")
    private int serviceId;

    /**
     * id is not a parameter, so it stays 0 until it is set.
     */
    public HistoryEntry(Date creationDate, int serviceId) {
        this.creationDate = creationDate;
        this.serviceId = serviceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getServiceId() {
        return serviceId;
    }

    /**
     * Equal when from the same service; the id and date are not compared.
     */
    public boolean hasEqualValues(HistoryEntry otherEntry) {
        return getServiceId() == otherEntry.getServiceId();
    }
}
