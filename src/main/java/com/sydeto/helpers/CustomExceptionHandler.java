/*
 * Writes the stack trace of an uncaught exception to a timestamped .stacktrace file in a
 * SydetoLogs folder under public Downloads. It then passes the exception to the handler that was
 * the default when this one was built.
 */
package com.sydeto.helpers;

import android.os.Environment;

import com.sydeto.utils.ConversionUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;

    public CustomExceptionHandler() {
        // Captures whatever is the default now, so this must be constructed before being installed
        // as the default, or it would hand off to itself.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String time = ConversionUtils.getFormattedDate(System.currentTimeMillis(), "yyyy-MM-dd..HH-mm-ss");
        String filename = time + ".stacktrace";

        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(getLogsDir() + "/" + filename)));
            e.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
        } catch (Exception printException) {
            printException.printStackTrace();
        }
        // Runs whether or not the file was written, because write errors are caught and only
        // printed.
        defaultUEH.uncaughtException(t, e);
    }

    private File getLogsDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SydetoLogs");
        if (!dir.exists()) dir.mkdir();

        return dir;
    }
}
