package sdk.auth

/** Whether the app is in the foreground, where the SDK keeps its connection, or in the background. */
enum class ApplicationState {
    FOREGROUND,
    BACKGROUND,
}
