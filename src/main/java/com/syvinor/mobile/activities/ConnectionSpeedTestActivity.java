/*
 * Runs a three-stage network test, ping then download then upload, and keeps a list of past
 * results. A button click starts a ping thread. Each worker thread posts its result to mHandler on
 * the main thread, and the handler case for that result shows it and starts the next worker, so
 * the stages run strictly one after another. The result text views are the shared state: workers
 * never write them, and after the upload the handler reads them back to store a history row
 * through DataHelper and swap the list's cursor. The button stays disabled from the click until
 * the upload result arrives.
 */
package com.syvinor.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.syvinor.mobile.DataHelper;
import com.syvinor.mobile.R;
import com.syvinor.mobile.about.AboutActivity;
import com.syvinor.mobile.tools.Ping;
import com.syvinor.mobile.utils.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connection speed testing activity
 *
 */
public class ConnectionSpeedTestActivity extends Activity {

    private static final String TAG = ConnectionSpeedTestActivity.class.getSimpleName();
    /**
     * Message codes carried in Message.what; each worker posts one of these and handleMessage
     * switches on it.
     */
    private final int MSG_UPDATE_STATUS = 0;
    private final int MSG_UPDATE_CONNECTION_TIME = 1;
    private final int MSG_COMPLETE_STATUS = 2;
    private final int MSG_UPDATE_PING_TIME = 3;
    private final int MSG_UPLOAD_COMPLETE_STATUS = 4;
    private final int MSG_UPDATE_UPLOAD_STATUS = 5;
    private final int MSG_REFRESH_HISTORY = 6;

    private DecimalFormat mDecimalFormater;
    private TextView mTxtSpeed;
    private TextView mTxtUploadSpeed;
    private TextView mTxtPingSpeed;
    private TextView mTxtConnectionSpeed;
    private TextView mTxtNetwork;
    private Button mBtnStart;
    private ProgressBar progressBar;
    private ListView listView;
    private MyListAdapter listAdapter;

    /**
     * Expected payload size, 1024 * 1024 bytes, used only to turn a byte count into a percentage
     * for the progress bar; it does not limit how much is read or sent.
     */
    private static final int EXPECTED_SIZE_IN_BYTES = 1048576;

    /**
     * Minimum milliseconds between interim speed messages from the workers, so the main thread is
     * not posted one message per byte.
     */
    private static final int UPDATE_THRESHOLD = 300;

    /**
     * Eight bits per byte divided by 1024 bits per kilobit, that is 1/128; for example 524288
     * bytes per second times this gives 4096 kilobits.
     */
    private static final double BYTE_TO_KILOBIT = 0.0078125;

    /**
     * With this factor, 4096 kilobits become 4 megabits.
     */
    private static final double KILOBIT_TO_MEGABIT = 1.0 / 1024;

    /**
     * Update UI on Handler events
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the activity, since the handler is built with the
            // default constructor in a field initializer. All view updates go through here because
            // worker threads may not touch views.
            switch (msg.what) {
                case MSG_UPDATE_STATUS:
                    SpeedInfo info = (SpeedInfo) msg.obj;
                    // Interim download speed for the last window only, printed as a whole number;
                    // arg1 is the percentage of EXPECTED_SIZE_IN_BYTES read so far.
                    mTxtSpeed.setText(mDecimalFormater.format(info.kilobits) + " Kbps");
                    System.out.println(msg.arg1 * 100);
                    progressBar.setProgress(msg.arg1 * 100);
                    break;
                case MSG_UPDATE_CONNECTION_TIME:
                    mTxtConnectionSpeed.setText(msg.arg1 + " ms");
                    break;
                // The ping stage ends in this case whether it worked or not. A null payload means
                // no time was found and shows 0 ms, and in both cases the download worker starts
                // next.
                case MSG_UPDATE_PING_TIME:
                    SpeedInfo pingInfo = (SpeedInfo) msg.obj;
                    if (pingInfo != null) {
                        mTxtPingSpeed.setText(msg.arg1 + " ms");
                    } else {
                        mTxtPingSpeed.setText("0 ms");
                    }

                    mBtnStart.setText("Download Test");

                    new Thread(mWorker).start();
                    break;
                // On the download result, the progress bar resets and the upload worker starts.
                // A download that ends in an exception sends this message with a zero speed, so
                // the upload still runs.
                case MSG_COMPLETE_STATUS:
                    SpeedInfo speed = (SpeedInfo) msg.obj;
                    mTxtSpeed.setText(mDecimalFormater.format(speed.kilobits) + " Kbps");
                    progressBar.setProgress(0);
                    mBtnStart.setText("Upload Test");

                    new Thread(mUploadWorker).start();
                    break;
                case MSG_UPLOAD_COMPLETE_STATUS:
                    // Last stage: the button is re-enabled here, so a new test can start only
                    // after the upload has reported, even a failed one.
                    SpeedInfo uploadSpeedObj = (SpeedInfo) msg.obj;
                    mTxtUploadSpeed.setText(mDecimalFormater.format(uploadSpeedObj.kilobits) + " Kbps");
                    progressBar.setProgress(0);
                    mBtnStart.setEnabled(true);
                    mBtnStart.setText("Begin Test");
                    break;
                case MSG_UPDATE_UPLOAD_STATUS:
                    SpeedInfo uploadInfo = (SpeedInfo) msg.obj;
                    mTxtUploadSpeed.setText(mDecimalFormater.format(uploadInfo.kilobits) + " Kbps");
                    System.out.println(msg.arg1 * 100);
                    progressBar.setProgress(msg.arg1 * 100);
                    break;
                // Sent by the upload worker right after the upload result, from the same thread,
                // so it is handled after MSG_UPLOAD_COMPLETE_STATUS and the row stores the final
                // upload text. The saved values are the displayed strings with their units, and
                // the time is whole seconds since the epoch.
                case MSG_REFRESH_HISTORY:
                    DataHelper dh = new DataHelper(getApplicationContext());
                    dh.addSpeedTestResult
                            (
                                    Long.toString(System.currentTimeMillis() / 1000),
                                    mTxtPingSpeed.getText().toString(),
                                    mTxtConnectionSpeed.getText().toString(),
                                    mTxtUploadSpeed.getText().toString(),
                                    mTxtSpeed.getText().toString(),
                                    mTxtNetwork.getText().toString()
                            );
                    Cursor listCursor = dh.fetchListItems();
                    // changeCursor closes the old cursor, so the activity stops managing it and
                    // manages the new one, which it requeries when the user returns.
                    stopManagingCursor(listAdapter.getCursor());
                    startManagingCursor(listCursor);
                    listAdapter.changeCursor(listCursor);
                    listAdapter.notifyDataSetChanged();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Ping google.com and report the ping time, which then starts the download test
     */
    private final Runnable mPingWorker = new Runnable() {
        // Sends exactly one MSG_UPDATE_PING_TIME in every outcome, because the handler starts the
        // download from that message; without it the test would stop after the ping.
        @Override
        public void run() {
            try {
                String pingResponse = new Ping().pingOnce("google.com");
                System.out.println(pingResponse);
                // Takes the whole-millisecond part of each "time=… ms" match, and only the first
                // match is used: for "time=23.7 ms", arg1 becomes 23.
                List<String> pingTime = findPingTimeMS(pingResponse);
                if (pingTime == null) {
                    SpeedInfo info = null;
                    Message msgUpdatePingConnection = Message.obtain(mHandler, MSG_UPDATE_PING_TIME, info);
                    mHandler.sendMessage(msgUpdatePingConnection);
                } else {
                    if (pingTime.size() > 0) {
                        SpeedInfo info = new SpeedInfo();
                        Message msg = Message.obtain(mHandler, MSG_UPDATE_PING_TIME, info);
                        msg.obj = info;
                        msg.arg1 = Integer.parseInt(pingTime.get(0));
                        msg.arg2 = 0;
                        mHandler.sendMessage(msg);
                    } else {
                        SpeedInfo info = null;
                        Message msgUpdatePingConnection = Message.obtain(mHandler, MSG_UPDATE_PING_TIME, info);
                        mHandler.sendMessage(msgUpdatePingConnection);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a time too large for Integer.parseInt, is reported as no
                // ping time.
                e.printStackTrace();
                SpeedInfo info = null;
                Message msgUpdatePingConnection = Message.obtain(mHandler, MSG_UPDATE_PING_TIME, info);
                mHandler.sendMessage(msgUpdatePingConnection);
            }
        }
    };

    /**
     * Initialize the UI
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixing portrait keeps a rotation from recreating the activity while worker threads are
        // still posting results to this instance.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // With "##" no fraction digits are printed, so 1250.6 kilobits show as 1251.
        mDecimalFormater = new DecimalFormat("##");

        // The window feature request has to come before setContentView, which the platform
        // enforces.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.speed_test);
        bindListeners();
    }

    /**
     * Bind controls to listeners
     */
    private void bindListeners() {

        // Looks up every view the handler later writes to and loads the saved history into the
        // list; this must run after setContentView.
        mBtnStart = (Button) findViewById(R.id.btnStart);
        mTxtSpeed = (TextView) findViewById(R.id.downLoadResult);
        mTxtConnectionSpeed = (TextView) findViewById(R.id.connectionResults);
        mTxtPingSpeed = (TextView) findViewById(R.id.pingResults);
        mTxtUploadSpeed = (TextView) findViewById(R.id.upLoadResult);
        mTxtNetwork = (TextView) findViewById(R.id.networkResult);

        listView = (ListView) findViewById(R.id.listTestResults);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setDrawingCacheEnabled(false);

        // The initial cursor is registered with the activity so it is requeried and closed along
        // with the activity's life; the list gets the adapter only when a cursor came back.
        DataHelper dh = new DataHelper(getApplicationContext());

        Cursor listCursor = dh.fetchListItems();

        listAdapter = new MyListAdapter(this, listCursor);
        startManagingCursor(listCursor);

        if (listCursor != null) {
            listView.setAdapter(listAdapter);
        }

        // Loads a fixed page into the embedded web view with JavaScript enabled.
        WebView webview = (WebView) findViewById(R.id.webAdview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://cdn.speedcheck.example/mobileads");

        mBtnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling here and re-enabling only on the upload result keeps a second test
                // chain from starting while one runs. The fields reset to "0" so a stage that
                // reports nothing, such as connection time after a failed download, shows zero.
                mBtnStart.setEnabled(false);
                mBtnStart.setText("Ping Test");
                mTxtNetwork.setText(Util.getActiveNetwork(getApplicationContext()));
                mTxtPingSpeed.setText("0");
                mTxtUploadSpeed.setText("0");
                mTxtConnectionSpeed.setText("0");
                mTxtSpeed.setText("0");

                new Thread(mPingWorker).start();
            }
        });
    }

    /**
     * Find ping time from the string
     *
     * @param pingText
     */
    public static List<String> findPingTimeMS(String pingText) {
        // Collects the integer part of every "time=N ms" or "time=N.M ms" in the text, in order.
        // Null input gives an empty list, never null.
        List<String> results = new ArrayList<String>();
        if (pingText != null) {
            Matcher m = PING_TIME.matcher(pingText);
            while (m.find()) {
                String timeInMS = m.group(1);
                results.add(timeInMS);
            }

            return results;
        }

        return results;
    }

    /**
     * Group 1 holds the digits before the point. The optional fraction is group 2 and is dropped,
     * and whitespace before "ms" is allowed.
     */
    private static final Pattern PING_TIME = Pattern.compile("time=([0-9]+)(\\.[0-9]+)?\\s*ms");

    /**
     * Extract a BigDecimal value from a String that is formatted like we expect
     * ping times to be formatted (e.g., time=67.8).
     *
     * @param timeInMS the ping time as a string.
     * @return the ping time in ms, or BigDecimal.ZERO if the input was bad.
     */
    public static BigDecimal timeInMS(String timeInMS) {
        // Splits on '=' or space and parses the second piece, so "time=67.8 ms" gives 67.8. Text
        // with neither separator yields one piece and returns zero, as does a second piece that is
        // not a decimal.
        BigDecimal time = BigDecimal.ZERO;
        if (timeInMS != null) {
            String[] parts = timeInMS.split("[= ]");
            if (parts != null && parts.length > 1) {
                String number = parts[1];
                try {
                    time = new BigDecimal(number);
                } catch (NumberFormatException e) {
                    System.err.println("Unable to parse " + timeInMS + "; " + number + " is not a decimal.");
                }
            }
        }

        return time;
    }


    /**
     * Background runnable thread for downloading file from internet in a separate thread
     * and get the download details.
     */
    private final Runnable mWorker = new Runnable() {
        // Downloads the test file one byte at a time, posting an interim speed about every
        // UPDATE_THRESHOLD ms and then a final MSG_COMPLETE_STATUS. The connection time is posted
        // before any byte is read.
        @Override
        public void run() {
            InputStream stream = null;
            try {
                int bytesIn = 0;
                String downloadFileUrl = "http://cdn.speedcheck.example/upload/dummy.txt";
                long startCon = System.currentTimeMillis();
                URL url = new URL(downloadFileUrl);
                URLConnection con = url.openConnection();
                // The connection time covers connecting to the server, before any data is read.
                con.setUseCaches(false);
                con.connect();

                long connectionLatency = System.currentTimeMillis() - startCon;

                stream = con.getInputStream();

                Message msgUpdateConnection = Message.obtain(mHandler, MSG_UPDATE_CONNECTION_TIME);
                // The latency is cast to int to fit arg1, which the handler shows in ms.
                msgUpdateConnection.arg1 = (int) connectionLatency;
                mHandler.sendMessage(msgUpdateConnection);

                long start = System.currentTimeMillis();
                int currentByte = 0;

                long updateStart = System.currentTimeMillis();
                long updateDelta = 0;

                // bytesInThreshold counts bytes since the last interim message, so each interim
                // speed covers only that window: 48000 bytes in 300 ms give 160000 bytes per
                // second, or 1250 kilobits.
                int bytesInThreshold = 0;
                while ((currentByte = stream.read()) != -1) {
                    bytesIn++;
                    bytesInThreshold++;

                    // updateDelta is refreshed after each byte, so this check sees the elapsed
                    // time as of the previous byte.
                    if (updateDelta >= UPDATE_THRESHOLD) {
                        // Progress is a whole percent of EXPECTED_SIZE_IN_BYTES: 524288 bytes read
                        // gives 50, and bytes beyond that size give values over 100.
                        int progress = (int) ((bytesIn / (double) EXPECTED_SIZE_IN_BYTES) * 100);
                        Message msg = Message.obtain(mHandler, MSG_UPDATE_STATUS, calculate(updateDelta, bytesInThreshold));
                        msg.arg1 = progress;
                        msg.arg2 = bytesIn;
                        mHandler.sendMessage(msg);

                        updateStart = System.currentTimeMillis();
                        bytesInThreshold = 0;
                    }

                    updateDelta = System.currentTimeMillis() - updateStart;
                }

                // The overall speed uses every byte and the time since the first read, so
                // connection time is excluded.
                long downloadTime = (System.currentTimeMillis() - start);
                // A download finishing within one millisecond would make calculate divide by zero,
                // so the time is raised to 1 ms.
                if (downloadTime == 0) {
                    downloadTime = 1;
                }
                Message msg = Message.obtain(mHandler, MSG_COMPLETE_STATUS, calculate(downloadTime, bytesIn));
                msg.arg1 = bytesIn;
                mHandler.sendMessage(msg);
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage());
                // A fresh SpeedInfo is all zeros, so the handler shows 0 Kbps and still starts the
                // upload.
                mHandler.sendMessage(Message.obtain(mHandler, MSG_COMPLETE_STATUS, new SpeedInfo()));
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                mHandler.sendMessage(Message.obtain(mHandler, MSG_COMPLETE_STATUS, new SpeedInfo()));
            } finally {
                // Close errors are ignored because the result has already been posted.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    };


    /**
     * Background runnable thread for uploading the raw dummy file as multipart form data
     * and get the upload details.
     */
    private final Runnable mUploadWorker = new Runnable() {
        // Posts the raw resource as one multipart form part, copying it byte by byte and posting
        // interim speeds as the download worker does. The finally block posts the upload result
        // and then the history refresh in every outcome, so the handler always re-enables the
        // button.
        @Override
        public void run() {
            String pathToOurFile = "android.resource://com.syvinor.mobile/raw/dummy.txt";
            String urlServer = "http://cdn.speedcheck.example/upload/upload.php";
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // The part starts with "--" plus boundary and ends with "--" plus boundary plus "--",
            // each line ending in CRLF, matching the boundary in the Content-Type header.
            String boundary = "*****";

            // Timing starts before the connection is opened, so the upload time includes
            // connecting and waiting for the server's reply.
            long start = System.currentTimeMillis();
            long updateDelta = 0;
            long upLoadTime = 0;
            int bytesIn = 0;
            InputStream in = null;
            DataOutputStream dos = null;
            HttpURLConnection conn = null;

            try {
                int bytesInThreshold = 0;
                in = getApplicationContext().getResources().openRawResource(R.raw.dummy);

                URL url = new URL(urlServer);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // The body goes to the server as it is written, not into a buffer.
                conn.setChunkedStreamingMode(0);

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                dos = new DataOutputStream(conn.getOutputStream());

                dos.writeBytes(twoHyphens + boundary + lineEnd);
                // The filename value is only the resource URI text; the bytes actually sent come
                // from openRawResource.
                dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                        + pathToOurFile + "\"" + lineEnd);
                dos.writeBytes(lineEnd);
                // One byte is read ahead so the loop can stop on -1 before writing; an empty
                // resource sends only the part headers and closing boundary.
                int size = in.read();

                long updateStart = System.currentTimeMillis();

                while (size != -1) {
                    bytesIn++;
                    bytesInThreshold++;
                    dos.write(size);

                    size = in.read();

                    if (updateDelta >= UPDATE_THRESHOLD) {
                        // dos.size() counts every byte written so far, part headers included,
                        // while bytesIn counts only file bytes; the progress percent uses the
                        // former.
                        int progress = (int) ((dos.size() / (double) EXPECTED_SIZE_IN_BYTES) * 100);
                        Message msg = Message.obtain(mHandler, MSG_UPDATE_UPLOAD_STATUS, calculate(updateDelta, bytesInThreshold));
                        msg.arg1 = progress;
                        msg.arg2 = dos.size();
                        mHandler.sendMessage(msg);

                        updateStart = System.currentTimeMillis();
                        bytesInThreshold = 0;
                    }

                    updateDelta = System.currentTimeMillis() - updateStart;
                }
                // After the file bytes, a CRLF and the closing boundary end the multipart body.
                dos.writeBytes(lineEnd);
                dos.writeBytes(twoHyphens + boundary +
                        twoHyphens + lineEnd);
                in.close();
                dos.flush();
                dos.close();
                // The response code and message are only printed; the speed does not depend on
                // them, so an error status still counts as a finished upload.
                int serverResponseCode = conn.getResponseCode();
                // The time is taken once the server has answered, so it covers the whole send.
                upLoadTime = (System.currentTimeMillis() - start);
                if (upLoadTime == 0) {
                    upLoadTime = 1;
                }
                String serverResponseMessage = conn.getResponseMessage();
                System.out.println("Code=[" + serverResponseCode + "] Message = [" + serverResponseMessage + "]");
            } catch (Exception e) {
                e.printStackTrace();
                // A failed upload reports a zero speed, as a failed download does.
                bytesIn = 0;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // a failed upload leaves the time at zero
                if (upLoadTime == 0) {
                    upLoadTime = 1;
                }
                // Speed is file bytes over total time: 1048576 bytes in 4000 ms give 262144 bytes
                // per second, or 2048 kilobits.
                Message msg = Message.obtain(mHandler, MSG_UPLOAD_COMPLETE_STATUS, calculateUpSpeed(upLoadTime, bytesIn));
                msg.arg1 = bytesIn;
                mHandler.sendMessage(msg);

                Message msgRefresh = Message.obtain(mHandler, MSG_REFRESH_HISTORY);
                msgRefresh.arg1 = bytesIn;
                mHandler.sendMessage(msgRefresh);
            }
        }
    };

    /**
     * Calculate the download speed from byte to KB/MB etc
     *
     * @param downloadTime Download delta time
     * @param bytesIn      Number of bytes downloaded
     * @return Download speed summary
     */
    private SpeedInfo calculate(final long downloadTime, final long bytesIn) {
        // Converts a byte count over a millisecond interval into bytes per second by integer
        // division, then into kilobits and megabits. For example, 3000 bytes in 300 ms give 10000
        // bytes per second, or 78.125 kilobits. The caller must pass a non-zero time, because zero
        // throws ArithmeticException.
        SpeedInfo info = new SpeedInfo();
        long bytespersecond = bytesIn * 1000 / downloadTime;
        double kilobits = bytespersecond * BYTE_TO_KILOBIT;
        double megabits = kilobits * KILOBIT_TO_MEGABIT;
        info.downspeed = bytespersecond;
        info.kilobits = kilobits;
        info.megabits = megabits;
        return info;
    }

    /**
     * Same arithmetic as calculate, but stores the bytes per second in upspeed instead of
     * downspeed; the handler shows only kilobits either way.
     */
    private SpeedInfo calculateUpSpeed(final long upLoadTime, final long bytesIn) {
        SpeedInfo info = new SpeedInfo();
        long bytespersecond = bytesIn * 1000 / upLoadTime;
        double kilobits = bytespersecond * BYTE_TO_KILOBIT;
        double megabits = kilobits * KILOBIT_TO_MEGABIT;
        info.upspeed = bytespersecond;
        info.kilobits = kilobits;
        info.megabits = megabits;
        return info;
    }

    /**
     * One speed result. A new instance is all zeros, which the failure paths send as a zero speed;
     * the handler reads only kilobits.
     */
    private static class SpeedInfo {
        public double kilobits = 0;
        public double megabits = 0;
        public double downspeed = 0;
        public double upspeed = 0;
        public double pingspeed;
    }

    /**
     * Fills each row of the history list from the current cursor row, using the speed_history
     * layout.
     */
    private class MyListAdapter extends ResourceCursorAdapter {

        public MyListAdapter(Context context, Cursor cursor) {
            super(context, R.layout.speed_history, cursor);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            try {

                TextView title = (TextView) view.findViewById(R.id.dateTimeTextView);
                // The stored value is whole seconds since the epoch, so it is scaled to
                // milliseconds: a value of 60 becomes 60000.
                long timestamp = new Long(cursor.getString(cursor.getColumnIndex("test_unix_time"))) * 1000;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);

                // Formats as short weekday, two-digit day, short month name and four-digit year,
                // then 12-hour time with an AM or PM marker.
                Format formatter = new SimpleDateFormat("E, dd-MMM-yyyy, h:mm a");

                Date date = cal.getTime();

                String dateTime = formatter.format(date);

                title.setText(dateTime);

                TextView connectionSpeed = (TextView) view.findViewById(R.id.connectionResultText);
                connectionSpeed.setText(cursor.getString(cursor.getColumnIndex("connection_time")));

                TextView pingSpeed = (TextView) view.findViewById(R.id.pingResultText);
                pingSpeed.setText(cursor.getString(cursor.getColumnIndex("ping_time")));

                TextView downLoadSpeed = (TextView) view.findViewById(R.id.downLoadResultText);
                downLoadSpeed.setText(cursor.getString(cursor.getColumnIndex("download_speed")));

                TextView uploadSpeed = (TextView) view.findViewById(R.id.upLoadResultText);
                uploadSpeed.setText(cursor.getString(cursor.getColumnIndex("upload_speed")));

                TextView networkType = (TextView) view.findViewById(R.id.networkResultText);
                networkType.setText(cursor.getString(cursor.getColumnIndex("network")));
            } catch (Exception e) {
                // A missing column or a time that is not a number throws above; the error is
                // printed, and the row's remaining fields are not set by this call.
                e.printStackTrace();
            }
        }
    }


    /**
     * Inflates the menu each time it is created; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu toolsMenu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.main_menu, toolsMenu);
        return true;
    }

    /**
     * Only the about item has an action, yet every item, known or not, is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.about:
                showAbout();
                break;

        }
        return true;
    }

    /**
     * Opens AboutActivity on top of this one.
     */
    public void showAbout() {
        Intent myIntent = new Intent(this, AboutActivity.class);
        this.startActivity(myIntent);
    }
}
