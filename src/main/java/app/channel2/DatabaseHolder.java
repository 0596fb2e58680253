package app.channel2;

import android.database.sqlite.SQLiteOpenHelper;

import app.channel3.ChannelScope;
import app.log.LogCategory;
import app.log.Logger2;
import app.message.send.MessageDaoImpl;
import executors.TaskExecutor;

public final class DatabaseHolder
{
    public OpenHelper openHelper;
    public TaskExecutor taskExecutor;
    public ChannelScope channelScope;
    public MessageDaoImpl messageDao;
    public boolean opened;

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
