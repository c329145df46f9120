/*
 * Three editor menu categories; allCategories builds a new array on every call.
 */
package cn.sydelia.android.character.editor.spine.menu;

public enum SpineMenuCategory {
    Body, Head, Action;

    public static SpineMenuCategory[] allCategories() {
        return new SpineMenuCategory[]{Body, Head, Action};
    }

}
