/*
 * When handled, writes the recorded buffer to path and stores its byte count in the message's
 * result. Buffers of six bytes or fewer are neither written nor counted.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * 将语音数据写入文件
 * 
 */
final class SaveRecordingTask extends Subscriber {
	

	private final ByteArrayOutputStream buffer;
	private final String path;
	private final Message message;

	SaveRecordingTask(CommRecorder recorder, ByteArrayOutputStream buffer, String path, Message message) {
		this.buffer = buffer;
		this.path = path;
		this.message = message;
	}

	public void handle(Object info) {
		byte[] rec = buffer.toByteArray();
		if (rec == null || rec.length <= 6) {
			return;
		}
		FileUtil.writeFile(path, rec);
		message.result = new Integer(rec.length);
	}
}
