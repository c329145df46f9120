package model

/**
 * Keeps rules sorted by descending priority, so the first entry is the highest. currentPalette
 * gives that rule's palette, or null when the queue is empty.
 */
class RuleQueue<P : Enableable> {
    val firstPalette = ArrayList<Rule<*, P>>()

    fun currentPalette(): P? = firstPalette.firstOrNull()?.palette

    fun isEmpty() = firstPalette.isEmpty()


    fun remove(rule: Rule<*, P>) = firstPalette.remove(rule)

    fun add(rule: Rule<*, P>): Boolean {
        // Re-adding a queued rule never duplicates it. It returns false when the order still
        // holds, so a caller can change a priority and re-add the rule to resort.
        if (firstPalette.contains(rule)) {
            // Already queued: re-sort only if the priorities are no longer in descending order
            var p = Int.MAX_VALUE
            var sorted = true
            for (r in firstPalette) {
                if (r.priority > p) {
                    sorted = false
                    break
                }
                p = r.priority;
            }
            if (sorted) {
                return false
            }
            if (firstPalette.size > 1) {
                firstPalette.sortWith(RulePriorityComparatorAlt())
            }
            return true
        }
        firstPalette.add(rule)
        if (firstPalette.size > 1) {
            firstPalette.sortWith(RulePriorityComparator())
        }
        return true
    }

    /**
     * Sorts in descending order: priorities 1, 5, 3 become 5, 3, 1. sortWith is stable, so equal
     * priorities keep their insertion order.
     */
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
