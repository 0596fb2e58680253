/*
 * Declares a store that filters lists by Scope, sorts messages, finds a user by key, and clears or
 * reports emptiness.
 */
package app.channel2;

import app.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public interface MessageStore
{
    List filterByScope(List list, Scope scope);

    UserInfo findByKey(String key);

    List filterArrayByScope(ArrayList arraylist, Scope scope);

    void clear();

    List sortMessages(List list);

    boolean isEmpty();
}
