package app.boxing;

public final class Boxing {
    /**
     * Each call allocates a new box, so results from two calls are never identical under ==.
     */
    public static Object boxBoolean(boolean z) {return new Boolean(z);}

    public static Object boxFloat(float z) {
        return new Float(z);
    }

    public static Object boxDouble(double z) {return new Double(z);}

    public static Object boxLong(long z) {return new Long(z);}

    public static Object boxInt(int z) {return new Integer(z);}

    private Boxing() {}
}
