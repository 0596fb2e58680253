package io.channel.plugin.android.model.enumerate

import io.channel.plugin.android.model.entity.FormInput

enum class FormGroupType(val value: String) {
    Text("string"),
    Number("number"),
    Boolean("bool"),
    Date("date"),
    List("list"),
    MobileNumber("mobileNumber"),
    Email("email");

    companion object {
        /**
         * A profile binding to the mobile number or email makes that kind of field; otherwise the
         * input's type decides, text when unknown.
         */
        @JvmStatic
        fun fromFormInput(formInput: FormInput): FormGroupType = when (formInput.bindingKey) {
            "user.profile.mobileNumber" -> MobileNumber
            "user.profile.email" -> Email
            else -> values().firstOrNull { it.value == formInput.type } ?: Text
        }
    }
}
