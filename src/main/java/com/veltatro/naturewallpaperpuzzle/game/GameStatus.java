/*
 * Names four game status values that WallpaperPuzzle saves and restores.
 */
package com.veltatro.naturewallpaperpuzzle.game;

public enum GameStatus {
	beforeStart, started, completed, wallpaper,
}
