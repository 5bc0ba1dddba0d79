/*
 * Builds a greenDAO QueryBuilder whose conditions are equalities joined by AND, one per
 * property/value pair. The static Impl classes take this builder and turn it into a delete, a
 * list, an ordered list or a page.
 */
package com.obtelor.android.project.readKids.db.dao.impl;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * The AND-of-equalities query that the DAO utilities share.
 */
class DaoQueries {
    /**
     * properties[i] is paired with values[i]. If values is shorter than properties, an
     * ArrayIndexOutOfBoundsException is thrown, and extra values are ignored. Empty arrays add no
     * condition, so the query matches every row.
     */
    static <T> QueryBuilder<T> where(AbstractDao<T, Long> dao, Property[] properties, Object[] values) {
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < properties.length; i++) {
            // Each where call adds a further condition, and greenDAO ANDs them. For example,
            // {FromJID, ToJID} with {"a", "b"} matches only rows with both values.
            builder.where(properties[i].eq(values[i]), new WhereCondition[0]);
        }
        return builder;
    }
}
