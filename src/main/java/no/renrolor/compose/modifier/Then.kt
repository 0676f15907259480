package no.renrolor.compose.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Extension function on [Modifier] that conditionally applies another [Modifier].
 *
 * This function checks if the provided [value] is not null. If it is not null, it
 * applies the [block] function to the [value] and chains the resulting [Modifier]
 * to the current [Modifier]. If the [value] is null, the original [Modifier] is returned.
 *
 * Example usage:
 * ```kotlin
 * val modifier = Modifier
 *     .thenIfNotNull(someOptionalValue) { value: ElementType ->
 *         // You can use `value` here within the lambda
 *         Modifier.background(Color.Blue)
 *     }
 * ```
 *
 * @param value The optional value to check for non-nullability.
 * @param block The lambda function to apply to the non-null `value`, which should return a new [Modifier].
 *
 * @return A new [Modifier] that includes the chained [Modifier] if `value` is not null, or the original [Modifier].
 */
public fun <ValueType : Any> Modifier.thenIfNotNull(
  value: ValueType?,
  block: (ValueType) -> Modifier,
): Modifier = when (value != null) {
  // Block runs only when value is non-null, so it never receives null.
  true -> then(block(value))
  else -> this
}

/**
 * Applies the modifier conditionally based on the provided boolean value.
 *
 * Example:
 * ```kotlin
 * // Apply background color if isHighlighted is true
 * Modifier
 *   .thenIf(isHighlighted) {
 *     Modifier.background(Color.Red)
 *   }
 * ```
 *
 * @param condition The boolean condition to determine whether to add the modifier.
 * @param block The lambda function providing the modifier to apply.
 * @return The modifier with the conditional modifier applied if [condition] is `true`.
 */
public fun Modifier.thenIf(
  condition: Boolean,
  block: () -> Modifier,
): Modifier = when (condition) {
  // Block is evaluated only when condition is true, so a false condition builds nothing.
  true -> then(block())
  else -> this
}

/**
 * Same wrapping as thenIfComposed; block runs only when value is non-null.
 */
public fun <ValueType : Any> Modifier.thenIfNotNullComposed(
  value: ValueType?,
  block: @Composable (ValueType) -> Modifier,
): Modifier = thenIfNotNull(value) { valueNotNull ->
  Modifier.composed { block(valueNotNull) }
}

public fun Modifier.thenIfComposed(
  condition: Boolean,
  block: @Composable () -> Modifier,
): Modifier = thenIf(condition) {
  // A composable block cannot run inside the plain lambda thenIf takes, so composed defers it to
  // each element this modifier is applied to.
  Modifier.composed { block() }
}
