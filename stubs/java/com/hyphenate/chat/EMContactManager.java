// Working replacement of the Hyphenate chat SDK (not the real library): contacts and blacklist of the
// current user, kept in memory (the "server" calls read the same lists).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private final List<String> contacts = new ArrayList<>();
    private final List<String> blackList = new ArrayList<>();

    EMContactManager() {
    }

    /**
     * Makes the user a contact (there is no server to ask the other side).
     */
    public synchronized void addContact(String username, String reason) {
        if (!contacts.contains(username)) {
            contacts.add(username);
        }
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        contacts.remove(username);
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }

    /**
     * Messages from a blacklisted user are no longer received; both directions are not told apart.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListFromServer() throws HyphenateException {
        return getBlackListUsernames();
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }
}
