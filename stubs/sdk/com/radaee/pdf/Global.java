// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it). Init
// keeps the licence check in force: no licence is ever activated here, so licenceActive stays
// false and the reader shows its licence dialog and closes.
package com.radaee.pdf;

import android.content.Context;

import java.io.File;

public class Global {

    public static boolean licenceActive = false;

    private static File tmpDir;

    /** Sets up the library's temporary folder; the licence (name, e-mail, key) is not activated. */
    public static boolean Init(Context context, String[] licenceInfo, int viewerColor, boolean debug) {
        tmpDir = new File(context.getCacheDir(), "rdtmp");
        tmpDir.mkdirs();
        return licenceActive;
    }

    /** Deletes the temporary files. */
    public static void RemoveTmp() {
        File[] files = tmpDir == null ? null : tmpDir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
