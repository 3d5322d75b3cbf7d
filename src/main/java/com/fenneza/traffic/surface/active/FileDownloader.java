/*
 * Downloads one URL with a single GET and buffers the whole body in memory before writing it to a
 * file. The file is named after the URL's last path segment and sits under a shared base
 * directory. run does the work and is meant for a worker thread. stop can be called from another
 * thread to close the stream and disconnect, which makes the pending read fail. Every run,
 * successful or not, ends by passing the file path to the callback and clearing the running flag.
 */
package com.fenneza.traffic.surface.active;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载.该类只用来下载指定的url，保存文件的目录由调用者指定.<br>
 * 通过创建该类实现Runnable的一个实例来启动下载.<br>
 * 在本地如果有文件，则会删除掉重新下载.<br>
 * 在创建该类的时候，需要传入一个{@link DownloadFailureCallback}对象，当下载结束时回调.
 */
public final class FileDownloader implements Runnable {

    private String url;
    private DownloadFailureCallback callback;
    private FileOutputStream output = null;
    private InputStream input = null;
    private boolean running = false;
    private String filePath;
    private static String baseDir;
    private HttpURLConnection connection;

    public FileDownloader(String url, DownloadFailureCallback callback, String baseDir) {
        // When any argument is null or empty, the guard only skips the assignments and leaves the
        // fields unset.
        if (url == null || "".equals(url) || callback == null || baseDir == null || "".equals(baseDir)) {
            return;
        }
        this.url = url;
        this.callback = callback;
        // baseDir is static, so every instance writes under the directory given to the most
        // recently constructed downloader.
        FileDownloader.baseDir = baseDir;
    }

    /**
     * Reads in 1 KB chunks until the end of the stream, then closes both streams before returning
     * the bytes.
     */
    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int num;
        while (true) {
            num = input.read(buf);
            if (num == -1) {
                break;
            }
            output.write(buf, 0, num);
        }
        output.close();
        input.close();
        buf = output.toByteArray();
        return buf;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Close and disconnect errors are ignored, and the fields are nulled so that a later stop does
     * nothing.
     */
    public final void stop() {
        running = false;
        try {
            if (input != null) {
                input.close();
            }
            input = null;
            if (connection != null) {
                connection.disconnect();
            }
            connection = null;
        } catch (Exception e) {
        }
    }

    @Override
    public final void run() {
        File file;
        running = true;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            filePath = baseDir + fileName;
            file = new File(filePath);
            // The old file is removed so that the append-mode stream below starts from an empty
            // file.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            output = new FileOutputStream(file, true);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("User-Agent","NetFox");
            // setRequestProperty replaces the earlier User-Agent, so only this value is sent.
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestMethod("GET");
            // getInputStream sends the request; an HTTP error status or a timeout throws here and
            // skips the write.
            input = connection.getInputStream();
            byte[] b = readAll(input);
            output.write(b);
        } catch (Exception e) {
            // failures are swallowed; cleanup and the callback run in finally
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException ex) {}
            // Runs on success and failure alike; if opening the connection failed, filePath has
            // not been set by this run.
            callback.onFileFailed(filePath);
            running = false;
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException ex) {}
        }
    }
}
