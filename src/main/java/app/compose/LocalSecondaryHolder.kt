/*
 * Declares a composition local whose default, with no provider above, is null.
 */
package app.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalSecondaryHolder: ProvidableCompositionLocal<Any?> =
    compositionLocalOf(defaultFactory = IdProviderLambda.nullProviderB)
