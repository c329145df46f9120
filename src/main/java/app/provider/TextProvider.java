/*
 * String operations supplied by whatever implementation is registered through
 * ProviderRegistry.setTextProvider; only signatures are fixed here, so each method's behaviour
 * depends on that implementation.
 */
package app.provider;

public interface TextProvider {

    String appendSuffix(boolean enabled, String rawText);

    String formatName(String path);

    String mergeText(String baseName, String suffix);

    String stripText(String source, String pattern);

    String decorateText(boolean enabled, String prefix, String suffix);

    String escapeText(String input);

    String normalizeText(String input);

    String shortenText(String text);

    String joinPaths(String base, String path);

    String capitalizeText(String text);

    String unescapeText(String encoded);

    String cleanText(String input);

    String formatWithFlags(boolean enabled, String template, String extra);
}
