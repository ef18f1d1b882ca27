/*
 * Declares a playback contract over a list of Uri items, with play, pause, stop, prepare, skip,
 * release and status calls, plus a nested listener for start, stop, pause, completion and error.
 */
package kz.garvidor.qurankz.audioplayer;

import android.net.Uri;

import java.util.List;

public interface AudioPlayer {

    void setPlaylist(List<? extends Uri> items);

    void setListener(PlayerListener listener);

    void play();

    void pause();

    void stop();

    void prepare();

    void skipToNext();

    void skipToPrevious();

    void release();

    int getPosition();

    boolean isPlaying();


    interface PlayerListener {
        void onStart();

        void onStop();

        void onPause();

        void onCompletion();

        void onError(Exception e);
    }
}
