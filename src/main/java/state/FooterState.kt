package state

/**
 * What the footer at the end of a paged list shows: more is loading, the list is complete, or the
 * last page failed.
 */
sealed class FooterState {
    object Loading : FooterState()
    object Finished : FooterState()
    object Error : FooterState()
}
