/*
 * Gson type token that keeps the generic type List<Content> for parsing.
 */
package com.rendania.rendania.utils

import com.google.gson.reflect.TypeToken
import com.rendania.rendania.model.Content

class ContentListTypeToken : TypeToken<List<Content>>() {}
