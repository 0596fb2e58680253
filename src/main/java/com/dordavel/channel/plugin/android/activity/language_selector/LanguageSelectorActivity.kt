/*
 * Fetches the available languages once on creation and adds one tappable row for each to a
 * vertical list. The request is held so onDestroy can stop it, and a failed fetch closes the
 * screen.
 */
package com.dordavel.channel.plugin.android.activity.language_selector

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.model.rest.Language
import io.channel.plugin.android.extension.onError

/**
 * Lists the languages the plugin offers; choosing one saves it as the user's language.
 */
class LanguageSelectorActivity : AppCompatActivity() {
    private val list by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }
    private var request: Binder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(list)
        // Kept as a Binder so onDestroy can unbind it if the screen closes before the answer
        // arrives.
        request = Api.getApi().availableLanguages
            .onError { finish() }
            .call(::showLanguages)
    }

    private fun showLanguages(languages: List<Language>) {
        languages.forEach { language ->
            list.addView(TextView(this).apply {
                // Falls back to the language code when the server gives no localized name.
                text = language.localizedName ?: language.code
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // Saves the code under the user's "language" field, then closes the screen.
                    UserAction.updateField("language", language.code)
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        request?.unbind()
        super.onDestroy()
    }
}
