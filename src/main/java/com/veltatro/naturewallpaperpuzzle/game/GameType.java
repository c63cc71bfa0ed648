/*
 * Each constant pairs a string resource id for its display name with a quantity from 3 to 6.
 */
package com.veltatro.naturewallpaperpuzzle.game;

import com.veltatro.naturewallpaperpuzzle.R;

public enum GameType {
	x3(R.string.game_x3, 3), x4(R.string.game_x4, 4), x5(R.string.game_x5, 5), x6(
			R.string.game_x6, 6);

	private int gameName;
	private int quantity;

	private GameType(int gameName, int quantity) {
		this.gameName = gameName;
		this.quantity = quantity;
	}

	public int getGameName() {
		return gameName;
	}

	/**
	 * Setters change the shared enum constant, which affects every user in the process.
	 */
	public void setGameName(int gameName) {
		this.gameName = gameName;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

}
