/*
 * A callback that computes a result from a given MessageDao.
 */
package app.channel2;

import dao.MessageDao;

public interface Task
{
    Object resolve(MessageDao messagedao);
}
