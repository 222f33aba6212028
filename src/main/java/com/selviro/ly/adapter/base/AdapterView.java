/*
 * Implements AdapterController over a lazily created ArrayList. Every method reaches the list
 * through getDataSourceList, so a fresh instance behaves as an empty list rather than failing on
 * null. The shorter add overloads chain down to the index-taking versions and append at size()
 * unless told to clear first.
 */
package com.selviro.ly.adapter.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @see AdapterController
 * 适配器管理接口的实现
 */

public class AdapterView<D> implements AdapterController<D> {

    private List<D> mDataSourceList;

    public int size() {
        return getDataSourceList().size();
    }

    public void clear() {
        getDataSourceList().clear();
    }

    public void sort(Comparator<D> comparator) {
        Collections.sort(getDataSourceList(), comparator);
    }

    public void addDataSource(D data) {
        addDataSource(data, false);
    }

    public void addDataSource(D data, boolean isClear) {
        addDataSource(size(), data, isClear);
    }

    /**
     * With isClear the list is emptied and the insert goes to index 0, and a negative index is
     * also clamped to 0, so addDataSource(-3, x, false) inserts at the front. A null item is
     * skipped. An index above size() is not clamped, so ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addDataSource(int index, D data, boolean isClear) {
        if (isClear) {
            clear();
            index = 0;
        }
        if (index <= -1) {
            index = 0;
        }
        if (data != null)
            getDataSourceList().add(index, data);
    }

    public void addDataSourceList(Collection<? extends D> dataList) {
        addDataSourceList(dataList, false);
    }

    public void addDataSourceList(Collection<? extends D> dataList, boolean isClear) {
        addDataSourceList(size(), dataList, isClear);
    }

    public void addDataSourceList(int index, Collection<? extends D> dataList, boolean isClear) {
        if (isClear) {
            clear();
            index = 0;
        }
        if (index <= -1) {
            index = 0;
        }
        // A null collection is ignored, but with isClear the list was already cleared, so
        // addDataSourceList(null, true) leaves an empty list.
        if (dataList != null) {
            getDataSourceList().addAll(index, dataList);
        }
    }

    public void removeDataSource(int index) {
        getDataSourceList().remove(index);
    }

    public void removeDataSource(D data) {
        getDataSourceList().remove(data);
    }

    public void removeDataSourceList(Collection<? extends D> dataList) {
        getDataSourceList().removeAll(dataList);
    }

    public int indexOf(D data) {
        return getDataSourceList().indexOf(data);
    }

    public int lastIndexOf(D data) {
        return getDataSourceList().lastIndexOf(data);
    }

    public boolean isEmpty() {
        return getDataSourceList().isEmpty();
    }

    public boolean contains(D data) {
        return getDataSourceList().contains(data);
    }

    public boolean containsList(Collection<? extends D> dataList) {
        return getDataSourceList().containsAll(dataList);
    }

    /**
     * Any exception from get, such as an out-of-range or negative index, is swallowed, and null is
     * returned instead.
     */
    public D getDataSource(int index) {
        D data = null;
        try {
            data = getDataSourceList().get(index);
        } catch (Exception e) {
        }
        return data;

    }

    public List<D> getDataSourceList() {
        if (mDataSourceList == null)
            mDataSourceList = new ArrayList<>();
        return mDataSourceList;
    }

    /**
     * Both loading-animation hooks are empty here.
     */
    public void bindDefaultLoadingAnim(int container) {

    }

    public void unbindDefaultLoadingAnim() {

    }

}
