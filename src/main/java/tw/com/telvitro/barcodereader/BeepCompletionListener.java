/*
 * Rewinds the media player to its start once a clip finishes, so the next playback begins from the
 * beginning.
 */
package tw.com.telvitro.barcodereader;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final FeedbackPlayer beepManager;

	BeepCompletionListener(FeedbackPlayer beepMgr) {
		this.beepManager = beepMgr;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
