/*
 * Pairs a priority and a palette with a value that exposes names.
 */
package model

abstract class Rule<T : Any, P : Enableable>(var priority: Int, value: T, var palette: P) {
    abstract fun getValue(): T
    abstract fun getNames(): Set<String>
}
