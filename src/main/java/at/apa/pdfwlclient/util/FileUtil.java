package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import at.apa.pdfwlclient.data.model.issue.Page;

/**
 * Where the issues lie on disk: every issue in its own folder below getIssuesDir(), named by its
 * id, with a folder per page and per article.
 */
public class FileUtil {

    private final Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    public File getIssuesDir() {
        return new File(context.getFilesDir(), "issues");
    }

    public File getIssueDirectory(String issueId) {
        return new File(getIssuesDir(), issueId);
    }

    public String getPageDirectory(Page page) {
        return new File(getIssueDirectory(page.getOwningIssueId()), page.getDirectory()).getPath();
    }

    public String readFileAsString(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Bytes free for the app's files. */
    public long getFreeSpace() {
        return context.getFilesDir().getUsableSpace();
    }

    /** Bytes the app's files and cache take. */
    public long getAppSize() {
        return size(context.getFilesDir()) + size(context.getCacheDir());
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long sum = 0;
        for (File c : children) sum += size(c);
        return sum;
    }

    public void deleteIssueFiles(String issueId) {
        delete(getIssueDirectory(issueId));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /**
     * Developer view of a page's XML: the file at path, or with pages given, the XML of each of
     * them (path is then the left page's folder).
     */
    public void openXmlViewer(Activity activity, String path, Page left, Page right) {
        StringBuilder text = new StringBuilder();
        if (left == null) {
            text.append(read(path));
        } else {
            text.append(read(path + File.separator + left.getPageXml()));
            if (right != null) {
                text.append("\n\n").append(read(getPageDirectory(right) + File.separator + right.getPageXml()));
            }
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(view);
        new AlertDialog.Builder(activity).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }

    private String read(String path) {
        try {
            return readFileAsString(path);
        } catch (IOException e) {
            return path + ": " + e.getMessage();
        }
    }

    public String readFileToString(String path) throws IOException {
        return readFileAsString(path);
    }
}
