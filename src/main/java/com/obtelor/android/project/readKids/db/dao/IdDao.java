package com.obtelor.android.project.readKids.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The parts that the app's greenDAO DAOs share: entities keyed by a Long row id in column 0.
 */
public abstract class IdDao<T extends IdDao.Entity> extends AbstractDao<T, Long> {
    /** An entity with a Long row id. */
    public interface Entity {
        Long getId();

        void setId(Long id);
    }

    protected IdDao(DaoConfig config) {
        super(config);
    }

    protected abstract T newEntity();

    /** Binds the id to column 1 and the texts from column 2 on; nulls stay unbound. */
    protected static void bindTexts(SQLiteStatement stmt, Long id, String... texts) {
        stmt.clearBindings();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
