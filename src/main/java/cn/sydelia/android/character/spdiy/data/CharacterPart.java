/*
 * Describes one resource layer of a character, adding a facing direction to the resource metadata
 * it extends. Two parts are equal when their category, package, resource, resource-atom and file
 * URL strings match (null counts as an empty string) and their directions match; name, group, z
 * and compose URL play no part. hashCode hashes the same normalized fields, so equality and
 * hashing agree in lists and hash sets.
 */
package cn.sydelia.android.character.spdiy.data;

import java.util.Objects;

import cn.sydelia.android.creation.core.meta.ResourceMetaData;

public class CharacterPart extends ResourceMetaData {
    private static final long serialVersionUID = -1872342258118750726L;

    public static final int Z_HAIR_BACK = 56;
    public static final int Z_CLOTH_BACK = 58;
    public static final int Z_FACE = 60;
    public static final int Z_PHIZ = 91;
    public static final int Z_HAIR_FRONT = 92;
    public static final int Z_CLOTH_FRONT = 99;

    private int direction;

    public CharacterPart() {
        super("character_part");
    }

    /**
     * Copies the inherited metadata and then the direction as well.
     */
    public void copyFrom(CharacterPart o) {
        super.copyFrom(o);
        this.direction = o.direction;
    }

    public CharacterPart(String categoryID,
                         int groupID,
                         int z,
                         String packageID,
                         String resID,
                         String resAtomID,
                         String fileUrl,
                         String name,
                         String composeFileUrl,
                         int direction) {
        super("character_part", categoryID, groupID, z, packageID, resID, resAtomID, fileUrl, name, composeFileUrl);
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // CharacterPart.
        if (o == null || getClass() != o.getClass()) return false;
        CharacterPart part = (CharacterPart) o;
        if (!equalStrings(getCategoryID(), part.getCategoryID())
                || !equalStrings(getPackageID(), part.getPackageID())
                || !equalStrings(getResID(), part.getResID())
                || !equalStrings(getResAtomID(), part.getResAtomID())
                || !equalStrings(getFileUrl(), part.getFileUrl())
                || getDirection() != part.getDirection())
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                nullToEmpty(getCategoryID()),
                nullToEmpty(getPackageID()),
                nullToEmpty(getResID()),
                nullToEmpty(getResAtomID()),
                nullToEmpty(getFileUrl()),
                getDirection()
        );
    }

    /**
     * Example: a null resource ID and an empty one compare equal here and hash alike in hashCode.
     */
    public final boolean equalStrings(String a, String b) {
        return Objects.equals(
                nullToEmpty(a),
                nullToEmpty(b)
        );
    }

    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
