package app.viewer

/** The photo viewer's state that its detail page follows (ViewerEventCollector type 1). */
sealed class ViewerState

object IdleState : ViewerState()

/** Back from the detail page to the list. */
object NavigateState : ViewerState()

/** A photo of the list was picked to show. */
object ShowPhotoEvent : ViewerState()
