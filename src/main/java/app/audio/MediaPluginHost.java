package app.audio;

import cn.xonus.app.MainActivity;

/**
 * Owns one instance of each player and manager for the activity. The channel fields are not set in
 * the constructor, so they stay null until assigned.
 */
public final class MediaPluginHost {
    public final AudioSessionManager asmrPlayer;

    public final BinauralPlayer binauralPlayer;

    public final NativeMediaManager mediaPlayerManager;

    public final B1.h_2 messenger;

    public final I2.c_2 deviceEvents;

    public final B0.f_2 routeManager;

    public V2.r_2 routeMethodChannel;

    public V2.j routeEventChannel;

    public V2.r_2 asmrMethodChannel;

    public V2.j asmrEventChannel;

    public V2.r_2 binauralMethodChannel;

    public V2.r_2 mediaMethodChannel;

    public V2.j mediaEventChannel;

    public MediaPluginHost(MainActivity mainActivity, L2.c_2 flutterEngine) {
        // The messenger is taken from the engine's c.f field.
        this.messenger = (B1.h_2) flutterEngine.c.f;
        this.deviceEvents = new I2.c_2(mainActivity);
        this.routeManager = new B0.f_2(mainActivity);
        this.asmrPlayer = new AudioSessionManager(mainActivity);
        this.binauralPlayer = new BinauralPlayer(mainActivity);
        this.mediaPlayerManager = new NativeMediaManager(mainActivity);
    }
}
