package com.rendania.rendania.http.json;

/**
 * A part of a server reply that the app keeps and hands on without reading into it.
 */
public class JSTooltip {
}
