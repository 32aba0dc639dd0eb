package com.ironsource.analyticssdkeventsmodule;

import java.util.Collection;
import java.util.Map;

/**
 * Rows of text, each under the id the storage gives it.
 */
public interface IDataBaseStorage {
    long insert(String data);

    long getCount();

    /**
     * Every row, oldest first.
     */
    Map<Long, String> getAll();

    void delete(Collection<Long> ids);
}
