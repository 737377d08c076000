/*
 * Animates dismissProgress to 1f with snapSpring, suspending while it runs.
 */
package app.ui

suspend fun SwipeDismissState.animateToVisible() {
                dismissProgress.animateTo(1f, snapSpring)
            }
