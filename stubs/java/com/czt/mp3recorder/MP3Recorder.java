// Stand-in for the MP3 recorder (a microphone device). There is no microphone here, so what is recorded is
// silence: start() opens the file and notes the time, stop() writes silent MPEG-1 Layer III frames
// (128 kbps, 44.1 kHz, 417 bytes, 1152 samples each) for the time passed and closes it; getVolume() is 0.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

	private static final byte[] SILENT_FRAME = new byte[417];
	static {
		SILENT_FRAME[0] = (byte) 0xFF;
		SILENT_FRAME[1] = (byte) 0xFB;
		SILENT_FRAME[2] = (byte) 0x90;
		SILENT_FRAME[3] = (byte) 0x64;
	}

	private final File file;
	private FileOutputStream out;
	private long startTime;

	public MP3Recorder(File file) {
		this.file = file;
	}

	public void start() throws IOException {
		out = new FileOutputStream(file);
		startTime = System.currentTimeMillis();
	}

	public void stop() {
		if (out == null) {
			return;
		}
		long frames = (System.currentTimeMillis() - startTime) * 44100 / 1152 / 1000;
		try {
			for (long i = 0; i < frames; i++) {
				out.write(SILENT_FRAME);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		out = null;
	}

	public int getVolume() {
		return 0;
	}
}
