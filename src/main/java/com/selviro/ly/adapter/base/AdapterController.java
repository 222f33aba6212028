/*
 * Declares the list operations an adapter uses to manage its items of type D. These cover
 * counting, clearing and sorting, inserting single items or collections with an optional
 * clear-first flag, removing items, lookups and access to the whole list, plus a pair of
 * loading-animation hooks that take an int container.
 */
package com.selviro.ly.adapter.base;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 适配器管理接口
 * <p>
 */

public interface AdapterController<D> {

    int size();

    void clear();

    void sort(Comparator<D> comparator);

    void addDataSource(D data);

    void addDataSource(D data, boolean isClear);

    void addDataSource(int index, D data, boolean isClear);

    void addDataSourceList(Collection<? extends D> dataList);

    void addDataSourceList(Collection<? extends D> dataList, boolean isClear);

    void addDataSourceList(int index, Collection<? extends D> dataList, boolean isClear);

    void removeDataSource(int index);

    void removeDataSource(D data);

    void removeDataSourceList(Collection<? extends D> dataList);

    int indexOf(D data);

    int lastIndexOf(D data);

    boolean isEmpty();

    boolean contains(D data);

    boolean containsList(Collection<? extends D> dataList);

    D getDataSource(int index);

    List<D> getDataSourceList();

    /**
     * AdapterView implements this hook and its unbind partner as empty methods, so they have no
     * effect there.
     */
    void bindDefaultLoadingAnim(int container);

    void unbindDefaultLoadingAnim();
}
