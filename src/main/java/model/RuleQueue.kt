/*
 * Keeps rules ordered by descending priority so the first rule's palette is the current one. A new
 * rule is appended and the list re-sorted; a rule already queued is not added twice, but the list
 * is re-sorted if its priority has put it out of order. Both comparators order the same way.
 */
package model

class RuleQueue<P : Enableable> {
    val rules = ArrayList<Rule<*, P>>()

    /**
     * Null when empty; among equal priorities the earliest added wins, since sortWith is stable.
     */
    fun currentPalette(): P? = rules.firstOrNull()?.palette

    fun isEmpty() = rules.isEmpty()


    fun remove(rule: Rule<*, P>) = rules.remove(rule)

    /**
     * Returns false only for a queued rule still in order. Example: [5, 3] with the 3 raised to 7
     * reads [5, 7], so it is re-sorted to [7, 5] and true is returned.
     */
    fun add(rule: Rule<*, P>): Boolean {
        if (rules.contains(rule)) {
            // Already queued: re-sort only if the priorities are no longer in descending order
            var previousPriority = Int.MAX_VALUE
            var sorted = true
            for (r in rules) {
                if (r.priority > previousPriority) {
                    sorted = false
                    break
                }
                previousPriority = r.priority;
            }
            if (sorted) {
                return false
            }
            if (rules.size > 1) {
                rules.sortWith(RulePriorityComparatorAlt())
            }
            return true
        }
        rules.add(rule)
        if (rules.size > 1) {
            rules.sortWith(RulePriorityComparator())
        }
        return true
    }

    class RulePriorityComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return (second as Rule<*, *>).priority.compareTo((first as Rule<*, *>).priority)
        }
    }

    class RulePriorityComparatorAlt<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return (second as Rule<*, *>).priority.compareTo((first as Rule<*, *>).priority)
        }
    }
}
