/*
 * Runs one puzzle screen: it resolves the game type, picture position and status, builds a Panel
 * and places it in the layout above an ad bar. Fresh launches read the intent extras, and
 * recreated activities read the strings that onPause serialized into the activity's private
 * preferences. Pressing back during a started game opens a confirmation dialog.
 */
package com.veltatro.naturewallpaperpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.veltatro.naturewallpaperpuzzle.game.GameStatus;
import com.veltatro.naturewallpaperpuzzle.game.GameType;
import com.veltatro.naturewallpaperpuzzle.game.Panel;
import com.veltatro.naturewallpaperpuzzle.game.ResourceLauncher;
import com.veltatro.naturewallpaperpuzzle.game.SerializeUtility;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class WallpaperPuzzle extends Activity {

	/**
	 * Keys for the preferences written in onPause and read back in onCreate.
	 */
	private static final String ITEM_POSITION = "itemPosition";
	private static final String GAME_TYPE = "gameType";
	private static final String SHUFFLE_BITMAP = "shuffleBitmap";
	private static final String GAME_STATUS = "gameStatus";
	private AlertDialog cancelDialog;

	private static final String TAG = "WallpaperPuzzle";
	private Integer itemPosition;
	private GameType gameType;
	private GameStatus gameStatus = GameStatus.beforeStart;

	private Panel panel;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle);

		List<Integer> shuffleBitmap = null;
		// Saved state serves only as a signal here: the values come from preferences, not from the
		// bundle.
		if (savedInstanceState == null) {

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				itemPosition = extras.getInt(ITEM_POSITION);
				// The game type extra uses its own key, not GAME_TYPE.
				gameType = (GameType) extras
						.getSerializable("itemGameType");
			}
		} else {
			SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
			String shuffleBitmapList = preferences.getString(SHUFFLE_BITMAP,
					null);
			String gameTypePrefs = preferences.getString(GAME_TYPE, null);
			String itemPositionPrefs = preferences.getString(ITEM_POSITION,
					null);
			String gameStatusPrefs = preferences.getString(GAME_STATUS, null);
			// Values are deserialized in order; if one fails, it and the ones after it keep their
			// prior values, so gameStatus stays beforeStart and shuffleBitmap stays null.
			try {
				itemPosition = (Integer) SerializeUtility
						.deserializeString(itemPositionPrefs);
				shuffleBitmap = (Vector<Integer>) SerializeUtility
						.deserializeString(shuffleBitmapList);
				gameType = (GameType) SerializeUtility
						.deserializeString(gameTypePrefs);
				gameStatus = (GameStatus) SerializeUtility
						.deserializeString(gameStatusPrefs);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			} catch (ClassNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		panel = new Panel(this, gameType, itemPosition);
		panel.setGameStatus(gameStatus);
		if (shuffleBitmap != null) {
			panel.setShufleBitmap(shuffleBitmap);
		}

		// The decoded background is cached in ResourceLauncher, so it is decoded once and reused
		// when the activity is recreated.
		if (ResourceLauncher.getBackgroundPuzzleBottom() == null) {
			ResourceLauncher.setBackgroundPuzzleBottom(new BitmapDrawable(
					getResources(), BitmapFactory.decodeResource(
							getResources(), R.drawable.background_bottom)));
		}

		LinearLayout adBar = findViewById(R.id.ad);
		adBar.setBackgroundDrawable(ResourceLauncher
				.getBackgroundPuzzleBottom());

		LinearLayout puzzle = findViewById(R.id.puzzle);
		puzzle.addView(panel);

		initCancelDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismisses the menu's shared progress dialog if one exists.
		if (WallpaperMenu.mProgressDialog != null) {
			WallpaperMenu.mProgressDialog.dismiss();
		}

		// State is written on every pause so a recreated activity can restore it; the status comes
		// from the panel because the field here is set only in onCreate.
		try {
			SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(SHUFFLE_BITMAP,
					SerializeUtility.serializeString(panel.getShuffleBitmap()));
			editor.putString(GAME_TYPE,
					SerializeUtility.serializeString(gameType));
			editor.putString(ITEM_POSITION,
					SerializeUtility.serializeString(itemPosition));
			editor.putString(GAME_STATUS,
					SerializeUtility.serializeString(panel.getGameStatus()));
			editor.commit();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

	}

	@Override
	public void onBackPressed() {
		// Only a started game asks before leaving; every other status exits at once.
		if (GameStatus.started.equals(panel.getGameStatus())) {
			cancelDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	private void initCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.game_cancel);
		builder.setIcon(R.drawable.icon);
		builder.setMessage(R.string.game_cancel_message)
				.setCancelable(true)
				.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Calls the superclass method directly so that the override does
								// not show the dialog again.
								WallpaperPuzzle.super.onBackPressed();
							}
						})
				.setNegativeButton(R.string.dialog_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		// The dialog is built once and reused for each back press.
		cancelDialog = builder.create();
	}
}
