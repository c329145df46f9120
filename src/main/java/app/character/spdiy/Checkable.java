/*
 * Lets an object report whether it is currently valid.
 */
package app.character.spdiy;

public interface Checkable {
    boolean isValid();
}
