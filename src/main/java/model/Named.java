/*
 * Declares one getter through which implementing types expose a name.
 */
package model;

public interface Named {
    public String getName();
}
