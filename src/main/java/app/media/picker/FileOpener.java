/*
 * Single-method hook mapping a file to a ShouldChooseResult.
 */
package app.media.picker;

import java.io.File;

public interface FileOpener {
    ShouldChooseResult openFile(File file);
}
