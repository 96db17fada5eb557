package com.speed.test.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.config.AppConfig;
import com.speed.test.model.SpeedStepInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the network against the speed server (AppConfig serverUrl): the latency of GET /ping
 * (step 3, ms), then download speed samples while the bytes of GET /download?size=N arrive (step 5,
 * bytes/s, one per SAMPLE_MS), then the upload speed of POST /upload with UPLOAD_SIZE bytes (step 4,
 * bytes/s) and the download average at the end (step 6, bytes/s). The work runs on a
 * background thread; every step is handed to the LiveData on the main thread, none is merged.
 * Java so that both getSpeedTestStepInfoMutableLiveData() and .speedTestStepInfoMutableLiveData work.
 */
public class SpeedTestViewModel extends ViewModel {
    public static final int STEP_LATENCY = 3;
    public static final int STEP_UPLOAD = 4;
    public static final int STEP_SPEED = 5;
    public static final int STEP_END = 6;

    private static final long DOWNLOAD_SIZE = 32L * 1024 * 1024;
    private static final int UPLOAD_SIZE = 2 * 1024 * 1024;
    private static final long MAX_DOWNLOAD_MS = 6000;
    private static final long SAMPLE_MS = 250;
    private static final int PINGS = 3;
    private static final int TIMEOUT_MS = 5000;

    private final MutableLiveData<SpeedStepInfo> speedTestStepInfoMutableLiveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Run current;

    /** A test run; endSpeedTest cancels it, and a cancelled run posts nothing more. */
    private static final class Run {
        volatile boolean cancelled;
    }

    public MutableLiveData<SpeedStepInfo> getSpeedTestStepInfoMutableLiveData() {
        return speedTestStepInfoMutableLiveData;
    }

    /** Stops a running test and starts a new one; the last step of an earlier test is cleared. */
    public void startSpeedTest() {
        endSpeedTest();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            speedTestStepInfoMutableLiveData.setValue(null);
        }
        final String base = AppConfig.getInstance().getServerUrl();
        final Run run = new Run();
        current = run;
        Thread thread = new Thread(() -> runTest(base, run), "speed-test");
        thread.setDaemon(true);
        thread.start();
    }

    public void endSpeedTest() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    @Override
    protected void onCleared() {
        endSpeedTest();
    }

    private void runTest(String base, Run run) {
        int latency = measureLatency(base, run);
        post(run, STEP_LATENCY, Math.max(latency, 0));
        if (latency < 0) {
            post(run, STEP_END, 0);
            return;
        }
        long total = 0;
        HttpURLConnection connection = null;
        long start = System.nanoTime();
        try {
            connection = open(base + "/download?size=" + DOWNLOAD_SIZE);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            long windowStart = System.nanoTime();
            long windowBytes = 0;
            int samples = 0;
            int n;
            while (!run.cancelled && (n = in.read(buffer)) != -1) {
                total += n;
                windowBytes += n;
                long now = System.nanoTime();
                if (now - windowStart >= SAMPLE_MS * 1_000_000L) {
                    post(run, STEP_SPEED, rate(windowBytes, now - windowStart));
                    samples++;
                    windowStart = now;
                    windowBytes = 0;
                }
                if (now - start >= MAX_DOWNLOAD_MS * 1_000_000L) break;
            }
            if (samples == 0) post(run, STEP_SPEED, rate(total, System.nanoTime() - start));
        } catch (IOException e) {
            // what arrived before the failure still counts
        } finally {
            if (connection != null) connection.disconnect();
        }
        int average = rate(total, System.nanoTime() - start);
        if (!run.cancelled) post(run, STEP_UPLOAD, measureUpload(base, run));
        post(run, STEP_END, average);
    }

    /** Bytes per second of UPLOAD_SIZE bytes sent to POST /upload, timed until the server answers; 0 if it failed. */
    private int measureUpload(String base, Run run) {
        HttpURLConnection connection = null;
        long start = System.nanoTime();
        try {
            connection = connect(base + "/upload");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(UPLOAD_SIZE);
            byte[] buffer = new byte[16 * 1024];
            int sent = 0;
            try (OutputStream out = connection.getOutputStream()) {
                while (!run.cancelled && sent < UPLOAD_SIZE) {
                    int n = Math.min(buffer.length, UPLOAD_SIZE - sent);
                    out.write(buffer, 0, n);
                    sent += n;
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return 0;
            return rate(sent, System.nanoTime() - start);
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The shortest of PINGS round trips of GET /ping in ms (at least 1), or -1 if none answered. */
    private int measureLatency(String base, Run run) {
        long best = -1;
        for (int i = 0; i < PINGS && !run.cancelled; i++) {
            HttpURLConnection connection = null;
            try {
                long start = System.nanoTime();
                connection = open(base + "/ping");
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[256];
                while (in.read(buffer) != -1) {
                    // read the whole answer
                }
                long elapsed = System.nanoTime() - start;
                if (best < 0 || elapsed < best) best = elapsed;
            } catch (IOException e) {
                // this round trip failed; the others may answer
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        if (best < 0) return -1;
        return (int) Math.max(1, (best + 999_999L) / 1_000_000L);
    }

    /** A connection to url with the test's timeouts, not yet sent. */
    private static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        return connection;
    }

    /** A GET of url that answered 200. */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = connect(url);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    /** Bytes per second, capped to an int. */
    private static int rate(long bytes, long nanos) {
        if (nanos <= 0) return 0;
        return (int) Math.min(Integer.MAX_VALUE, bytes * 1_000_000_000L / nanos);
    }

    private void post(Run run, int stepType, int data) {
        if (run.cancelled) return;
        SpeedStepInfo info = new SpeedStepInfo(stepType, data);
        mainHandler.post(() -> {
            if (!run.cancelled) speedTestStepInfoMutableLiveData.setValue(info);
        });
    }
}
