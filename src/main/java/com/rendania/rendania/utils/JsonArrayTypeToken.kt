/*
 * Gson type token for Any?, which parses JSON into Gson's untyped default objects.
 */
package com.rendania.rendania.utils

import com.google.gson.reflect.TypeToken

class JsonArrayTypeToken : TypeToken<Any?>() {}
