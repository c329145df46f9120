package naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Unique names for items, uploads and saved files.
 */
public final class NameGenerator {
    private static final Random RANDOM = new Random();

    private NameGenerator() {
    }

    /** A unique id: a random UUID without dashes. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A file name: the time stamp followed by a random number. */
    public static String generateName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + "_" + (1000 + RANDOM.nextInt(9000));
    }

    public static String getFileName() {
        return generateName();
    }

    /** A random non-negative int as a string id (draft, track and element ids). */
    public static String getRandomInt() {
        return String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE));
    }
}
