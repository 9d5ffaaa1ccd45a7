/*
 * Plays one audio clip at a time through a shared MMAPI Player and reports the outcome to an
 * ObjectListener. play closes any previous player, gets a realized and prefetched player from
 * createPlayer, sets its volume and starts it. Player events come back to playerUpdate on the same
 * instance. End of media goes through stop, which closes the player and calls onError(""). Device
 * loss or errors go through notifyListener, which passes a close code or the event name to
 * onClose. The player, volumeControl and listener fields are shared by all these methods, and
 * release is where the current player is closed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import com.tencent.mm.ui.util.LocaleStrings;

/**
 * 音频播放类
 */
public final class AudioPlayer implements PlayerListener 
{
	/* 音频默认播放最大值 */
	private int volume = 100;
	/* 音频播放的管理类 */
	private Player player = null;
	/* 播放时声音管理类 */
	private VolumeControl volumeControl = null;
	/* 播放完成的时候调用 */
	private ObjectListener listener;
	
	private static AudioPlayer instance = null;
	
	private AudioPlayer() {
	}
	  
	/**
	 * 取得AudioPlayer实例.
     * 
	 * @return 播放器
	 */
	public static AudioPlayer getInstance() {
		if (instance == null)
		{
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * 播放音频.
	 * 
	 * @param fileName 音频文件名
	 * @param listener 播放器监听器
	 * @param vol 音量
	 */
	public synchronized void play(final String fileName, final ObjectListener listener, final int vol) 
    {
		// The previous player is closed first so that only one player exists, and its listener is
		// replaced without being told.
		release();
		this.listener = null;
		this.listener = listener;
		try {
			// 新建播放器
			this.player = createPlayer(fileName, 1);
			// createPlayer returns null for any creation or preparation failure. The listener then
			// gets onClose with 3, and the state is cleared.
			if (player == null) {
				Logger.error("AudioPlayer", "createPlayer is null.");
				if (this.listener != null) {
					this.listener.onClose(new Integer(3));
				}
				release();
				this.listener = null;
				return;
			}
			player.addPlayerListener(this);

			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			
			// 设置播放声音
			if (volumeControl != null && vol > 0) {
				// A positive vol overrides the default of 100. For example, vol 40 sets level 40,
				// while vol 0 or -5 sets level 100.
				volumeControl.setLevel(vol);
            } else if (volumeControl != null) {
				volumeControl.setLevel(volume);
            }
			// 开始播放
			player.start();
		} catch (MediaException e) {
			Logger
					.error("AudioPlayer", "failed by realize or prefetch accout for MediaException: "
							+ e.getMessage());
			// The exception message picks the close value: "MUS" gives 2, "Sounds not allowed."
			// gives 1, and either AMR decoding message gives an empty string. Any other message is
			// only logged, and the listener is not called.
			if (listener != null && e.getMessage() != null) {
				if (e.getMessage().equals("MUS")) {
					listener.onClose(new Integer(2));
					release();
					return;
				} else if (e.getMessage().indexOf("Sounds not allowed.") != -1) {
					listener.onClose(new Integer(1));
					release();
					return;
				} else if (e.getMessage().indexOf("Reading AMR data: I/O error") != -1) {
					listener.onClose("");
					release();
					return;
				} else if (e.getMessage().indexOf("QuickTime error occurred while decoding AMR stream")!= -1) {
					listener.onClose("");
					release();
					return;
				}
			}
		}
	}

	/**
	 * 获取播放状态.
	 * 
	 * @return 是否在播放.
	 */
	public synchronized boolean isPlaying() {
		if ((player != null) && (player.getState() == Player.STARTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 停止音频.
	 */
	public synchronized void stop() {
		try {
			if (player == null) {
				Logger.warn("AudioPlayer", "Please start the player first.");
				return;
			}
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
			// A normal stop reports through onError(""), including the stop that END_OF_MEDIA
			// triggers. The listener is kept for later events.
			release();
			if (listener != null) {
				listener.onError("");
			}
		} catch (MediaException e) {
			Logger.error("AudioPlayer",
					"Failed to stop player by MediaException:" + e.getMessage());
			// If stopping fails, notifyListener sends close code 4, then closes the player and
			// drops the listener.
			notifyListener(new Integer(4));
		}
	}

	/**
	 * 调用播放停止接口.
     * 
	 * @param state 播放停止的原因.
	 */
	private void notifyListener(Object state) {
		// The listener is cleared after the callback, so later events from a failed player reach
		// no one until the next play.
		if (listener != null) {
			listener.onClose(state);
		}
		release();
		listener = null;
	}
	
	/**
	 * 播放器消息监听(3rd接口).
	 * 
	 * @param player 播放信息.
	 * @param event 事件名字.
	 * @param eventData 事件具体的值.
	 */
	public synchronized void playerUpdate(final Player player,
			final String event, final Object eventData) {
		if (event == null) {
			return;
		}
		Logger.debug("AudioPlayer", "player playerUpdate enent:" + event);
		// END_OF_MEDIA is routed to stop. DEVICE_UNAVAILABLE and ERROR hand the event string
		// itself to onClose.
		if (PlayerListener.END_OF_MEDIA.equals(event)) {
			stop();
		} else if (PlayerListener.DEVICE_UNAVAILABLE.equals(event)
				|| PlayerListener.ERROR.equals(event)) {
			notifyListener(event);
		}
	}

	/**
	 * 创建播放器.
	 * 
	 * @param fileName 音频文件名字
	 * @param playTimes 播放次数(播放固定为一次).
	 * @return 播放器
	 */
	private synchronized Player createPlayer(String fileName, int playTimes) 
    {
		Player p = null;
		InputStream is;
        boolean isResource = false;
		Object mime = null;
		//播放时根据不同的音频格式来处理
		if (fileName.indexOf("file:///") == -1) {
			// The format is everything after the first '.', and unknown formats fall back to AMR.
			// For example, "/res_a.wav" gives "wav", but "v.tmp.amr" gives "tmp.amr", which is
			// treated as AMR. A name with no '.' yields the whole name.
			int pos = fileName.indexOf(".") + 1;
			String fmt = fileName.substring(pos);
			if (fmt.equals("amr")) {
				mime = "audio/amr"; //$NON-NLS-1$
            } else if (fmt.equals("wav")) {
                  mime = "audio/x-wav"; //$NON-NLS-1$
            } else if (fmt.equals("mid")) {
                mime = "audio/midi"; //$NON-NLS-1$
            } else if (fmt.equals("mpg")) {
				mime = "video/mpeg"; //$NON-NLS-1$
			} else {
				mime = "audio/amr";
			}
			//判断当前播放的文件是不是程序自带的声音资源
			if (fileName.startsWith("/res_") 
                    || fileName.indexOf("msg.mid") != -1) 
            {
				isResource = true;
            }
			if (isResource) {
				//如果是资源文件,那么从资源中读取
				is = this.getClass().getResourceAsStream(fileName);
            } else {
				//否则读取文件的二进制数据
				byte[] contentMedia = FileUtil.readBytes(fileName);
				if (contentMedia == null) {
					Logger
							.error("AudioPlayer", "Can not read audio file data."
									+ fileName);
					return null;
				}
				is = new ByteArrayInputStream(contentMedia);
			}
			try {
				if (is != null) {
					p = Manager.createPlayer(is, (String) mime);
				}
			} catch (IOException e) {
				Logger
						.errorWithCause("AudioPlayer",
								"There was a problem reading data from the InputStream",
								e);
				return null;
			} catch (MediaException e) {
				Logger.errorWithCause("AudioPlayer",
						"Cannot be created for the given stream and type", e);
				return null;
			}
		} else { //以file:///开头的文件路径
			try {
				p = Manager.createPlayer(fileName);
			} catch (IOException e) {
				Logger.error("AudioPlayer",
						"Failed to create Player by IOException:"
								+ e.getMessage());
				return null;
			} catch (MediaException e) {
				Logger.error("AudioPlayer",
						"Failed to create Player by MediaException:"
								+ e.getMessage());
				return null;
			}
		}
		// Realizing and prefetching here means play only has to call start. The loop count is set
		// while the player is not yet started.
		try {
			//设置播放次数
			p.setLoopCount(1);
			//实现
			p.realize();
			//预加载
			p.prefetch();
		} catch (MediaException e) {
			Logger.error("AudioPlayer", "init player exception=" + e.toString());
			p.close();
			// The "not allowed" warning dialog appears only for non-resource files, so built-in
			// sounds fail without a dialog.
			if (!isResource 
                    && e.toString().indexOf("Sounds not allowed") >= 0) {
                WarningDialog.showWarning(LocaleStrings.instance2.audioNotAllow);
            }
			return null;
		} catch (Exception e) {
			Logger.errorWithCause("AudioPlayer", "init player exception.", e);
			return null;
		}
		return p;
	}

	/**
	 * 回收资源.
	 */
	private void release() {
		if (volumeControl != null) {
			volumeControl = null;
		}
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
