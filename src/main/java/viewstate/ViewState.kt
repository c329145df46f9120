package viewstate

/** What a screen's content area shows: loading, the content, an error (with retry) or nothing to show. */
sealed class ViewState {
    object Loading : ViewState()
    object Content : ViewState()
    object Empty : ViewState()
    class Error(val error: Throwable) : ViewState()
}
