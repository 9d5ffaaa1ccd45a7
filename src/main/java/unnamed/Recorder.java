package unnamed;

public interface Recorder 
{
	/**
     * 开始录音.
     * 
	 * @return boolean 录音是否成功.成功返回True,否则false.
	 */
	boolean start(String fileName);

	/**
	 * 停止录音.
     * 
	 * @return boolean 停止录音是否成功.成功返回True,否则false.
	 */
	boolean stop();

	/**
	 * 录音是否在进行,如果在则true.
     * 
	 * @return boolean 是否在录音.是的话则返回true,否则返回false
	 */
	boolean isRecording();

	/**
	 * CommRecorder returns the milliseconds between recording start and stop.
	 */
	long getDuration();
}
