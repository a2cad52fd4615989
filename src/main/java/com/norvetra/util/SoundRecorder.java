/*
 * Holds at most one MediaRecorder and its output stream in a shared singleton: start stops any
 * current recording, opens a new timestamped AMR file in the folder and records into the stream's
 * file descriptor, while stop releases the recorder and closes the stream. isRecording is true
 * exactly while a recorder object is held.
 */
package com.norvetra.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The one microphone recorder that the recording screens share.
 */
public class SoundRecorder {

	private static final SoundRecorder INSTANCE = new SoundRecorder();

	private MediaRecorder recorder;
	private FileOutputStream out;

	public static SoundRecorder getInstance() {
		return INSTANCE;
	}

	public boolean isRecording() {
		return recorder != null;
	}

	/** Records into a new file in the folder; null when it can't be written. */
	public File start(String dir) {
		// Stopping first means a second start never leaves the earlier recorder or stream open.
		stop();
		FileManager.getInstance().createDir(dir);
		File file = new File(dir, "rec_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			out = new FileOutputStream(file);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// The recorder writes through the stream's descriptor, so out has to stay open until
			// stop, or a failed start, closes it.
			recorder.setOutputFile(out.getFD());
			recorder.prepare();
			recorder.start();
			return file;
		} catch (IOException e) {
			Helper.log("SoundRecorder", "start failed: " + e);
			// On failure both the recorder and the stream are released, so isRecording reads false
			// again and start returns null.
			recorder.release();
			recorder = null;
			close();
			return null;
		}
	}

	public void stop() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		close();
	}

	private void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Helper.log("SoundRecorder", "close failed: " + e);
			}
			out = null;
		}
	}
}
