/*
 * Plain holder pairing a text string with a float scale value.
 */
package app.model;

public class TextScale {
    public float scale;
    public String text;
}
