/*
 * Configures a source file and output name plus request code.
 */
package app.media.picker;

import java.io.File;

public interface FileSaver {
    void setRequestCode(int requestCode);

    FileSaver withFile(File sourceFile, String outputFileName);
}
