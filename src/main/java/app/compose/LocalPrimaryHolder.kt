/*
 * Defines a composition local that reads as null unless a value is provided.
 */
package app.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalPrimaryHolder: ProvidableCompositionLocal<Any?> =
    compositionLocalOf(defaultFactory = IdProviderLambda.nullProviderA)
