/*
 * Adapts the platform MediaPlayer to BasePlayer and relays its events to whichever player is
 * current. prepare() builds a fresh MediaPlayer, registers this object as every listener, sets the
 * source with an optional looping flag and request headers, and starts asynchronous preparation.
 * The control methods then act on that instance, so prepare() has to run first. Each MediaPlayer
 * callback is posted to PlayerHost's handler and forwarded only if PlayerManager has a current
 * player when the runnable runs.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 安卓版video实现
 */

public class AndroidMediaPlayer extends BasePlayer implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until prepare() runs; release() frees the player but leaves this reference set.
     */
    public MediaPlayer mediaPlayer;

    public AndroidMediaPlayer() {
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().setBufferProgress(percent);
                }
            }
        });

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onCompletion();
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onError(what, extra);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    // For sources without "mp3" in their text, this is where the current player is
                    // told it is prepared: when the first video frame renders. Every other info
                    // code is passed through unchanged.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        PlayerManager.getCurrentPlayer().onPrepared();
                    } else {
                        PlayerManager.getCurrentPlayer().onInfo(what, extra);
                    }
                }
            }
        });
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation ends. The prepared signal is sent here only when
        // the source text contains "mp3" in any case, e.g. "a.MP3" or a URL with mp3 anywhere in
        // it; other sources are signalled from onInfo.
        mp.start();
        if (dataSource.toString().toLowerCase().contains("mp3")) {
            PlayerHost.instance().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PlayerManager.getCurrentPlayer() != null)
                        PlayerManager.getCurrentPlayer().onPrepared();
                }
            });
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is stored on PlayerHost at once, on the callback thread, so it is already set
        // when the posted onVideoSizeChanged reaches the current player.
        PlayerHost.instance().videoWidth = width;
        PlayerHost.instance().videoHeight = height;
        PlayerHost.instance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getCurrentPlayer() != null) {
                    PlayerManager.getCurrentPlayer().onVideoSizeChanged();
                }
            }
        });
    }

    @Override
    public void seekTo(long time) {
        try {
            // The millisecond position is narrowed to int for MediaPlayer; an
            // IllegalStateException from a call in the wrong state is printed and dropped.
            mediaPlayer.seekTo((int) time);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        try {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // dataSourceParams[1], when present, must be a Boolean looping flag; any other type
            // makes the cast throw, and the catch reports it as an error.
            if(dataSourceParams.length > 1) {
                mediaPlayer.setLooping((Boolean)dataSourceParams[1]);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            // setDataSource(String, Map) is found by reflection; dataSourceParams[2] is passed as
            // the Map when present, and null otherwise.
            Class<MediaPlayer> clazz = MediaPlayer.class;

            // 支持请求头的播放

            Method setDataSource = clazz.getDeclaredMethod("setDataSource", String.class, Map.class);
            if(dataSourceParams.length > 2) {
                setDataSource.invoke(mediaPlayer, dataSource.toString(), dataSourceParams[2]);
            } else {
                setDataSource.invoke(mediaPlayer, dataSource.toString(), null);
            }
            // Completion of preparation arrives later through onPrepared, or through onError if it
            // fails.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure, including a reflection failure, is printed and reported through
            // onError, and prepareAsync is then not reached.
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

    }

    @Override
    public void release() {
        // Does nothing if prepare() has not run yet.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }
}
