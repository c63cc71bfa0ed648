/*
 * Two menu choices, setting the wallpaper and playing, each keeping a string resource id that
 * getAction returns and setAction can replace.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import com.veltatro.naturewallpaperpuzzle.R;

public enum WallpaperGame {
    wallpaper(R.string.wallpaper_choose_set),
    play(R.string.wallpaper_choose_play);

    private int action;

    private WallpaperGame(int pAction){
        this.action = pAction;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
