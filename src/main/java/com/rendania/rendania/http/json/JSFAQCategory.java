package com.rendania.rendania.http.json;

/**
 * A FAQ category from the service info.
 */
public class JSFAQCategory {
}
