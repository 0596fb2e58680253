/*
 * A shared callback that does nothing; CustomWebViewClient uses it as the default for onPageDone.
 */
package app.web

val NoOpCallback: () -> Unit = {}
