/*
 * Coroutine scope base type with no members of its own.
 */
package androidx.lifecycle;

import coroutines.CoroutineScope;

public abstract class LifecycleScopeBase implements CoroutineScope {
}
