package app.ui.overlay.callback

/**
 * What an overlay hands on to when it is done (OverlayPresenter.next); the presenter only holds
 * it.
 */
interface OverlayCallback
