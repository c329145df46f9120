package resource;

/**
 * Checked failure to load a resource; SimpleQueue.poll declares it among the exceptions a queue may throw.
 */
public class ResourceLoadException extends Exception {
}
