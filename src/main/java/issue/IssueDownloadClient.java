package issue;

import android.content.Context;

import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.remote.ApiClient;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadClient;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;
import at.apa.pdfwlclient.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.dradavo.ApiService2;
import content.LoadableItem;
import helper.ImageHelper;
import helper.NetworkHelper;
import helper.ZipHelper;
import okhttp3.Request;
import okhttp3.Response;
import repository.BookmarkRepository;

/**
 * Loads the files of an issue into its directory (FileUtil.getIssueDirectory) and stores the
 * downloaded issue. Layout below that directory: issue.json (the issue and its sub-issues),
 * subIssueId.json (a sub-issue's sections, news items and pages), subIssueId/pageId.pdf, and one
 * folder per section (sectionId/newsItemId.html), unpacked from the section's archive.
 */
public class IssueDownloadClient {

    private final Context context;
    private final BookmarkRepository bookmarkRepository;
    private final DownloadClient<Request, Response> downloadClient;
    private final ZipHelper zipHelper;
    private final FileUtil fileUtil;

    public IssueDownloadClient(Context context, ApiService2 apiService, BookmarkRepository bookmarkRepository,
                               DownloadClient<Request, Response> downloadClient, NetworkHelper networkHelper,
                               ImageHelper imageHelper, ZipHelper zipHelper, FileUtil fileUtil,
                               PageRenderer pageRenderer) {
        this.context = context;
        this.bookmarkRepository = bookmarkRepository;
        this.downloadClient = downloadClient;
        this.zipHelper = zipHelper;
        this.fileUtil = fileUtil;
    }

    /**
     * Loads one file of the issue to its path; an archive (.zip) is unpacked into a folder named
     * by its id, and the section is reported ready. Returns the time it was loaded.
     */
    public long load(String issueId, LoadableItem item) throws IOException, DownloadFailedException {
        File target = new File(fileUtil.getIssueDirectory(issueId), item.getPath());
        try (Response response = downloadClient.download(new Request.Builder().url(item.getUrl()).build())) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + item.getUrl());
            }
            if (item.getPath().endsWith(".zip")) {
                File folder = new File(target.getParentFile(), item.getId());
                unzip(response.body().byteStream(), folder);
                zipHelper.post(item.getId());
            } else {
                File part = new File(target.getPath() + ".part");
                target.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    copy(in, out);
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Stores the loaded issue: its sub-issues, then each sub-issue's structure, and last the issue
     * itself as readable and fully downloaded.
     */
    public Issue store(String issueId) throws IOException {
        Issue issue;
        File file = new File(fileUtil.getIssueDirectory(issueId), "issue.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            issue = ApiClient.GSON.fromJson(reader, Issue.class);
        }
        MpsRoomDb db = MpsRoomDb.Companion.getInstance(context);
        for (SubIssue subIssue : issue.getSubIssueList()) {
            subIssue.setOwningIssueId(issueId);
        }
        db.getSubIssueDao().insertAll(issue.getSubIssueList());
        for (SubIssue subIssue : issue.getSubIssueList()) {
            bookmarkRepository.parseSubIssue(subIssue);
        }
        issue.setReadable(true);
        issue.setFullyDownloaded(true);
        db.getIssueDao().insertOrUpdate(issue);
        return issue;
    }

    private static void unzip(InputStream in, File folder) throws IOException {
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    copy(zip, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
