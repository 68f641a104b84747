package app.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

class ComposableWrapperLambda(
    val flag: Boolean,
    val content: () -> Any?,
    val changed: Int
) {
    // Composable entry point: runs BackHandler with flag and content
    @Composable
    fun invoke() {
        // The Compose compiler passes the composer and changed flags itself, so changed is unused.
        BackHandler(flag) { content() }
    }
}
