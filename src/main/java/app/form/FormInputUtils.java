/*
 * Converts a FormInput into its FormGroupType and into a short profile field key taken from its
 * binding key.
 */
package app.form;

import io.channel.plugin.android.model.entity.FormInput;
import io.channel.plugin.android.model.enumerate.FormGroupType;

public abstract class FormInputUtils {
    public static FormGroupType toFormGroupType(FormInput formInput) {
        return FormGroupType.Companion.fromFormInput(formInput);
    }

    /**
     * Maps "user.profile.name", "user.profile.mobileNumber" and "user.profile.email" to name,
     * mobileNumber and email; a null or any other key gives the empty string.
     */
    public static String toBindingKeyName(FormInput formInput) {
        String bindingKey = formInput.getBindingKey();
        if (bindingKey == null) {
            return "";
        }
        // The switch is on hashCode, but each case still compares with equals, so a different
        // string that shares a hash falls through to the empty string.
        switch (bindingKey.hashCode()) {
            case 1548143859:
                return bindingKey.equals("user.profile.name") ? "name" : "";
            case 670843123:
                return bindingKey.equals("user.profile.mobileNumber") ? "mobileNumber" : "";
            case 739853876:
                return bindingKey.equals("user.profile.email") ? "email" : "";
            default:
                return "";
        }
    }
}
