/*
 * Downloads one URL into a local file on a shared fixed thread pool, continuing from the bytes
 * already on disk, and reports to a listener on the thread that called start. start builds a
 * Handler there and queues doDownload, which posts typed messages that the Handler turns into
 * listener calls, so setListener must run before start. The volatile paused and cancelled flags
 * are set from outside and checked after every chunk is written. setPaused(false) queues a new
 * task that picks up from the current local length.
 */
package com.welnovo.lib;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.ErrorMessages;
import unnamed.PreferenceWriter;

public class FileDownloader implements Serializable{

	private static ExecutorService THREAD_POOL = Executors.newFixedThreadPool(5);

	private static final int MSG_START = 1;
	private static final int MSG_PROGRESS = 2;
	private static final int MSG_PAUSED = 3;
	private static final int MSG_CANCELLED = 4;
	private static final int MSG_ERROR = 5;
	private static final int MSG_FINISHED = 6;
	private static final int MSG_RESUME = 7;
	
	private String url;
	private String filePath;
	private DownloadListener listener;
	/**
	 * Set by setPaused and cancel on the caller's thread and read by the worker loop; volatile
	 * lets the worker see the change between chunks.
	 */
	private volatile boolean paused = false;
	private volatile boolean cancelled = false;
	private boolean realtimeProgress;
	private int taskId;

	public FileDownloader(int taskId, String url, String filePath) {
		this.taskId = taskId;
		this.url = url;
		this.filePath = filePath;
	}

    public FileDownloader(int taskId, String url, String filePath, boolean realtimeProgress) {
        this.taskId = taskId;
        this.url = url;
        this.filePath = filePath;
        this.realtimeProgress = realtimeProgress;
    }

    /**
     * The old pool still runs tasks already queued; only later start calls use the new size.
     */
    public static void setPoolSize(int size) {
        THREAD_POOL.shutdown();
        THREAD_POOL = Executors.newFixedThreadPool(size);
    }

	/**
	 * Sends its own GET, separate from the download request, and returns the entity's content
	 * length for status 200 to 300, else -1. It also returns -1 on any exception or when the
	 * server gives no length.
	 */
	public synchronized long getRemoteFileLength() {
		long fileSize = -1;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams params = createHttpParams();
			client.setParams(params);
			HttpGet httpReq = new HttpGet(this.url);
			HttpResponse httpRes = client.execute(httpReq);
			int respCode = httpRes.getStatusLine().getStatusCode();
			if (respCode >= 200 && respCode <= 300) {
				fileSize = httpRes.getEntity().getContentLength();
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	public synchronized long getLocalFileLength() {
		File file = new File(this.filePath);
		long fileLength = file.exists() ? file.length() : -1;
		if (fileLength <= 0) {
			return -1;
		}
		return fileLength;
	}

	private static HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, "");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params,
				ErrorMessages.decode(""));
		ConnManagerParams.setTimeout(params, 4000L);
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		return params;
	}

	public void start(final boolean resume) {

		// Created on the thread calling start, so it needs that thread's Looper, and every
		// listener callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case MSG_START:
					listener.onStart(taskId, Long.parseLong(msg.obj.toString()));
					break;
				case MSG_RESUME:
					listener.onResume(taskId, Long.parseLong(msg.obj.toString()));
					break;
				case MSG_PROGRESS:
					listener.onProgress(taskId, Integer.parseInt(msg.obj.toString()));
					break;
				case MSG_PAUSED:
					listener.onPaused(taskId);
					break;
				case MSG_FINISHED:
					listener.onFinished(taskId);
					break;
				case MSG_ERROR:
					listener.onError(taskId);
					break;
				case MSG_CANCELLED:
					listener.onCancelled(taskId);
					break;
				default:
					break;
				}
			}
		};

		THREAD_POOL.execute(new Runnable() {
			public void run() {
				doDownload(resume, handler);
			}
		});
	}

	private void doDownload(boolean userResume, Handler handler) {
		try {
			RandomAccessFile outputStream = new RandomAccessFile(filePath,
				ErrorMessages.decode(""));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.setParams(createHttpParams());
			HttpGet httpReq = new HttpGet(this.url);
			// -1 means no local bytes. The remote length serves both as the start event's total
			// and as the progress denominator.
			long downloadOffset = getLocalFileLength();
			long fileSize = getRemoteFileLength();

			if (fileSize == -1) {
				outputStream.close();
				handler.sendEmptyMessage(MSG_ERROR);
				
				return;
			}
			
			// If the local bytes are fewer than the remote size, writing continues at their end
			// and the request gets a header carrying the offset and the size. If the local file is
			// as long or longer, no header is added and a full response overwrites it.
			if (downloadOffset > -1) {
				if (downloadOffset < fileSize) {
					outputStream.seek(downloadOffset);
					httpReq.addHeader(
						PreferenceWriter.decode(""),
							(new StringBuilder(ErrorMessages.decode("")))
									.append(downloadOffset).append(PreferenceWriter.decode(""))
									.append(fileSize).toString());
				}
			}

			Message msg = Message.obtain();
			msg.what = userResume ? MSG_RESUME : MSG_START;
			msg.obj = userResume ? downloadOffset : fileSize;
			handler.sendMessage(msg);

			HttpResponse httpRes = httpClient.execute(httpReq);
			int respCode = httpRes.getStatusLine().getStatusCode();
			if (respCode >= 200 && respCode <= 300) {
				if (respCode != 206) {
					// The whole file came back, not the asked range: it is written again from the start.
					downloadOffset = 0;
					outputStream.setLength(0);
				}
				InputStream inputStream = httpRes.getEntity().getContent();
				byte[] buffer = new byte[1024 * 50];
				int bytesRead = 0;
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
					downloadOffset += bytesRead;
					if (realtimeProgress) {
						msg = Message.obtain();
						msg.what = MSG_PROGRESS;
						msg.obj = (int) ((((float) downloadOffset) / fileSize) * 100);
						handler.sendMessage(msg);
					} else {
						// Example with 1,000,000 bytes: after two 51,200-byte chunks the offset is
						// 102,400, which gives 10 and is sent. After three chunks it is 153,600,
						// which gives 15 and is not sent. Several chunks can give the same
						// multiple, and a multiple can be skipped.
						int progress = (int) ((((float) downloadOffset) / fileSize) * 100);
						if (progress % 10 == 0) {
							msg = Message.obtain();
							msg.what = MSG_PROGRESS;
							msg.obj = progress;
							handler.sendMessage(msg);
						}
					}

					// The loop ends after the current chunk, so the file keeps every byte
					// received; the close below still runs and no finished message follows.
					if (paused) {
						handler.sendEmptyMessage(MSG_PAUSED);
						
						break;
					}

					// Cancelling during a running loop deletes the partial file here; cancel
					// itself handles the paused case, where no loop is running.
					if (cancelled) {
						outputStream.close();
						httpClient.getConnectionManager().shutdown();

						File file = new File(filePath);
						file.delete();

						handler.sendEmptyMessage(MSG_CANCELLED);
						
						return;
					}
				}

				outputStream.close();
				httpClient.getConnectionManager().shutdown();
				if (!paused) {
					handler.sendEmptyMessage(MSG_FINISHED);
				}
			}
		} catch (Exception e) {
			// Any failure, such as opening the file, connecting or reading, ends as a single error
			// callback.
			handler.sendEmptyMessage(MSG_ERROR);
		}
	}

	public synchronized void cancel() {
		this.cancelled = true;
		// A paused download has no running loop to see the flag, so the partial file is removed
		// directly.
		if (this.paused) {
			File file = new File(this.filePath);
			file.delete();
		}
	}

	/**
	 * Resuming queues a new task with resume set, which reads the local length again. Pausing only
	 * raises the flag for the running loop.
	 */
	public synchronized boolean setPaused(boolean paused) {
		if (!paused) {
			this.paused = false;
			start(true);
		} else {
			this.paused = true;
		}
		return this.paused;
	}

	public FileDownloader setListener(DownloadListener listener) {
		this.listener = listener;
		return this;
	}

	public static void shutdownPool() {
		// Interrupts running downloads and drops queued ones; this pool rejects later start calls
		// until setPoolSize replaces it.
		if (THREAD_POOL != null) THREAD_POOL.shutdownNow();
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * onPaused, onStart and onResume forward by default to onPause, onLengthKnown and
	 * onRangeUpdated, so an implementation may override either name of each pair. onProgress,
	 * onFinished, onCancelled and onError must be implemented.
	 */
	public static interface DownloadListener {

        void onProgress(int taskId, int progress);

		default void onPaused(int taskId) { onPause(taskId); }

		default void onPause(int taskId) { }

		default void onStart(int taskId, long totalLength) { onLengthKnown(taskId, totalLength); }

		default void onLengthKnown(int taskId, long totalLength) { }

		default void onResume(int taskId, long offset) { onRangeUpdated(taskId, offset); }

		default void onRangeUpdated(int taskId, long offset) { }

		void onFinished(int taskId);

		void onCancelled(int taskId);

		void onError(int taskId);
	}
}
