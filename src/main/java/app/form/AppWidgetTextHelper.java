/*
 * Picks a display name or description for an i18n entity in the current user's language, falling
 * back to the entity's default text. Both methods read the user from UserStore, look up that
 * user's language in the entity's NameDesc map, and hand the result, possibly null, to orElse
 * together with the matching default.
 */
package app.form;

import com.dordavel.channel.plugin.android.model.rest.User;

import io.channel.plugin.android.extension.CommonExtensionsKt;
import io.channel.plugin.android.model.api.NameDesc;
import io.channel.plugin.android.model.entity.NameDescI18nEntity;
import io.channel.plugin.android.store.UserStore;

import java.util.Map;

public abstract class AppWidgetTextHelper {
    /**
     * A null user, null language, missing map or missing entry all leave str null before orElse;
     * for example, language "ko" with only an "en" entry in the map reaches orElse with null and
     * getDefaultName().
     */
    public static String getLocalizedName(NameDescI18nEntity entity) {
        User user = (User) UserStore.Companion.get().getUser().get();
        String str = null;
        String language = user != null ? user.getLanguage() : null;
        if (language != null) {
            Map<String, NameDesc> nameDescI18nMap = entity.getNameDescI18nMap();
            NameDesc nameDesc = nameDescI18nMap != null ? nameDescI18nMap.get(language) : null;
            if (nameDesc != null) {
                str = nameDesc.getName();
            }
        }
        return CommonExtensionsKt.orElse(str, entity.getDefaultName());
    }

    /**
     * Same lookup path as getLocalizedName, but it reads getDescription from the matched entry and
     * pairs it with getDefaultDescription().
     */
    public static String getLocalizedDescription(NameDescI18nEntity entity) {
        User user = (User) UserStore.Companion.get().getUser().get();
        String str = null;
        String language = user != null ? user.getLanguage() : null;
        if (language != null) {
            Map<String, NameDesc> nameDescI18nMap = entity.getNameDescI18nMap();
            NameDesc nameDesc = nameDescI18nMap != null ? nameDescI18nMap.get(language) : null;
            if (nameDesc != null) {
                str = nameDesc.getDescription();
            }
        }
        return CommonExtensionsKt.orElse(str, entity.getDefaultDescription());
    }
}
