/*
 * Writes log lines to one file per day under directory, gzip-compressing each line on its own and
 * appending it, so a file is a run of gzip members. write keeps currentFile and index between
 * calls. When the day's name changes it starts a new file and resets index. When the file has
 * grown past maxSizeKb it renames it to the first free numbered name and opens a fresh one.
 * listLogFiles finds this logger's files by pattern, and deleteOldFiles removes those dated at or
 * before a cutoff retainDays back. Nothing is written while directory or logName is empty.
 */
package logging;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public final class FileLogger extends Logger {

    /**
     * These per-thread holders are shared by every FileLogger instance; SimpleDateFormat is not
     * thread-safe, so each thread gets its own.
     */
    public final static DateFormatHolder dateFormat = new DateFormatHolder();
    public final static FileBuilderHolder fileBuilder = new FileBuilderHolder();
    public final String logName;
    public final int maxSizeKb = 512;
    public final int retainDays = 7;
    /**
     * Starts empty, and openFile returns null while it is empty, so write drops every line until a
     * directory is set.
     */
    public String directory = "";
    /**
     * The file last written to; it is null until openFile first succeeds, and again after openFile
     * fails.
     */
    public File currentFile = null;
    /**
     * Next rotation suffix to try; it goes back to 1 whenever write switches to a new day's name,
     * and is left one past the suffix last used after a rotation.
     */
    public int index = 1;

    public FileLogger(String logName) {
        super();
        this.logName = logName;
        // Only these three levels are registered here; Debug, Verbose and Lifecycle are not.
        this.addLevel(LogLevel.Error);
        this.addLevel(LogLevel.Warning);
        this.addLevel(LogLevel.Info);
    }

    @Override
    public final void write(String content) {
        if (TextUtils.isEmpty(content)) {
            return;

        }
        // Each line is terminated with CRLF before it is compressed.
        content = content + "\r\n";
        final String logName = this.logName;
        final int maxSizeKb = this.maxSizeKb;
        String fullName;
        if (TextUtils.isEmpty(logName))
            fullName = "";
        else {
            StringBuilder sb = (StringBuilder) fileBuilder.get();
            DateFormat format = (SimpleDateFormat) dateFormat.get();
            // The name is logName, "_", the ddMMyyyy text of CompatUtils.startOfDayMinusHours(0), then ".log".
            String date = format.format(CompatUtils.startOfDayMinusHours(0));
            sb.setLength(0);
            fullName = sb.append(logName).append("_").append(date).append(".log").toString();
        }

        File logFile = this.currentFile;
        if (logFile == null)
            logFile = this.openFile(fullName);

        // append is true only when the open file already has today's name; a null file or an empty
        // name makes it false.
        boolean append = logFile != null && !TextUtils.isEmpty(fullName) && logFile.getName().equals(fullName);

        // Size is checked in whole kilobytes before this line is written. With maxSizeKb 512, a
        // file of 525311 bytes (512 after division) is still used and one of 525312 bytes (513) is
        // rotated, so a file can end up somewhat past the limit.
        boolean okToUse = logFile != null
                && ((logFile.length() / 1024L) <= maxSizeKb) && (logFile.length() / 1024L) >= 0;

        // A different day's name, or no file at all, starts over: index goes back to 1 and the
        // file is reopened below under fullName.
        if (!append) {
            this.index = 1;
            logFile = null;
        } else if (!okToUse) {
            // the file is too large: rename it to the first free "<name>.NNN"
            if (logFile != null) {
                String path = logFile.getName();
                StringBuilder builder = (StringBuilder) fileBuilder.get();
                boolean exists = false;
                File newFile = null;
                // Tries suffixes from the current index upward and stops at the first candidate
                // for which newFile.exists() is false.
                while (!exists && this.index < Integer.MAX_VALUE) {
                    builder.setLength(0);
                    builder.append(String.valueOf(this.index));

                    // Left-pads the index with zeros to three digits, so 7 becomes 007 and the
                    // name <name>.007; from 1000 on no padding is added, giving <name>.1000.
                    for (int i = 0, j = 3 - builder.length(); i < j; ++i) {
                        builder.insert(0, "0");
                    }

                    builder.insert(0, ".");
                    builder.insert(0, path);
                    newFile = new File(logFile.getParent(), builder.toString());
                    exists = !newFile.exists();
                    ++this.index;
                }

                // Once the file is renamed the day's name is free, so openFile below creates a
                // fresh empty file under it.
                logFile.renameTo(newFile);
            }
            logFile = null;
        }

        if (logFile == null)
            logFile = this.openFile(fullName);

        if (logFile != null) {
            FileOutputStream stream = null;

            try {
                // Opened in append mode, so each call adds one more gzip member after the existing
                // bytes.
                stream = new FileOutputStream(logFile, true);
                stream.write(gzip(content));
            } catch (IOException exc) {
                // write failures are ignored
            } finally {
                if (stream != null)
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException exc) {
                    }
            }
        }
        // Kept for the next call, which compares this file's name with that call's fullName.
        this.currentFile = logFile;
    }


    public final File[] listLogFiles() {
        // Matches logName, an underscore and a ddMMyyyy date with day 01-31 and month 01-12. Then
        // comes .log and an optional rotation suffix of three or more digits, as write produces.
        String fileLogFilterPattern = String.format(Locale.US, "%s_%s", this.logName, "(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])\\d{4}.log(.[0-9]{3,})?");
        File logDirectory = new File(this.directory);
        // Returns null when directory is empty or is not an existing directory; listFiles also
        // gives null if listing fails.
        if (!logDirectory.isDirectory())
            return null;

        if (!TextUtils.isEmpty(fileLogFilterPattern)) {
            LogFileFilter filter = new LogFileFilter(fileLogFilterPattern);
            return logDirectory.listFiles(filter);
        }
        return null;
    }

    public static byte[] gzip(String content) throws IOException
    {
        // The text length is only the initial capacity; the buffer grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.length());
        OutputStream gzipOs = new GZIPOutputStream(bos);
        // getBytes uses the platform default charset.
        gzipOs.write(content.getBytes());
        // Closing the gzip stream writes its trailer, so it must come before toByteArray or the
        // member is incomplete.
        gzipOs.close();
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }

    /**
     * Returns the file, creating it empty if absent. Returns null when TextUtils.isEmpty is true for directory
     * or fileName, when the directories cannot be made, or when creation throws.
     */
    public final File openFile(String fileName) {
        if (!TextUtils.isEmpty(this.directory) && !TextUtils.isEmpty(fileName)) {
            boolean success = true;
            File dir = new File(this.directory);
            // mkdirs also creates missing parent directories; if it fails the method returns null.
            if (!dir.exists() && !dir.mkdirs())
                success = false;

            if (success) {
                File newFile = new File(dir, fileName);

                try {
                    if (!newFile.exists())
                        newFile.createNewFile();

                    return newFile;
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
            }
        }
        return null;
    }

    public final void deleteOldFiles() {
        File[] files = this.listLogFiles();
        if (files == null)
            return;

        Date startOfDayDate = CompatUtils.startOfDayMinusHours(0);
        CompatUtils.addDays(-retainDays, startOfDayDate);

        DateFormat format = (SimpleDateFormat) dateFormat.get();
        for (File file : files) {
            String fileName = file.getName();
            // The date is the text between the first underscore and the first dot, so
            // name_DDMMYYYY.log yields the eight date digits; this holds only when logName itself
            // has no underscore or dot.
            int startIndex = fileName.indexOf("_");
            int endIndex = fileName.indexOf(".");
            if (startIndex >= 0 && endIndex > 0) {
                startIndex += 1;
                String period = fileName.substring(startIndex, endIndex);

                try {
                    Date parsed = format.parse(period);
                    long timeZone = TimeZone.getDefault().getRawOffset();

                    // The zone's raw offset in milliseconds becomes whole hours, truncated: an
                    // offset of 19800000 ms (5.5 h) gives 5.
                    int hours = (int) TimeUnit.HOURS.convert(timeZone, TimeUnit.MILLISECONDS);
                    CompatUtils.addHours(hours, parsed);
                    // Files dated on or before the cutoff built from CompatUtils.startOfDayMinusHours(0) and
                    // CompatUtils.addDays(-retainDays) are deleted; names that fail to parse are only logged.
                    if (parsed.compareTo(startOfDayDate) <= 0)
                        file.delete();
                } catch (ParseException exc) {
                    exc.printStackTrace();
                }
            }
        }
    }


    /**
     * Registers no levels and leaves logName empty, so write never gets a file name and writes
     * nothing.
     */
    public FileLogger() {
        super();
        this.logName = "";
    }
}
