/*
 * A rule whose value and name set are the same given strings.
 */
package model

class StringSetRule<P : Enableable>(priority: Int, private val target: Set<String>, palette: P) :
    Rule<Set<String>, P>(priority, target, palette) {

    override fun getValue(): Set<String> = target

    override fun getNames(): Set<String> = target
}
