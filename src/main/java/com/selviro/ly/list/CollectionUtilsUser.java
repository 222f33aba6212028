/*
 * Converts user accounts between a list and a nickname-keyed map, and tests whether a collection
 * holds any element.
 */
package com.selviro.ly.list;

import com.selviro.ly.sdk.UsrAccountDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtilsUser {

    /**
     * Returns false for null or empty input.
     */
    public static boolean isNotNull(Collection<?> cs) {
        if (cs != null && cs.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    public static Map<String, UsrAccountDTO> list2map(List<UsrAccountDTO> users){
        Map<String, UsrAccountDTO> maps = new HashMap<>();
        // Accounts that share a nickname collapse into one entry, with the later one overwriting
        // the earlier, so users named "a", "b", "a" give a two-entry map.
        for (UsrAccountDTO u : users){
            maps.put(u.getNickName(),u);
        }
        return maps;
    }

    public static List<UsrAccountDTO> map2list(Map<String, UsrAccountDTO> maps){
        List<UsrAccountDTO> users = new ArrayList<>();
        for (java.util.Map.Entry<String, UsrAccountDTO> entry : maps.entrySet()) {
            users.add(entry.getValue());
        }
        return users;
    }
}
