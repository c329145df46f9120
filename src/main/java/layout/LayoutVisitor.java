package layout;

/**
 * Visitor a {@link app.scene.Cell} hands itself to; no caller reads a member.
 */
public interface LayoutVisitor {
}
