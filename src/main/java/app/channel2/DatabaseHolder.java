package app.channel2;

import android.database.sqlite.SQLiteOpenHelper;

import app.channel3.ChannelScope;
import app.log.LogCategory;
import app.log.Logger2;
import app.message.send.MessageDaoImpl;
import dao.MessageDao;
import storage.DatabaseAccessor;

public final class DatabaseHolder
{
    public ChatDatabaseHelper openHelper;
    public DatabaseAccessor taskExecutor;
    public ChannelScope channelScope;
    public MessageDaoImpl messageDao;
    public boolean opened;

    /*
     * The DAOs under the names the opener and the data sources use: the channel DAO is the cache
     * and the settings' DAO, the message DAO the queue, the user DAO the executor and the dao.
     */
    public ChannelScope getCache() { return channelScope; }
    public void setCache(ChannelScope cache) { channelScope = cache; }
    public MessageDaoImpl getQueue() { return messageDao; }
    public void setQueue(MessageDaoImpl queue) { messageDao = queue; }
    public DatabaseAccessor getExecutor() { return taskExecutor; }
    public void setExecutor(DatabaseAccessor executor) { taskExecutor = executor; }
    public MessageDao getDao() { return taskExecutor; }
    public MessageDao getSettings() { return channelScope; }

    /**
     * Synchronized so concurrent closes run one at a time; a missing helper is skipped.
     */
    public final synchronized void close2()
    {
        Logger2.infoWithTag(LogCategory.DB, ">> DB::close()");
        SQLiteOpenHelper sqliteopenhelper = openHelper;
        if (sqliteopenhelper != null) {
            sqliteopenhelper.close();
        }
        // Reset even when no helper exists, so opened is false after every call.
        opened = false;
    }
}
