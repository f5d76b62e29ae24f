// Stand-in: the org.jetbrains annotations.
package org.jetbrains.annotations

/**
 * Unlike the library's annotations, limited to type uses, not methods or parameters.
 */
@Target(AnnotationTarget.TYPE) annotation class NotNull
@Target(AnnotationTarget.TYPE) annotation class Nullable
annotation class VisibleForTesting
class ApiStatus { annotation class Internal }
