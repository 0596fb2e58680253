/*
 * Captures device time-zone offset and locale when the component initializes. getLastUpdateTime
 * ensures initialization before returning its field.
 */
package app.consent;

import android.accounts.AccountManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import text.TextUtil;

public final class SystemInfo extends ComponentBase {

    public Boolean accountsAvailable;
    public AccountManager accountManager;
    public long offsetMinutes;
    public String locale;
    public long lastUpdateTime;


    public SystemInfo(AppMeasurement app) {
        super(app);
    }

    @Override
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit unit = TimeUnit.MINUTES;
        int offset = calendar.get(Calendar.ZONE_OFFSET);
        int dst = calendar.get(Calendar.DST_OFFSET);
        // The zone and daylight-saving offsets are summed in milliseconds and converted to
        // minutes. For example, 3600000 plus 3600000 gives 120.
        this.offsetMinutes = unit.convert((long)(offset + dst), TimeUnit.MILLISECONDS);
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        // Language and country are lowercased with English rules and combined via TextUtil.concat
        // with "-", for example "en" and "US" giving "en-us".
        this.locale = TextUtil.concat(language.toLowerCase(Locale.ENGLISH), "-", defaultLocale.getCountry().toLowerCase(Locale.ENGLISH));
        return false;
    }

    public final long getLastUpdateTime() {
        this.ensureInitialized();
        return this.lastUpdateTime;
    }

}
