package pl.ralririo.smokorder.util;

import java.io.File;

import pl.ralririo.smokorder.App;

/**
 * Files sent by the server live in the app's private "files/received" directory. A file is
 * downloaded under its bare id ("12") and then renamed to "<id>.<extension>" ("12.pdf"), so both
 * names stand for a downloaded file.
 */
public class FileUtil {

    private static final String RECEIVED_DIR = "received";

    private static File getReceivedDir() {
        File dir = new File(App.getInstance().getFilesDir(), RECEIVED_DIR);
        if (!dir.isDirectory() && !dir.mkdirs())
            return null;
        return dir;
    }

    /**
     * True when a file named "<id>" or "<id>.<extension>" is already there.
     */
    public static boolean isFileDownloaded(int fileId) {
        File dir = getReceivedDir();
        if (dir == null)
            return false;
        String[] names = dir.list();
        if (names == null)
            return false;
        String id = String.valueOf(fileId);
        for (String name : names) {
            if (name.equals(id) || name.startsWith(id + "."))
                return true;
        }
        return false;
    }

    /**
     * The file a download is written to, named by the bare id; null when the directory cannot be
     * made.
     */
    public static File getOutputTempFile(int fileId) {
        File dir = getReceivedDir();
        if (dir == null)
            return null;
        return new File(dir, String.valueOf(fileId));
    }

    /**
     * Renames the downloaded "<id>" file to newName in the same directory.
     */
    public static boolean renameFile(int fileId, String newName) {
        File dir = getReceivedDir();
        if (dir == null)
            return false;
        File from = new File(dir, String.valueOf(fileId));
        File to = new File(dir, newName);
        return from.exists() && from.renameTo(to);
    }
}
