/*
 * Counts a CommRecorder's recording time in two-second steps under the recorder's lock. It cancels
 * the timer when the player stops, or posts 260 and cancels once 30 seconds are reached.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.media.Player;

final class ElapsedTimerTask extends TimerTask {

	private final CommRecorder recorder;

	ElapsedTimerTask(CommRecorder recorder) {
		this.recorder = recorder;
	}

	public void run() {
		synchronized (recorder) {
			if ((CommRecorder.getPlayer(recorder) == null)
					|| (CommRecorder.getPlayer(recorder).getState() != Player.STARTED)) {
				CommRecorder.getTimer(recorder).cancel();
				return;
			}
			CommRecorder.addElapsed(recorder, 2);
			if (CommRecorder.getElapsed(recorder) < 30) {
				return;
			}
			EventCenter.postEvent(new Message(260, null));
			CommRecorder.getTimer(recorder).cancel();
		}
	}

}
