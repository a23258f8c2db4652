/*
 * Keeps one shared media player for the voice clips in the feedback list, and holds the playing
 * row's position and icon in statics so that only one clip plays at a time. PlayListAudio first
 * decides between stopping and switching. On a switch it stops any clip already playing, loads the
 * new URL and starts it asynchronously once it is prepared. stopPlay is the one place that halts
 * the player, restores the idle icon and clears the shared state; it runs on a repeat tap, on a
 * switch and on completion.
 */
package com.solranex.master.ceramicsbusinesslisting.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.solranex.master.ceramicsbusinesslisting.R;

/**
 * 全局唯一的播放器，用于播放意见反馈列表中的语音。
 * 同一时间只播放一条：点另一条会先停掉当前的；再点正在播放的那条则停止。
 */
public class MMediaPlayer extends MediaPlayer {
    private static MMediaPlayer instance;
    /** 正在播放的列表位置，-1 表示没有 */
    private static int playPosition = -1;
    /** 正在播放那一行的图标 */
    private static ImageView playView;

    private MMediaPlayer() {
        super();
    }

    /**
     * Creates the single instance lazily; synchronized so that two threads calling at once cannot
     * each build one.
     */
    public static synchronized MMediaPlayer getInstace() {
        if (instance == null) {
            instance = new MMediaPlayer();
        }
        return instance;
    }

    /**
     * 播放列表中的语音
     *
     * @param iv       该行的语音图标，播放时为 chongting2，停止时为 chongting
     * @param position 该行在列表中的位置
     * @param mp       播放器
     * @param url      语音地址
     * @param context  上下文
     * @param adapter  列表适配器，播完或被点停后刷新列表
     */
    public static void PlayListAudio(final ImageView iv, int position, final MMediaPlayer mp,
                                     String url, Context context, final BaseAdapter adapter) {
        // 再次点击正在播放的一条：只停止
        if (position == playPosition) {
            // A second tap on the playing row only stops it: with row 2 playing, tapping row 2
            // leaves playPosition at -1 and starts nothing.
            stopPlay(mp);
            adapter.notifyDataSetChanged();
            return;
        }
        // 先停掉正在播放的另一条
        if (playPosition != -1) {
            stopPlay(mp);
        }
        try {
            // reset returns the player to its idle state, which setDataSource requires after an
            // earlier clip has been loaded.
            mp.reset();
            mp.setDataSource(url);
            mp.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    m.start();
                }
            });
            mp.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    stopPlay(mp);
                    adapter.notifyDataSetChanged();
                }
            });
            // The row is recorded before prepareAsync so that a completion or a later tap finds
            // it; the catch below undoes this if any earlier step throws.
            playPosition = position;
            playView = iv;
            iv.setImageResource(R.mipmap.chongting2);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            playPosition = -1;
            playView = null;
            iv.setImageResource(R.mipmap.chongting);
            Toast.makeText(context, "无法播放", Toast.LENGTH_SHORT).show();
        }
    }

    private static void stopPlay(MMediaPlayer mp) {
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.reset();
        if (playView != null) {
            playView.setImageResource(R.mipmap.chongting);
        }
        playView = null;
        playPosition = -1;
    }
}
