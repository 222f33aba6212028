/*
 * Wraps a HashMap as one Serializable object; the map is stored as given and stays null until
 * setMap.
 */
package com.normenex.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可放入 Bundle 的 HashMap 包装（工作状态：status、school、major、job）。
 */
public class SerializableHashMap implements Serializable {
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
