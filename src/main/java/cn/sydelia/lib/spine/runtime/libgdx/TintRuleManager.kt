/*
 * Keeps tint rules in two maps that must stay in step. keyRules maps each rule's value, either a
 * slot's SkeletonData or a set of strings, to the rule. tintRules maps each name the rule covers
 * to a RuleQueue, and that queue's currentPalette answers lookups. addRule registers a rule under
 * its value and under each of its names. removeKey takes it out of each name's queue and drops
 * queues that become empty. putSlotRule and putKeysRule update an existing rule of the matching
 * kind in place or replace one of another kind, and a null palette means removal.
 */
package cn.sydelia.lib.spine.runtime.libgdx

import model.Enableable
import model.Named
import model.Rule
import model.RuleQueue
import model.SkinRule
import model.StringSetRule

class TintRuleManager<P : Enableable>(private val skeleton: SpineSkeleton) {
    private val keyRules: MutableMap<Any, Rule<*, P>> = HashMap()
    private val tintRules: MutableMap<String, RuleQueue<P>> = HashMap()
    /**
     * The set itself is the lookup key, so a rule matches only when its value equals this set.
     */
    fun removeKeys(keys: Set<*>?): Boolean {
        return keys != null && removeKey(keys)
    }

    fun mergeFrom(manager: TintRuleManager<P>) {
        // Entries with the same key are replaced, and the rule objects are shared with the other
        // manager, not copied.
        for ((key, rule) in manager.keyRules) {
            // Removing first takes the old rule out of every name queue it covered. Names it had
            // but the new rule lacks are then not left behind.
            removeKey(key)
            addRule(rule)
        }
    }

    fun findByTinted(tinted: Named): P? {
        return findByName(tinted.name)
    }

    fun findByName(tintedName: String): P? {
        // Returns null when no rule covers the name.
        return tintRules[tintedName]?.currentPalette()
    }

    fun removeSlot(slot: SkeletonData?): Boolean {
        return slot != null && removeKey(slot)
    }

    /**
     * Returns true only if the rule was taken out of at least one name's queue. An unknown key
     * returns false and changes nothing.
     */
    fun removeKey(key: Any): Boolean {
        val rule = keyRules.remove(key)
        var ok = false
        if (rule != null) {
            for (item in rule.getNames()) {
                val slotRules = tintRules[item]
                if (slotRules != null) {
                    // remove is written first, so it runs even once ok is already true.
                    if (slotRules.remove(rule) || ok) {
                        ok = true
                    }
                    if (slotRules.isEmpty()) {
                        tintRules.remove(item)
                    }
                }
            }
        }
        return ok
    }

    fun putSlotRule(priority: Int, slot: SkeletonData?, palette: P?): Boolean {
        if (slot == null) return false
        if (palette == null) return removeSlot(slot)
        // The slot must be the skeleton's own data or be found in slotTable; otherwise the call
        // returns false and changes nothing.
        return if (slot !== skeleton.data && !skeleton.slotTable.contains(slot,
                true)
        ) {
            false
        } else {
            var updated = false
            val old = keyRules[slot]
            // A rule of the same kind is changed in place and then re-added, so keyRules and each
            // name's queue hold it with the new priority and palette.
            if (old is SkinRule<P>) {
                old.priority = priority
                old.palette = palette
                updated = updated or addRule(old)
            } else {
                // A rule of another kind under this key is removed through its own value before
                // the new SkinRule is added.
                updated = updated or (old != null && removeKey(old.getValue()))
                val skipRule: Rule<*, P> = SkinRule(priority, slot, palette)
                updated = updated or addRule(skipRule)
            }
            updated
        }
    }

    fun putKeysRule(priority: Int, keys: Set<String>?, palette: P?): Boolean {
        if (keys == null) return false
        if (palette == null) return removeKeys(keys)
        var updated = false
        // Equal sets find the same rule, even when they are different set objects.
        val old = keyRules[keys]
        if (old is StringSetRule<P>) {
            old.priority = priority
            old.palette = palette
            updated = updated or addRule(old)
        } else {
            updated = updated or (old != null && removeKey(old.getValue()))
            updated = updated or addRule(StringSetRule(priority, keys, palette))
        }
        return updated
    }

    fun addRule(rule: Rule<*, P>): Boolean {
        keyRules[rule.getValue()] = rule
        var added = false
        for (name in rule.getNames()) {
            val rules = tintRules[name]
            if (rules != null) {
                // add is written first, so it still runs for later names once added is true.
                if (rules.add(rule) || added) {
                    added = true
                }
            } else {
                val newRules = RuleQueue<P>()
                newRules.add(rule)
                tintRules[name] = newRules
                // A name seen for the first time always counts as a change.
                added = true
            }
        }
        return added
    }
}
