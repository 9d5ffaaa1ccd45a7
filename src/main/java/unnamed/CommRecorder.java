/*
 * Records audio from a capture locator into memory and hands the result to EventCenter. start
 * creates and prefetches a capture player, points its RecordControl at a ByteArrayOutputStream,
 * starts recording, and schedules an ElapsedTimerTask every two seconds. stop cancels the timer.
 * It then either posts 259 for a take under 500 ms, or commits the recording and posts a 256
 * message carrying a SaveRecordingTask, and finally closes the control and player. playerUpdate
 * turns player events into messages 255 and 258 or an abort (257). The finished flag lets only the
 * first closing event per recording act. The static accessors give the timer task the player,
 * timer and elapsed seconds while it holds the recorder's lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public final class CommRecorder implements PlayerListener, Recorder 
{
    /* 已录音的秒数 */
    private int elapsed = 0;
    //录音设备的路径
    private String locator = null;
    //录音开始的时间
    private long startTime = 0L;
    //录音停止的时间
    private long stopTime = 0L;
    //媒体播放器
    private Player player = null;
    //录音机
    private RecordControl recordControl = null;
    //录音后保存的文件路径
    private String fileName;
    //周期性更新，计时
    private Timer timer = null;
    //音频缓存流
    private ByteArrayOutputStream buffer = null;
    //是否已经处理过结束事件
    private boolean finished = false;
    //某些型号的机器在提交录音后需要暂停一段时间.
    private final static boolean needSleep = isRecordNeedSleep();

	/**
	 * 构造方法.
	 */
    public CommRecorder() 
    {
    	String phoneHec = PlatformInfo.platform;
		if (phoneHec.toLowerCase().indexOf("nokiac3") != -1
				|| phoneHec.toLowerCase().indexOf("nokia") != -1
				|| phoneHec.toLowerCase().indexOf("motorola") != -1
				|| "j2me".equals(phoneHec.toLowerCase())
				|| "sonyericsson".equals(phoneHec.toLowerCase())) {
			locator = "capture://audio";
		} else {
			locator = "capture://audio";
		}
    }

    /**
     * 开始录音
     */
	public boolean start(final String fileName) {
		/* 输出目录检查 */
		if (StringUtils.isEmpty(fileName)) { /* 文件名为空，录音无法进行 */
			Logger.error("MM.CommRecorder", "the file name is empty");
			return false;
		}
		// Resetting finished lets the closing event of this new recording be reported once.
		finished = false;
		this.fileName = fileName;
		player = createPlayer();
		if (player == null) {
			Logger.error("MM.CommRecorder", "Create Player error.");
			return false;
		}
		player.addPlayerListener(this);
		try {
			// The RecordControl must have its output stream and be recording before player.start.
			// The buffer starts at 4096 bytes and grows as needed.
			recordControl = (RecordControl) player.getControl("RecordControl");
			buffer = new ByteArrayOutputStream(4096);
			recordControl.setRecordStream(buffer);
			recordControl.startRecord();
			player.start();
			// Setting both times equal makes getDuration return 0 until stop records the end time.
			stopTime = startTime = System.currentTimeMillis();

			// 定时检查录音时长
			timer = new Timer();
			// The first check runs after 2000 ms and then every 2000 ms, and each run counts 2
			// seconds.
			timer.schedule(new ElapsedTimerTask(this), 2000, 2000);

			return true;
		} catch (MediaException e) {
			Logger
					.error("MM.CommRecorder",
							"start to record failed by media exception. stop Recording!!!");
			abort();
			return false;
		}
	}

	/**
	 * 停止录音
	 */
	public synchronized boolean stop() {
		Logger.debug("MM.CommRecorder", "stopRecord");
		// With no player (never started, already stopped or aborted), stop does nothing and
		// returns false.
		if (player == null) {
			return false;
		}
		
		if (timer != null) {
			timer.cancel();
		}
		// 关闭录音设备
		stopTime = System.currentTimeMillis();
		// 录音时间太短
		if (stopTime - startTime < 500) {
			EventCenter.postEvent(new Message(259, null));
		} else {
			finishRecording();
		}
		// Resources are released only after finishRecording, because stopRecord and commit need
		// the control still open.
		releaseResources();
		elapsed = 0;
		return true;
	}

	/**
	 * 返回录音是否正在进行
	 */
	public boolean isRecording() {
		return (player != null)
				&& (player.getState() == Player.STARTED);
	}
	
	public long getDuration() {
		long durat = stopTime - startTime;
		return durat;
	}

	/**
	 * 结束录音
	 */
	private synchronized void finishRecording() {
		// A null buffer means start failed before the stream was set up, so there is nothing to
		// save.
		if (buffer == null) {
			return;
		}
		try {
			if (recordControl != null) {
				// Commit flushes the recorded bytes into buffer. Exceptions here are only logged,
				// and the save message is still posted.
				recordControl.stopRecord();
				recordControl.commit();
				if (CommRecorder.needSleep) {
					Logger.debug("MM.CommRecorder", "isRecordNeedSleep, aleep 1000.");
					Thread.sleep(1000);
				}
			}
			player.stop();

		} catch (IOException e) {
			Logger.error("MM.CommRecorder", "stopRecord2."+e.toString() + e.getMessage());
			e.printStackTrace();
			/* 正常应无异常抛出，不做处理 */
		} catch (MediaException e) {
			Logger.error("MM.CommRecorder", "stopRecord4."+e.toString() + e.getMessage());
			e.printStackTrace();
		} catch (InterruptedException e) {
			Logger.error("MM.CommRecorder", "stopRecord5."+e.toString() + e.getMessage());
			e.printStackTrace();
		}
		// 保存任务把录音长度写回同一个消息
		Message message = new Message(256);
		// The message is created first so that the task can write the recording's byte count into
		// that same message's result.
		message.task = new SaveRecordingTask(this, buffer, fileName, message);
		EventCenter.postEvent(message);
	}
	
	/* 回收资源 */
	private void releaseResources() {
		/* 关闭录音设备 */
		if (recordControl != null) {
			try {
				recordControl.reset();
			} catch (IOException e) {
				Logger.errorWithCause("MM.CommRecorder", "Reset Record Control Error.", e);
				/* 忽略次异常 */
			}
			recordControl = null;
		}
		/* 释放播放器 */
		if (player != null) {
			player.close();
			player = null;
		}
	}
	
	/**
	 * 创建播放器
	 * 
	 * @return Player 媒体播放器
	 */
	private Player createPlayer() {
		// 构建多媒体播放器，如果构建失败则返回NULL
		if (StringUtils.isEmpty(locator)) {
			return null;
		}
		Player rtnPlayer = null;
		try {
			// The player is realized and prefetched before it is returned, so start can fetch its
			// RecordControl at once.
			rtnPlayer = Manager.createPlayer(locator);
			rtnPlayer.realize();
			rtnPlayer.prefetch();
		} catch (IOException e) {
			Logger.errorWithCause("MM.CommRecorder",
					"There was a problem connecting with the source pointed to by the locator,"
							+ "Create Player Error, Stop Recording!!", e);
			rtnPlayer = null;
		} catch (MediaException e) {
			Logger.errorWithCause("MM.CommRecorder",
					"create a player failed cause by media exception."
							+ "(Can not create player by url.) Stop Recording!!", e);
			rtnPlayer = null;
		}
		return rtnPlayer;
	}

	/**
	 * 取消录音
	 */
	private synchronized void abort() {
		// abort returns early once resources are released, so a later error event posts no second
		// 257.
		if (player == null) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		// 关闭录音设备
		releaseResources();
		elapsed = 0;
		EventCenter.postEvent(new Message(257));
	}

	/**
	 * 播放器消息监听
	 * 
	 * @param player
	 *            录音
	 * @param event
	 *            事件消息
	 * @param eventData
	 *            消息内容
	 */
	public synchronized void playerUpdate(Player player, String event, Object eventData) {
		if (event == null) {
			return;
		}
		Logger.debug("MM.CommRecorder", "recoder playerUpdate enent:" + event);
		// "recordStarted" and "recordError" are the MMAPI recording event names.
		if ("recordStarted".equals(event)) {
			EventCenter.postEvent(new Message(255, null));
		} else if (PlayerListener.CLOSED.equals(event)) {
			if (!finished) {
				finished = true;
				EventCenter.postEvent(new Message(258, null));
			}
		} else if (PlayerListener.DEVICE_UNAVAILABLE.equals(event)) {
			if (!finished) {
				finished = true;
				// When the device becomes unavailable, the voice uploader's recording is stopped
				// before 258 is posted.
				MMCore.getInstance().getVoiceUploader().stopRecording();
				EventCenter.postEvent(new Message(258, null));
			}
		} else if ("recordError".equals(event)
				|| PlayerListener.ERROR.equals(event)) {
			if (!finished) {
				finished = true;
				abort();
			}
		}
	}
	
	/**
	 * 判断录音是否需要暂停
	 */
	private static boolean isRecordNeedSleep() {
		boolean swap = false;
		if (StringUtils.isEmpty("301")) {
			swap = false;
		} else {
			String phoneType = AppUtils.getPlatform();
			if (!StringUtils.isEmpty(phoneType)) {
				phoneType = LinkParser.replace(phoneType, " ", "");
				String type = "Nokia" + "301";
				// The check is true only when the platform name, with spaces removed, starts with
				// the two literals joined together.
				if (phoneType.startsWith(type)) {
					swap = true;
				}
			}
		}
		return swap;
	}

	/* 供计时任务访问录音状态 */
	static Player getPlayer(CommRecorder recorder) {
		return recorder.player;
	}

	static Timer getTimer(CommRecorder recorder) {
		return recorder.timer;
	}

	static int addElapsed(CommRecorder recorder, int seconds) {
		return recorder.elapsed += seconds;
	}

	static int getElapsed(CommRecorder recorder) {
		return recorder.elapsed;
	}
}
